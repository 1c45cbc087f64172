/*
 * Holds a recipient agent code node with the plain children code and description; it shares this
 * layout with the other code-and-description classes.
 */
package com.rensatec.compass.model.parsing.btsrecipientinfo;

import com.rensatec.compass.model.parsing.ParseableObject;

public class RecipientAgentCD   extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = new String[] {"code","description"};
	
	public RecipientAgentCD()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
