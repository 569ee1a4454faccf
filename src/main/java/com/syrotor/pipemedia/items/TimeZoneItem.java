package com.syrotor.pipemedia.items;

/**
 * One zone of the picker: the city part of its ID ("City" or "Area/City"), its weekday ("EEE"),
 * its time ("hh:mm a") and its region prefix, e.g. "Asia".
 */
public class TimeZoneItem {

	private String name;
	private String day;
	private String time;
	private String type;

	public TimeZoneItem(String name, String day, String time, String type) {
		this.name = name;
		this.day = day;
		this.time = time;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getDay() {
		return day;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}
