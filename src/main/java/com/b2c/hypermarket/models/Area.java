package com.b2c.hypermarket.models;

/**
 * Fields start at 0 and an empty string, so an unset Area never returns a null name.
 */
public class Area {

	private int Area_id = 0;
	private String Area_name ="";
	private int Merchant_id = 0;
	
	public void setAreaId(int value) {
		Area_id = value;
	}
	public int getAreaId() {
		return Area_id;
	}
	
	public void setAreaName(String value) {
		Area_name = value;
	}
	public String getAreaName() {
		return Area_name;
	}
	
	public void setMerchantId(int value) {
		Merchant_id = value;
	}
	public int getMerchantId() {
		return Merchant_id;
	}
	
	/**
	 * The spinner shows the area's name, and LocationManager.Go compares it with "Select".
	 */
	@Override
	public String toString() {
		return Area_name;
	}
}
