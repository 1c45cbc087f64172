/*
 * Gathers three nested limit groups: global, next-day and standard. Each is read by its own type,
 * and the node itself has no plain values.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyLimits extends ParseableObject {
	private static String[][] parseableObjects = {{"globalLimits","popmoney.GlobalLimits"},{"nextDayLimits","popmoney.NextDayLimits"},{"standardLimits","popmoney.StandardLimits"}};
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = null;
	
	public PopMoneyLimits () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
