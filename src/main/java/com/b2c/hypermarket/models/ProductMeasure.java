/*
 * Holds one size or price option of a product as plain data. It covers merchant and product ids,
 * size, MRP, sale price, offer, quantity and two totals. Each value is only stored and returned;
 * nothing here works one value out from another.
 */
package com.b2c.hypermarket.models;

public class ProductMeasure {

	private int merchantid;
	private int productid;
	private String size;
	private double mrpprice;
	private double sellprice;
	private double offer;
	/**
	 * Starts at 1, so a measure added to Cart without a setQty call counts as one unit.
	 */
	private int qty = 1;
	/**
	 * The two totals stay 0 until set; they are not kept in step with price times quantity here.
	 */
	private double totalmrpprice = 0;
	private double totalsaleprice = 0;
	
	public void setMerchantId(int value) {
		merchantid = value;
	}
	public int getMerchantId() {
		return merchantid;
	}
	
	public void setProductId(int value) {
		productid = value;
	}
	public int getProductId() {
		return productid;
	}
	
	public void setSize(String value) {
		size = value;
	}
	public String getSize() {
		return size;
	}
	
	public void setMrpPrice(double value) {
		mrpprice = value;
	}
	public double getMrpPrice() {
		return mrpprice;
	}
	
	public void setSalePrice(double value) {
		sellprice = value;
	}
	public double getSalePrice() {
		return sellprice;
	}
	
	public void setOffer(double value) {
		offer = value;
	}
	public double getOffer() {
		return offer;
	}
	
	public void setQty(int qty) {
		this.qty = qty;
	}
	public int getQty() {
		return qty;
	}
	
	public void setTotalMrpPrice(double value) {
		totalmrpprice = value;
	}
	public double getTotalMrpPrice() {
		return totalmrpprice;
	}
	
	public void setTotalSalePrice(double value) {
		totalsaleprice = value;
	}
	public double getTotalSalePrice() {
		return totalsaleprice;
	}
}
