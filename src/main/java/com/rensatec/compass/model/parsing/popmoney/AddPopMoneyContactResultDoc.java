/*
 * Describes the reply to adding a contact: a success flag, the created contact detail, and either
 * of two error shapes, each mapped to its own error type.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AddPopMoneyContactResultDoc extends ParseableObject {
	private static String[][] parseableObjects = {{"createContactDetail","popmoney.AddedPopMoneyContact"},{"error","error.MonarchOldError"},{"errors","error.MonarchError"}};
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"success"};
	
	public AddPopMoneyContactResultDoc () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
