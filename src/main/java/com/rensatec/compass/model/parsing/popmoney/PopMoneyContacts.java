/*
 * Describes one contact entry: six plain values plus lists of email, phone and account tokens,
 * each entry read as its own token type.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyContacts extends ParseableObject{
	private static String[][] parseableObjects = null;
	private static String[][] arrayParseableObjects = {{"emailTokens","popmoney.EmailTokens"},{"phoneTokens","popmoney.PhoneTokens"},{"accountTokens","popmoney.AccountTokens"}};
	private static String[] simpleNodes = new String[]{"id","firstNm", "lastNm","nickname","lastUpdate","status"};
	
	public PopMoneyContacts () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
