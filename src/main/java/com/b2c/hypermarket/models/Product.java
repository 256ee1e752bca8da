/*
 * Holds one product as plain data: ids, image path, title, a list of measures and a single unit
 * measure. Cart reads the unit measure's size, quantity and prices to match items and work out
 * totals, so the unit measure carries the state of a cart line.
 */
package com.b2c.hypermarket.models;

import java.util.ArrayList;

public class Product {

	private String imagepath;
	private int catid;
	private int subcatid;
	private int productid;
	private String title;
	/**
	 * Starts as an empty list, so a reader gets a list even before setProductMeasure runs.
	 */
	private ArrayList<ProductMeasure> measure = new ArrayList<ProductMeasure>();
	/**
	 * Starts as a new ProductMeasure with quantity 1 and default prices, so Cart can read it
	 * without a null check unless a setter later passes null.
	 */
	private ProductMeasure unitmeasure = new ProductMeasure();
	
	public void setCatId(int value) {
		catid = value;
	}
	public int getCatId() {
		return catid;
	}
	
	public void setSubcatId(int value) {
		subcatid = value;
	}
	public int getSubcatId() {
		return subcatid;
	}
	
	public void setProductId(int value) {
		productid = value;
	}
	public int getProductId() {
		return productid;
	}
	
	public void setImagePath(String value) {
		imagepath = value;
	}
	public String getImagePath() {
		return imagepath;
	}
	
	public void setTitle(String value) {
		title = value;
	}
	public String getTitle() {
		return title;
	}
	
	public void setProductMeasure(ArrayList<ProductMeasure> value) {
		measure = value;
	}
	public ArrayList<ProductMeasure> getProductMeasure() {
		return measure;
	}
	
	public void setUnitProductMeasure(ProductMeasure value) {
		unitmeasure = value;
	}
	public ProductMeasure getUnitProductMeasure() {
		return unitmeasure;
	}
}
