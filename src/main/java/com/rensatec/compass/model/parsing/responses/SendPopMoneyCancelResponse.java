/*
 * Configures a PopMoney cancel reply: the error and errors nodes map to two error classes, and
 * success is passed as a simple node. It is the only file here whose simple node table is not
 * null.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SendPopMoneyCancelResponse extends ParseableObject {

	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     =
    {
		{"error", "error.MonarchOldError"},
		{"errors", "error.MonarchError"},
    };
    
    private static String []   simpleNodes = {"success"};
    
    public SendPopMoneyCancelResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationPopMoneyCancelTransfer";
    }
}
