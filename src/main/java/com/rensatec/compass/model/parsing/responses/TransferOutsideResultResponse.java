/*
 * Configures an outside bank transfer reply: makeACHTransferResultDoc maps to the
 * transferoutsidebankresult MakeACHTransferResultDoc class, no array or simple node tables are
 * given, and the outside bank notification is named.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransferOutsideResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"makeACHTransferResultDoc", 
			"transferoutsidebankresult.MakeACHTransferResultDoc"},
    };
    private static String [] simpleNodes = null;
    
    public TransferOutsideResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationTansferOutsideBank";
    }
}
