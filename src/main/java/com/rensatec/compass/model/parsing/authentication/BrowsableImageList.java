/*
 * Container whose only non-null table pairs image with authentication.Image; the other two tables
 * are null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class BrowsableImageList extends com.rensatec.compass.model.parsing.ParseableObject{

	private static String[][] arrayParseableObjects = {{"image","authentication.Image"}};
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = null;	
	
	public BrowsableImageList(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
