/*
 * Body of an OTP response, made only of nested objects: challengeData, resultData and
 * otpDeliveryInfo, each mapped to the matching getotp class, with no arrays or plain fields.
 */
package com.rensatec.compass.model.parsing.getotp;

import com.rensatec.compass.model.parsing.ParseableObject;

public class OTPResponse extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {{"challengeData", "getotp.OTPChallengeData"},
												  {"resultData", "getotp.OTPResultData"},
												  {"otpDeliveryInfo", "getotp.OTPDeliveryInfo"}};
	private static String[] simpleNodes = null;

	public OTPResponse()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
