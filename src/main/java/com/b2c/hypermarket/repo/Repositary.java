/*
 * Keeps the latest server responses, parsed, in static fields. Each setter turns a response string
 * into a JSONArray or JSONObject and replaces the earlier value. Each getter returns that same
 * object, or null before its setter has run. The assignment happens only after parsing succeeds,
 * so a response that fails to parse throws JSONException and leaves the earlier value in place.
 */
package com.b2c.hypermarket.repo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Repositary {

	/**
	 * All fields start as null, and only setCheckoutResult can set a field back to null.
	 */
	private static JSONArray AreaList = null;
	private static JSONArray SuperCategoryList = null;
	private static JSONArray CategoryList = null;
	private static JSONArray SubCategoryList = null;
	private static JSONArray ProductList = null;
	private static JSONArray NonSubCategoryList = null;
	/**
	 * A single object rather than an array, so parsing fails if the response text is a JSON array.
	 */
	private static JSONObject BarcodeProduct = null;
	private static JSONObject CheckoutResult = null;
	private static JSONObject PurchaseAmtResult = null;
	private static JSONArray AutoCompleteResult = null;
	
	/**
	 * The area list is replaced as a whole; there is no merging with the earlier list.
	 */
	public static void setAreaList(String response) throws JSONException {
		AreaList = new JSONArray(response);
	}
	/**
	 * Returns the stored array itself, so any change a caller makes to it is seen by every later
	 * caller.
	 */
	public static JSONArray getAreaList() {
		return AreaList;
	}
	
	public static void setSuperCategoryList(String response) throws JSONException {
		SuperCategoryList = new JSONArray(response);
	}
	public static JSONArray getSuperCategoryList() {
		return SuperCategoryList;
	}
	
	public static void setCategoryList(String response) throws JSONException {
		CategoryList = new JSONArray(response);
	}
	public static JSONArray getCategoryList() {
		return CategoryList;
	}
	
	public static void setSubCategoryList(String response) throws JSONException {
		SubCategoryList  = new JSONArray(response);
	}
	public static JSONArray getSubCategoryList() {
		return SubCategoryList;
	}
	
	public static void setProductList(String response) throws JSONException {
		ProductList  = new JSONArray(response);
	}
	public static JSONArray getProductList() {
		return ProductList;
	}
	
	public static void setNonSubCategoryList(String response) throws JSONException {
		NonSubCategoryList  = new JSONArray(response);
	}
	public static JSONArray getNonSubCategoryList() {
		return NonSubCategoryList;
	}
	
	public static void setBarcodeProduct(String response) throws JSONException {
		BarcodeProduct  = new JSONObject(response);
	}
	public static JSONObject getBarcodeProduct() {
		return BarcodeProduct;
	}
	
	/**
	 * null clears the result.
	 */
	public static void setCheckoutResult(String response) throws JSONException {
		// Checking for null first lets a caller clear the stored result without parsing anything.
		CheckoutResult = response == null ? null : new JSONObject(response);
	}
	public static JSONObject getCheckoutResult() {
		return CheckoutResult;
	}
	
	/**
	 * Each call replaces the earlier suggestions; a response that fails to parse keeps the old
	 * ones.
	 */
	public static void setAutoCompleteResult(String response) throws JSONException {
		AutoCompleteResult = new JSONArray(response);
	}
	public static JSONArray getAutoCompleteResult() {
		return AutoCompleteResult;
	}
	
	/**
	 * Parsed as an object; the caller reads its fields.
	 */
	public static void setPurchaseAmtResult(String response) throws JSONException {
		PurchaseAmtResult  = new JSONObject(response);
	}
	public static JSONObject getPurchaseAmtResult() {
		return PurchaseAmtResult;
	}
	
}
