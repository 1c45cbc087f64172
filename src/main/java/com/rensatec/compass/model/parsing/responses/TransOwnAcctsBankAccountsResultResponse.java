/*
 * Configures the bank account list reply for own-account transfers, mapping
 * GetBankAccountListResultDoc to the getbankaccounts class of the same name, with null array and
 * simple node tables and a list notification.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransOwnAcctsBankAccountsResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"GetBankAccountListResultDoc", 
			"getbankaccounts.GetBankAccountListResultDoc"},
    };
    private static String []   simpleNodes = null;
    
    public TransOwnAcctsBankAccountsResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationTransOwnListResponseReceived";
    }
}
