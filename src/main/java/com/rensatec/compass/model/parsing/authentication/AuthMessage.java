/*
 * Describes an authentication message: response and session children are paired with
 * authentication.Response and authentication.MonarchSession, error and errors with the two error
 * classes, and there are no simple nodes or arrayParseableObjects table.
 */
package com.rensatec.compass.model.parsing.authentication;

public class AuthMessage extends com.rensatec.compass.model.parsing.ParseableObject{

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = null;

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = {
		{"response","authentication.Response"},
		{"session","authentication.MonarchSession"},
		{"error","error.MonarchOldError"},
		{"errors", "error.MonarchError"}
	};

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = null;

	public AuthMessage(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
