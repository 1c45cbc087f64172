/*
 * Declares userNickname, newPassword and email as simple nodes, with both child tables null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class EnrollmentData extends com.rensatec.compass.model.parsing.ParseableObject {

	private static String[][] arrayParseableObjects = null;

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = {
		"userNickname",
		"newPassword",
		"email"
	};

	public EnrollmentData(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
