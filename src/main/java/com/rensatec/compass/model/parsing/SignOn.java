/*
 * Flat node of eleven leaf names, the same as the first eleven of Response's simple nodes but
 * without pswdchgdate and currency; it declares no nested or repeated children.
 */
package com.rensatec.compass.model.parsing;

public class SignOn extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= {
		"payeecount",
		"pymtcount",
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

	public SignOn() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
