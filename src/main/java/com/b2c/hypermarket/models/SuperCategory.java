/*
 * Holds one super category as plain data: image path, name and id, each set and read through
 * paired Set/Get methods.
 */
package com.b2c.hypermarket.models;

public class SuperCategory {

	private String imagePath;
	private int id;
	private String name;
	
	public void SetImagePath(String Value) {
		imagePath = Value;
	}
	public String GetImagePath() {
		return imagePath;
	}
	
	public void SetName(String Value) {
		name = Value;
	}
	public String GetName() {
		return name;
	}
	
	public void SetId(int Value) {
		id = Value;
	}
	public int GetId() {
		return id;
	}
}
