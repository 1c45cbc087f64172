/*
 * Declares deviceTokenCookie and deviceTokenFSO as simple nodes, with both child tables null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class DeviceData extends com.rensatec.compass.model.parsing.ParseableObject {

	private static String[][] arrayParseableObjects = null;

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = {
		"deviceTokenCookie",
		"deviceTokenFSO"
	};

	public DeviceData(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
