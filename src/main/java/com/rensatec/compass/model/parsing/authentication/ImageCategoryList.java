/*
 * Container whose only non-null table pairs imageCategory with authentication.ImageCategory.
 */
package com.rensatec.compass.model.parsing.authentication;

public class ImageCategoryList extends com.rensatec.compass.model.parsing.ParseableObject{
	
	private static String[][] arrayParseableObjects = {{"imageCategory","authentication.ImageCategory"}};
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = null;
	
	public ImageCategoryList(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}	
	
}
