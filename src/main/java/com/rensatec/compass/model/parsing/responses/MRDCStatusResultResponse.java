/*
 * Sets up parsing of a single MRDC check status reply: one table row maps the mobileStatus node to
 * a transaction info class, the other tables are null, and a notification name is set.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class MRDCStatusResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"mobileStatus", "mrdccheckstatus.TransactionInfo"},
    };
    private static String []   simpleNodes = null;
    
    public MRDCStatusResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationMRDCCheckStatus";
    }
}
