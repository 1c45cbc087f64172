/*
 * Declares how a profile element is parsed: no repeated child objects, one nested servicecharge
 * child read as profile.ServiceCharge, and a flat list of text fields from name1 through future3,
 * all passed to the ParseableObject constructor.
 */
package com.rensatec.compass.model.parsing.profile;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Profile extends ParseableObject {
	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "servicecharge", "profile.ServiceCharge" } };
	// Simple Nodes
	private static String[] simpleNodes = { "name1", "name2", "name3", "addr1", "addr2", "addr3", "city", "state",
			"province", "country", "zip", "phone", "phone2", "email", "nick", "billpay", "xfer", "custtype", "subscribe",
			"contfirst", "contlast", "conttitle", "emailmarketing", "usespresentment", "xferclass", "prostat", "prossn",
			"probank", "bptype", "future1", "future2", "future3" };

	public Profile() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
