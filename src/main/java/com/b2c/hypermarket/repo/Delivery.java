/*
 * Keeps delivery details in static fields shared across the app. Payment mode defaults to cash;
 * the address fields stay null until they are assigned.
 */
package com.b2c.hypermarket.repo;

public class Delivery {

	public enum PaymentMode {
		CASH,
		SODEXO
	}
	
	public static PaymentMode PaymentType = PaymentMode.CASH;
	public static String Name = null;
	public static String Address = null;
	public static String Area = null;
	public static String City = null;
	public static String Pincode = null;
	public static String Mobileno = null;
	
	
}
