/*
 * Pairs userImage, browsableImageList and imageCategoryList with authentication.UserImage,
 * authentication.BrowsableImageList and authentication.ImageCategoryList, and lists phrase as its
 * one simple node; arrayParseableObjects is null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class SiteToUserData extends com.rensatec.compass.model.parsing.ParseableObject
{
	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = null;
	
	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = {
		{"userImage","authentication.UserImage"},
		{"browsableImageList","authentication.BrowsableImageList"},
		{"imageCategoryList","authentication.ImageCategoryList"}
	};
	
	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes =  {
		"phrase"
	};
	
	public SiteToUserData(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
