/*
 * Holds one holiday's name and date; only the date is readable here.
 */
package com.rensatec.compass.model.data;

import java.util.Date;

/**
 * One bank holiday: its name and its date.
 */
public class HolidayData {
	private String name;
	private Date date;

	public HolidayData(String name, Date date) {
		this.name = name;
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	/**
	 * Afterwards getDate returns null.
	 */
	public void clearData() {
		this.name = null;
		this.date = null;
	}
}
