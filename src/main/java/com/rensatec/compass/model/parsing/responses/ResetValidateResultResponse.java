/*
 * Configures a reset validate reply with the same authMessage to AuthMessage row as the reset
 * challenge reply, null for the remaining tables, and a separate validate notification name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ResetValidateResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"authMessage", "authentication.AuthMessage"},
	};
	private static String []   simpleNodes = null;

	public ResetValidateResultResponse()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationResetValidateResponseReceived";
	}
}
