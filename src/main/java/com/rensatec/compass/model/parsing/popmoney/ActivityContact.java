/*
 * Describes a contact node inside an activity: four plain values (id, first name, last name,
 * nickname) and no nested objects or lists.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ActivityContact extends ParseableObject {
	private static String[][] parseableObjects = null;
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"id","firstNm", "lastNm","nickname"};
	
	public ActivityContact () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
