package com.b2c.hypermarket.repo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the last parsed server response for each call in static fields. Each setter replaces the
 * previous value, and each getter returns null before its first set.
 */
public class Repositary {

	private static JSONArray AreaList = null;
	private static JSONArray SuperCategoryList = null;
	private static JSONArray CategoryList = null;
	private static JSONArray SubCategoryList = null;
	private static JSONArray ProductList = null;
	private static JSONArray NonSubCategoryList = null;
	private static JSONObject BarcodeProduct = null;
	private static JSONObject CheckoutResult = null;
	private static JSONObject PurchaseAmtResult = null;
	private static JSONArray AutoCompleteResult = null;
	
	/**
	 * The whole string must be a JSON array; other text throws JSONException before assignment, so
	 * the previous list stays.
	 */
	public static void setAreaList(String responce) throws JSONException {
		AreaList = new JSONArray(responce);
	}
	public static JSONArray getAreaList() {
		return AreaList;
	}
	
	public static void setSuperCategoryList(String responce) throws JSONException {
		SuperCategoryList = new JSONArray(responce);
	}
	public static JSONArray getSuperCategoryList() {
		return SuperCategoryList;
	}
	
	public static void setCategoryList(String responce) throws JSONException {
		CategoryList = new JSONArray(responce);
	}
	public static JSONArray getCategoryList() {
		return CategoryList;
	}
	
	public static void setSubCategoryList(String responce) throws JSONException {
		SubCategoryList  = new JSONArray(responce);
	}
	public static JSONArray getSubCategoryList() {
		return SubCategoryList;
	}
	
	public static void setProductList(String responce) throws JSONException {
		ProductList  = new JSONArray(responce);
	}
	public static JSONArray getProductList() {
		return ProductList;
	}
	
	public static void setNonSubCategoryList(String responce) throws JSONException {
		NonSubCategoryList  = new JSONArray(responce);
	}
	public static JSONArray getNonSubCategoryList() {
		return NonSubCategoryList;
	}
	
	/**
	 * Expects a single JSON object, not an array; other text throws JSONException and keeps the
	 * previous value.
	 */
	public static void setBarcodeProduct(String responce) throws JSONException {
		BarcodeProduct  = new JSONObject(responce);
	}
	public static JSONObject getBarcodeProduct() {
		return BarcodeProduct;
	}
	
	/**
	 * null clears the result.
	 */
	public static void setCheckoutResult(String responce) throws JSONException {
		CheckoutResult = responce == null ? null : new JSONObject(responce);
	}
	public static JSONObject getCheckoutResult() {
		return CheckoutResult;
	}
	
	public static void setAutoCompleteResult(String responce) throws JSONException {
		AutoCompleteResult = new JSONArray(responce);
	}
	public static JSONArray getAutoCompleteResult() {
		return AutoCompleteResult;
	}
	
	public static void setPurchaseAmtResult(String responce) throws JSONException {
		PurchaseAmtResult  = new JSONObject(responce);
	}
	public static JSONObject getPurchaseAmtResult() {
		return PurchaseAmtResult;
	}
	
}
