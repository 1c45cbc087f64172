/*
 * Carries the identifiers of an OTP challenge as two flat nodes, sessionId and transactionId;
 * OTPResponse maps its challengeData child here.
 */
package com.rensatec.compass.model.parsing.getotp;

import com.rensatec.compass.model.parsing.ParseableObject;

public class OTPChallengeData extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"sessionId", "transactionId"};

	public OTPChallengeData()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
