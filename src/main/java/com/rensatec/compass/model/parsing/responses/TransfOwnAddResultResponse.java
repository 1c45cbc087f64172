/*
 * Configures the reply to adding an own-account transfer, mapping AddAccountTransferResultDoc to
 * the transferownacctsresult class of that name, with null array and simple node tables and an add
 * notification name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransfOwnAddResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"AddAccountTransferResultDoc", 
			"transferownacctsresult.AddAccountTransferResultDoc"},
    };
    private static String []   simpleNodes = null;
    
    public TransfOwnAddResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationTransOwnAddResponseReceived";
    }
}
