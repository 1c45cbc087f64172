/*
 * Reads one recipient payment option, with four plain children for its id, type id, type
 * description and account number.
 */
package com.rensatec.compass.model.parsing.btsrecipientinfo;

import com.rensatec.compass.model.parsing.ParseableObject;

public class RecipientPayment  extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	
	/**
	 * Each nested entry maps to its own code-and-description class; note that the node name
	 * recipientAgentCd is paired with the class RecipientAgentCD.
	 */
	private static String[][] parseableObjects = new String[][]
    {
        {"originCountry","btsrecipientinfo.OriginCountry"},
        {"destinationCountry","btsrecipientinfo.DestinationCountry"},
        {"originCurrency","btsrecipientinfo.OriginCurrency"},
        {"destinationCurrency","btsrecipientinfo.DestinationCurrency"},
        {"recipientAgentCd","btsrecipientinfo.RecipientAgentCD"}
        
    };
	
	private static String[] simpleNodes = new String[] {"recipientPaymentId", "recipientPaymentTypeId", "recipientPaymentTypeDescription", "recipientAccountNr"};
	
	public RecipientPayment()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
