/*
 * One ordered item: node id, size and a quantity that starts at 1.
 */
package com.b2c.hypermarket.models;

public class CheckoutProduct {

	public int nodeid;
	public int qty=1;
	public String size;
}
