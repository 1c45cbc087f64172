/*
 * Configures the reply to starting a PopMoney send: CreateTransferwithRiskMitigationResultDoc maps
 * to the popmoney start result doc class, the other tables are null, and a start notification is
 * named.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SendPopMoneyStartResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"CreateTransferwithRiskMitigationResultDoc", "popmoney.SendPopMoneyStartResultDoc"},
    };
    private static String []   simpleNodes = null;
    
    public SendPopMoneyStartResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationSendMoneyStart";
    }
}
