/*
 * Keeps a single cart for the whole app in static state: the merchant, area, minimum purchase
 * amount and a list of products. An item is identified by its product id together with its unit
 * measure's size. Adding a matching item raises the stored quantity instead of adding a second
 * entry. Totals are worked out again on each call from the sale price or MRP times the quantity of
 * each unit measure.
 */
package com.b2c.hypermarket.repo;

import com.b2c.hypermarket.models.Product;
import com.b2c.hypermarket.share.Root;

import java.util.ArrayList;

public class Cart {

	public static int MerchantId = 0;
	public static String MerchantName = "";
	public static int AreaId = 0;
	public static int Minimum_purchase_amt = Root.MINIMUM_PURCHASE_AMT;
	
	private static ArrayList<Product> product = new ArrayList<Product>();
	
	/**
	 * AreaId is left as it is; only the merchant fields, the minimum amount and the items are
	 * reset.
	 */
	public static void Clear() {
		MerchantId = 0;
		MerchantName = "";
		Minimum_purchase_amt = Root.MINIMUM_PURCHASE_AMT;
		product.clear();
	}
	
	public static ArrayList<Product> getProduct() {
		return product;
	}
	
	/**
	 * When a match exists, the stored item keeps its place and the passed product is not kept.
	 */
	public static void AddProduct(Product p) {
		boolean isExists = false;
		
		if (product != null) {
			int index = 0;
			for(Product p1:product) {
				if (checkEqual(p, p1)) {
					// Quantities add up, for example 2 already in the cart plus 3 added gives 5.
					int qty = p.getUnitProductMeasure().getQty() + 
					p1.getUnitProductMeasure().getQty();
					product.get(index).getUnitProductMeasure().setQty(qty);
					isExists = true;
					break;
				}
				index++;
			}
			if (!isExists)
				product.add(p);
		} else {
			product.add(p);
		}
	}
	
	/**
	 * Removes the matching item, if any; matching is by product id and size.
	 */
	public static void RemoveProduct(Product p) {
		
		int index = 0;
		for(Product p1:product) {
			if (checkEqual(p, p1)) {
				break;
			}
			index++;
		}
		// With no match, the loop leaves index equal to size(), so nothing is removed.
		if (index < product.size())
			product.remove(index);
	}
	
	/**
	 * Puts p in place of the matching item, keeping its position in the list; with no match p is
	 * added at the end.
	 */
	public static void UpdateProduct(Product p) {
		
		int index = 0;
		for(Product p1:product) {
			if (checkEqual(p, p1)) {
				break;
			}
			index++;
		}
		if (index < product.size())
			product.remove(index);
		product.add(index,p);
	}
	
	public static int getTotItems() {
		return product.size();
	}
	
	/**
	 * Gives the same result as getTotSellingPrice; for example sale price 45 with quantity 2 plus
	 * 10 with quantity 1 gives 100. An empty cart gives 0.
	 */
	public static double getTotAmount() {
		Double Netvalue = 0.0;
		
		for(Product p:product) {
			Netvalue += 
				p.getUnitProductMeasure().getSalePrice() * 
				p.getUnitProductMeasure().getQty();
		}		
		return Netvalue;  
	}
	
	public static double getTotMRP() {
		Double NetMRP = 0.0;
		
		for (Product p:product) {
			NetMRP +=
				p.getUnitProductMeasure().getMrpPrice() * 
				p.getUnitProductMeasure().getQty();
		}		
		return NetMRP;
	}
	
	public static double getTotSellingPrice() {
		Double totalsellingprice = 0.0;
		
		for (Product p:product) {
			totalsellingprice +=
					p.getUnitProductMeasure().getSalePrice() * 
					p.getUnitProductMeasure().getQty();
		}		
		return totalsellingprice;
	}
	/**
	 * Gives the same value as getTotalSavings: MRP 50 and sale price 45 with quantity 2 gives 100
	 * - 90 = 10.
	 */
	public static double getTotalOffer() {
		return getTotMRP() - getTotSellingPrice();
	}
	public static double getTotalSavings() { return getTotMRP() - getTotSellingPrice(); }
	
	/**
	 * Compares ids and sizes as strings. String.valueOf turns a null size into "null", so two
	 * items whose sizes are both null count as equal.
	 */
	public static boolean checkEqual(Product p, Product p1) {
		
		if (!String.valueOf(p.getProductId()).equals(String.valueOf(p1.getProductId())))
			return false;
		if (!String.valueOf(p.getUnitProductMeasure().getSize()).equals(String.valueOf(p1.getUnitProductMeasure().getSize())))
			return false;
		return true;
	}
	
}
