/*
 * Declares result and origin as simple nodes and both child tables null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class ResultData extends com.rensatec.compass.model.parsing.ParseableObject
{
	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = null;
	
	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = null;
	
	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = {
		"result",
		"origin"
	};
	
	public ResultData(){
		// Every instance passes the same static arrays; none are copied here.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
