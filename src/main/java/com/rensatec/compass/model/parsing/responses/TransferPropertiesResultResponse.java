/*
 * Configures a transfer properties reply by mapping the Properties node to the transferproperties
 * Properties class, with null array and simple node tables, and sets its notification name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransferPropertiesResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"Properties", "transferproperties.Properties"},
    };
    private static String []   simpleNodes = null;
    
    public TransferPropertiesResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationTansferProperties";
    }
}
