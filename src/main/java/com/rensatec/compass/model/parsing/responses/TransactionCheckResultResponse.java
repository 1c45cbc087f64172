/*
 * Configures a check image reply by mapping checkImageResultDoc to the CheckImage class, passing
 * null array and simple node tables, and setting the check image notification name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransactionCheckResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"checkImageResultDoc", "CheckImage"},
    };
    private static String []   simpleNodes = null;
    
    public TransactionCheckResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationCheckImageResponseReceived";
    }
}
