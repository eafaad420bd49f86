/*
 * Holds one news item: its id, a feature flag, title, image path and text, read through getters.
 * The shorter constructors set feature to 0; the id-only form also sets the strings to empty.
 */
package com.ixbevo.news;

public class News {

	int id;
	int feature;
	String title;
	String imagePath;
	String text;

	public News(int id, int feature, String title, String imagePath, String text) {
		this.id = id;
		this.feature = feature;
		this.title = title;
		this.imagePath = imagePath;
		this.text = text;
	}

	public News(int id, String title, String imagePath, String text) {
		this.id = id;
		this.feature = 0;
		this.title = title;
		this.imagePath = imagePath;
		this.text = text;
	}

	/**
	 * NewsScreen appends an id-only item with id -1, which NewsAdapter draws as the partner logo
	 * block.
	 */
	public News(int id) {
		this.id = id;
		this.feature = 0;
		this.title = "";
		this.imagePath = "";
		this.text = "";
	}

	public int getID() {
		return this.id;
	}

	public int getFeature() {
		return this.feature;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public String getImagePath() {
		return this.imagePath;
	}

	public String getText() {
		return this.text;
	}

}
