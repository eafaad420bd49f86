/*
 * Holds one event row (id, image path, text); the id-only constructor leaves both strings empty,
 * as used for EventsScreen's trailing -1 entry.
 */
package com.ixbevo.events;

public class Event {
	int id;
	String imagePath;
	String text;
	
	public Event(int id, String imagePath, String text){
		this.id=id;
		this.imagePath=imagePath;
		this.text=text;
	}
	
	public Event(int id){
		this.id=id;
		this.imagePath="";
		this.text="";
	}
	
	public int getID(){
		return this.id;
	}
	
	public String getImagePath(){
		return this.imagePath;
	}
	
	public String getText(){
		return this.text;
	}
}
