/*
 * Holds a product entry as plain data: category id, node id, image path, title and an array of
 * measures. Every field is set and read through paired Set/Get methods, with no checks or derived
 * values.
 */
package com.b2c.hypermarket.models;

public class NonSubCategory {

	private String imagepath;
	private int nodeid;
	private int catid;
	private String title;
	/**
	 * Holds the array passed to SetProductMeasure as it is; null until that setter runs.
	 */
	private ProductMeasure[] unipro;
	
	public void SetCatId(int value) {
		catid = value;
	}
	public int GetCatId() {
		return catid;
	}
	
	public void SetNodeId(int value) {
		nodeid = value;
	}
	public int GetNodeId() {
		return nodeid;
	}
	
	public void SetImagePath(String value) {
		imagepath = value;
	}
	public String GetImagePath() {
		return imagepath;
	}
	
	public void SetTitle(String value) {
		title = value;
	}
	public String GetTitle() {
		return title;
	}
	
	public void SetProductMeasure(ProductMeasure[] value) {
		unipro= value;
	}
	public ProductMeasure[] GetProductMeasure() {
		return unipro;
	}
}
