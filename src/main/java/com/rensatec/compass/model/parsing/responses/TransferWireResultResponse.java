/*
 * Configures a wire transfer reply: wireTransferResultDoc maps to the transferwireresult
 * WireTransferResultDoc class, the other two tables are null, and the wire transfer notification
 * name is set.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransferWireResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"wireTransferResultDoc", 
			"transferwireresult.WireTransferResultDoc"},
    };
    private static String []   simpleNodes = null;
    
    public TransferWireResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationTansferWire";
    }
}
