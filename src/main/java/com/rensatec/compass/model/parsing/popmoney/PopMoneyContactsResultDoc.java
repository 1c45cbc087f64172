/*
 * Describes a contacts reply: a list of contacts read as PopMoneyContacts, alongside the two error
 * shapes used by the other result documents.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyContactsResultDoc extends ParseableObject{
	private static String[][] parseableObjects = {{"error","error.MonarchOldError"},{"errors","error.MonarchError"}};
	private static String[][] arrayParseableObjects = {{"contacts","popmoney.PopMoneyContacts"}};
	private static String[] simpleNodes = null;
	
	public PopMoneyContactsResultDoc () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
