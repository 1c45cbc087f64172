/*
 * Builds a list of HolidayData from a parsed holiday response, one for each "date" element under
 * "holidays". Each "dt" string is converted to a Date by Tools.dateAsStringMMDDYYYYToDate. Each
 * update replaces the list, clearData empties it, and the getters read it by index or through
 * indexOf.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.model.parsing.holidaylist.HolidayDate;
import com.rensatec.compass.model.parsing.holidaylist.Holidays;
import com.rensatec.compass.model.parsing.responses.HolidayListResponse;
import com.rensatec.compass.tools.Tools;

import java.util.ArrayList;
import java.util.Date;

public class HolidayListData extends ParseableObject {
	private ArrayList<HolidayData> holidayList;
	
	{
		holidayList = new ArrayList<HolidayData>();
	}
	
	public int getHolidayCount() {
		return holidayList.size();
	}
	
	/**
	 * Positions at or past the end give null; negative ones are not checked.
	 */
	public HolidayData getHolidayAtPosition(int position) {
		HolidayData holidayData = null;
		if (position < holidayList.size()) {
			holidayData = holidayList.get(position);
		}
		return holidayData;
	}
	
	public int getHolidayEntryPosition(HolidayData holidayData) {
		return holidayList.indexOf(holidayData);
	}
	
	public void addHolidayEntry(HolidayData holidayData) {
		if (holidayData != null) {
			holidayList.add(holidayData);
		}
	}
	
	/**
	 * Clears first, so a null response or a missing "holidays" block leaves an empty list.
	 * Otherwise holidays are added in response order, with the name passed through as parsed.
	 */
	public void updateFromResponse(HolidayListResponse holidayListResponse) {
		clearData();
		if (holidayListResponse != null) {
			Holidays holidays = (Holidays) holidayListResponse.getValue("holidays");
			if (holidays != null) {
				int count = holidays.getSizeOfArray("date");
				for (int i=0; i<count; i++) {
					HolidayDate holidayDate = (HolidayDate) holidays.getValueFromArray("date", i);
					String name = holidayDate.getValueAsString("name", null);
					String dateAsString = holidayDate.getValueAsString("dt", null);
					Date date = Tools.dateAsStringMMDDYYYYToDate(dateAsString);
					HolidayData holidayData = new HolidayData(name, date);
					addHolidayEntry(holidayData);
				}
			}
		}
	}
	
	/**
	 * Each holiday's clearData runs before removal, so instances obtained earlier are cleared as
	 * well.
	 */
	public void clearData() {
		for (int i=0; i<holidayList.size(); i++) {
			holidayList.get(i).clearData();
		}
		holidayList.clear();
	}
}
