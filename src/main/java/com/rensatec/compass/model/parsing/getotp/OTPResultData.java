/*
 * Outcome of an OTP step as two flat nodes, result and origin; OTPResponse maps its resultData
 * child here.
 */
package com.rensatec.compass.model.parsing.getotp;

import com.rensatec.compass.model.parsing.ParseableObject;

public class OTPResultData extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {"result", "origin"};
	
	public OTPResultData()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
