/*
 * Records how the OTP is sent as two flat nodes, deliveryMethod and emailAddress; OTPResponse maps
 * its otpDeliveryInfo child here.
 */
package com.rensatec.compass.model.parsing.getotp;

import com.rensatec.compass.model.parsing.ParseableObject;

public class OTPDeliveryInfo extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"deliveryMethod", "emailAddress"};
	
	public OTPDeliveryInfo()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
