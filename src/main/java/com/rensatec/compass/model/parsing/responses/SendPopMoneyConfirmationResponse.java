/*
 * Configures a PopMoney send confirmation reply, mapping ContinueTransferRiskMitigationResultDoc
 * to the popmoney confirmation result doc class, with null array and simple node tables and a send
 * money confirmation notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SendPopMoneyConfirmationResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"ContinueTransferRiskMitigationResultDoc", "popmoney.SendPopMoneyConfirmationResultDoc"},
    };
    private static String []   simpleNodes = null;
    
    public SendPopMoneyConfirmationResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationSendMoneyConfirmation";
    }
}
