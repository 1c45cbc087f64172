/*
 * Leaf node under Profile's whiteLabel entry, holding only the id, name and hasImages text fields
 * and no child objects.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class WhiteLabel extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = {
		"id",
		"name",
		"hasImages",
	};
	
	public WhiteLabel(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
