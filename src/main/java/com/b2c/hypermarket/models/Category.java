/*
 * Holds one category as plain data: a name, an image path, its own id and a super id. Each value
 * is set and read through paired accessors, with no checks.
 */
package com.b2c.hypermarket.models;

public class Category {
	
	private String name;
	private String imagePath;
	private int id;
	private int superid;
	
	public void setImagePath(String Value) {
		imagePath = Value;
	}
	public String getImagePath() {
		return imagePath;
	}
	
	public void setName(String Value) {
		name = Value;
	}
	public String getName() {
		return name;
	}
	
	public void setId(int Value) {
		id = Value;
	}
	public int getId() {
		return id;
	}
	
	public void setSuperId(int Value) {
		superid = Value;
	}
	public int getSuperId() {
		return superid;
	}
}
