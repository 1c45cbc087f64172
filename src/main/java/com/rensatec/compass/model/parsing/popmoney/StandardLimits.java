/*
 * Groups bank and email-and-phone limits as nested objects with no plain values. The mapping is
 * identical to the one in NextDayLimits.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class StandardLimits extends ParseableObject {
	private static String[][] parseableObjects = {{"bank","popmoney.BankLimits"},{"emailAndPhone","popmoney.EmailAndPhoneLimits"}};
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = null;
	
	public StandardLimits () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
