/*
 * Serializable value object for one discount offer, with coordinates, image paths, discount
 * amount, title and text held as strings. Rows parsed from the server become these objects, and
 * they travel between activities as the "discount" intent extra.
 */
package com.ixbevo.discounts;

import java.io.Serializable;

public class Discount implements Serializable{
	private static final long serialVersionUID = -5473381944047026047L;
	String lat, lon, logoPath, imagePath, discount, title, text;
	int id;
	
	public Discount(int id, String lat, String lon, String logoPath,
			String imagePath, String discount, String title,
			String text){
		this.id=id;
		this.lat=lat;
		this.lon=lon;
		this.logoPath =logoPath;
		this.imagePath = imagePath;
		// Removes every percent sign so views can append exactly one; a null discount throws
		// NullPointerException here.
		this.discount = discount.replace("%", "");
		this.title = title;
		this.text = text;
	}
	/**
	 * Title is left null here, while every other string field is empty.
	 */
	public Discount(int id){
		this.id=id;
		this.lat="";
		this.lon="";
		this.logoPath ="";
		this.imagePath = "";
		this.discount = "";
		this.text = "";
	}
	public int getID() {
		return id;
	}
	public String getLogoPath() {
		return logoPath;
	}
	public String getDiscount() {
		return discount;
	}
	public String getImagePath() {
		return imagePath;
	}
	public String getTitle() {
		return title;
	}
	public String getText() {
		return text;
	}
	public String getLat() {
		return lat;
	}
	public String getLon() {
		return lon;
	}
	
}
