/*
 * Configures the parse for a modify bank account reply: only the CommonResultDoc node maps to the
 * Common class, null array and simple node tables are passed, and the notification to post is
 * named.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ModifyBankAccountResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"CommonResultDoc", "Common"},
    };
    private static String []   simpleNodes = null;
    
    public ModifyBankAccountResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationModifyBankAccountResponseReceived";
    }
}
