/*
 * Plain holder for a notification's id, title, message and read status; only the status can change
 * after construction.
 */
package com.ixbevo.notification;

/**
 * One stored notification. Status 0 is unread, 1 read.
 */
public class Notif {
	int id;
	String title;
	String message;
	int status;

	public Notif(int id, String title, String message, int status) {
		this.id = id;
		this.title = title;
		this.message = message;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Lets the caller mark a notification read or unread in place.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
}
