package com.rensatec.compass.ui.components;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.rensatec.compass.model.data.HolidayListData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class override the DatePickerDialog and 
 * take the control of the selected dates.
 *
 */
@SuppressWarnings("deprecation")
public class DatePickerCustomDialog extends DatePickerDialog {

	/**
	 * Calendar of the selected date before the last change.
	 */
	private Calendar previousCalendar;
	
	/**
	 * Calendar of the initial date shown by the dialog. 
	 */
	private Calendar initialCalendar;
	
	/**
	 * Calendar of the selected date.
	 */
	private Calendar selectedCalendar;

	/**
	 * Calendar of the earliest payment date.
	 */
	private Calendar earliestPaymentCalendar;
	
	/**
	 * Call to the base activity in order to get the
	 * holiday list from Session.
	 */
	private BaseActivity activity;
	
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Constructor of the custom date picker dialog.
     * @param context
     * @param callBack
     * @param selectCalendar
     * @param earliestPaymentDate
     */
    public DatePickerCustomDialog(
			Context context, 
			OnDateSetListener callBack,
			Calendar selectCalendar,
			Date earliestPaymentDate) {

		// DatePickerDialog takes a zero-based month, the same as Calendar.MONTH, so the fields
		// pass through unchanged.
		super(context, callBack, selectCalendar.get(Calendar.YEAR), 
				selectCalendar.get(Calendar.MONTH), 
				selectCalendar.get(Calendar.DAY_OF_MONTH));
		
		// The context must be a BaseActivity or this cast throws; isWorkable reads the holiday
		// list through it.
		activity =  (BaseActivity)context;
		
		earliestPaymentCalendar = Calendar.getInstance();
		earliestPaymentCalendar.setTime(earliestPaymentDate);

		if (earliestPaymentCalendar == null) 
			earliestPaymentCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        selectedCalendar = (Calendar) selectCalendar.clone();

		setInitialDate(selectCalendar);
	
	}
	
    /**
     * Moves the selection to a workable day when the date
     * changes in the picker.
     */
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
	    // The selection before this change is kept so the direction of the move can be worked out.
	    previousCalendar = (Calendar) selectedCalendar.clone();
		
		selectedCalendar.set(year, month, day);
        
        // A jump from before the 10th to after the 20th in the same month counts as a backward
        // step, and the reverse counts as a forward one. For example, 3rd to 29th walks back to a
        // workable day, and 28th to 2nd walks forward. Otherwise the two dates are compared as
        // they are.
        if(previousCalendar.get(Calendar.MONTH) == selectedCalendar.get(Calendar.MONTH) && previousCalendar.get(Calendar.YEAR) == selectedCalendar.get(Calendar.YEAR)
        									&& previousCalendar.get(Calendar.DATE) < 10 && selectedCalendar.get(Calendar.DATE) > 20){
        	dateDecreased(selectedCalendar);
        }else if(previousCalendar.get(Calendar.MONTH) == selectedCalendar.get(Calendar.MONTH) && previousCalendar.get(Calendar.YEAR) == selectedCalendar.get(Calendar.YEAR)
				&& previousCalendar.get(Calendar.DATE) > 20 && selectedCalendar.get(Calendar.DATE) < 10){
					dateIncreased(selectedCalendar);
        }else if (Tools.compareDate(previousCalendar, selectedCalendar) > 0) {
	        
			dateDecreased(selectedCalendar);
		
	    } else if (Tools.compareDate(previousCalendar, selectedCalendar) < 0) {
	    	
			dateIncreased(selectedCalendar);
	    }
		
	}
	
	/**
	 * If a date is selected from the alterdialog and increased
	 * that day is correct or it is the selectedDate
	 * @return true if the date is increased
	 */
	public boolean dateIncreased(Calendar dateToSet) {
		// Walks forward to the first workable day, then raises the result to the earliest payment
		// date. That date is used as it is, without a workability check.
		Calendar originalCalendar = (Calendar) dateToSet.clone();
		Calendar calendar = (Calendar) dateToSet.clone();
				
		// From a Saturday this reaches Monday after two steps, or Tuesday if Monday is a holiday.
		while (!isWorkable(calendar)) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		if (Tools.compareDate(calendar, earliestPaymentCalendar) == -1) 
			calendar = (Calendar) earliestPaymentCalendar.clone();

		selectedCalendar = (Calendar) calendar.clone();
		updateDate(selectedCalendar.get(Calendar.YEAR),
					   selectedCalendar.get(Calendar.MONTH),
					   selectedCalendar.get(Calendar.DAY_OF_MONTH));
		
		// True when the shown date differs from the one requested.
		return (Tools.compareDate(calendar, originalCalendar) != 0);
	}
	
	/**
	 * If a date is selected from the alterdialog and decreased
	 * that day is correct or it is the selectedDate
	 * @return true if the date is decreased
	 */
	public boolean dateDecreased(Calendar dateToSet) {
		Calendar originalCalendar = (Calendar) dateToSet.clone();
		Calendar calendar = (Calendar) dateToSet.clone();
				
		while (!isWorkable(calendar)) {					
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		
		// This is set before the clamp. If the walk ends before the earliest payment date,
		// dateIncreased from that date replaces it.
		selectedCalendar = (Calendar) calendar.clone();

		if (Tools.compareDate(calendar, earliestPaymentCalendar) == -1) {

			calendar = (Calendar) earliestPaymentCalendar.clone();
			// The return value of this call is ignored. The method's result compares the earliest
			// payment date with the request.
			dateIncreased(calendar);

		} else {
			
			updateDate(selectedCalendar.get(Calendar.YEAR),
					   selectedCalendar.get(Calendar.MONTH),
					   selectedCalendar.get(Calendar.DAY_OF_MONTH));
		}
		
		return (Tools.compareDate(calendar, originalCalendar) != 0);
	}
	
	/**
	 * Take the date on the initialization and if this date
	 * is before the earliest payment date the earliest payment date is 
	 * taken and if is not workable day increase the date until one workable day
	 * @param dateToSet - The starting date
	 */
	public void setInitialDate(Calendar dateToSet) {
		
    	// Unlike dateIncreased, this clamps first and then walks forward. The initial date is
    	// therefore workable and never before the earliest payment date.
    	Calendar calendar = (Calendar) dateToSet.clone();
    	
		if (Tools.compareDate(calendar, earliestPaymentCalendar) == -1) 
			calendar = (Calendar) earliestPaymentCalendar.clone();

		while (!isWorkable(calendar)) {
			
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		selectedCalendar = (Calendar) calendar.clone();
		// This is the date the negative button restores.
		initialCalendar = (Calendar) selectedCalendar.clone();
		updateDate(selectedCalendar.get(Calendar.YEAR),
						   selectedCalendar.get(Calendar.MONTH),
						   selectedCalendar.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * The day is workable if it is not saturday, sunday or
	 * in the holiday list
	 * @param calendar Day that is going to be checked
	 * @return true if it is a workable day
	 */
	private boolean isWorkable(Calendar calendar) {
		
		// Saturday and Sunday are never workable. With a null holiday list, only weekends are
		// excluded. Every holiday entry is checked, with no early exit.
		boolean result = true;
		int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
		
		if (dayWeek != Calendar.SATURDAY && dayWeek != Calendar.SUNDAY) {	
			HolidayListData holidayList = activity.toolbox.getSession().getHolidayList();
			
			if (holidayList != null) {
				int count = holidayList.getHolidayCount();	
				// Holiday dates are read into a GMT calendar. The checked day keeps the caller's
				// calendar zone.
				Calendar holidaycalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				
				for (int i=0; i<count; i++) {
					holidaycalendar.setTime(holidayList.getHolidayAtPosition(i).getDate());
					if (Tools.compareDate(holidaycalendar, calendar) == 0) 
						result = false;
				}
			}
		} else 
			result = false;
		return result;
	}

	/**
	 * Control the click on the buttons of the dialog; the negative
	 * button restores the initial date.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// If the which is BUTTON_NEGATIVE we want to
		// restore the selection to the initial date
		if (which == BUTTON_NEGATIVE) {
			
			// Update the displayed date
			updateDate(initialCalendar.get(Calendar.YEAR),
					   initialCalendar.get(Calendar.MONTH),
					   initialCalendar.get(Calendar.DAY_OF_MONTH));
		}
		
		super.onClick(dialog, which);
	}
}
