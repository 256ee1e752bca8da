/*
 * Holds one order in public fields: the buyer's details, area id, payment mode, totals, comments
 * and the array of ordered items.
 */
package com.b2c.hypermarket.models;

public class Checkout {

	public String name;
	public String phoneno;
	public String mail;
	public int areaid;
	public String paymentmode;
	public Double carttotal;
	public Double grandtotal;
	public Double sudexoamt;
	public String comments;
	
	public CheckoutProduct[] cartbean;
	
	public void AddProduct(CheckoutProduct[] cp) {
		cartbean = cp;
	}
}
