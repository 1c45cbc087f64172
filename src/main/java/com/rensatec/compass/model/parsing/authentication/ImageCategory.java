/*
 * Declares categoryDisplayName and categoryKey as simple nodes, with both child tables null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class ImageCategory extends com.rensatec.compass.model.parsing.ParseableObject{
	
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = {
		"categoryDisplayName",
		"categoryKey"
	};
	
	public ImageCategory(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}	
}
