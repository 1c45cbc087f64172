/*
 * Declares fourteen simple nodes, custtype through smbsuperuser, all written in lower case, with
 * both child tables null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class SignOnData extends com.rensatec.compass.model.parsing.ParseableObject {

	private static String[][] arrayParseableObjects = null;

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = {
		"custtype",
		"msgid",
		"profile",
		"token",
		"bank",
		"somesssage",
		"bankaba",
		"billpayauth",
		"xferauth",
		"forcechgpswd",
		"lastcustupdate",
		"newcustcct",
		"iteprofile",
		"smbsuperuser"
	};

	public SignOnData(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
