/*
 * Describes a newly created contact: four plain values plus three lists of email, phone and
 * account tokens, the same token types that PopMoneyContacts uses.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AddedPopMoneyContact extends ParseableObject {
	private static String[][] parseableObjects = null;
	/**
	 * Each pair names the node holding a list and the type of each entry in it.
	 */
	private static String[][] arrayParseableObjects = {{"emailTokens","popmoney.EmailTokens"},{"phoneTokens","popmoney.PhoneTokens"},{"accountTokens","popmoney.AccountTokens"}};
	private static String[] simpleNodes = new String[]{"contactID","firstNm", "lastNm", "nickname"};
	
	public AddedPopMoneyContact () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
