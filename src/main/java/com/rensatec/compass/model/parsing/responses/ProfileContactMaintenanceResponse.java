/*
 * Configures a profile contact maintenance reply: profileContactMaintenanceResponse maps to a
 * profile class and the other tables are null. The object also carries a showOTP flag that is read
 * and written through plain accessors.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ProfileContactMaintenanceResponse extends ParseableObject
{
	/**
	 * Nothing in this class sets it, so it stays false until setShowOTP is called.
	 */
	private boolean showOTP;

	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"profileContactMaintenanceResponse", "profile.ProfileContactMaintenance"},
    };
    private static String []   simpleNodes = null;
    
    public ProfileContactMaintenanceResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationAlertsContactProfileMaintenance";
    }
    
	public boolean isShowOTP() {
		return showOTP;
	}

	public void setShowOTP(boolean showOTP) {
		this.showOTP = showOTP;
	}
}
