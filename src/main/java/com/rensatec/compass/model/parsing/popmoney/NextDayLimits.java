/*
 * Groups two nested limit objects, bank and email-and-phone, with no plain values of its own;
 * StandardLimits uses the same mapping.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class NextDayLimits extends ParseableObject {
	private static String[][] parseableObjects = {{"bank","popmoney.BankLimits"},{"emailAndPhone","popmoney.EmailAndPhoneLimits"}};
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = null;
	
	public NextDayLimits () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
