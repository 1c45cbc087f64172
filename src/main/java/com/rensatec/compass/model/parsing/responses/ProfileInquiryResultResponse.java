/*
 * Configures a profile inquiry reply, mapping profileInquiryResponse to the inquiry
 * InquiryResponse class; the array and simple node tables are null, and the inquiry notification
 * name is set after super returns.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ProfileInquiryResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"profileInquiryResponse", "inquiry.InquiryResponse"},
    };
    private static String []   simpleNodes = null;
    
    public ProfileInquiryResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationProfileInquiryResponseReceived";
    }

}
