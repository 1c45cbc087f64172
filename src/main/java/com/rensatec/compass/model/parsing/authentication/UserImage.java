/*
 * Declares the same five simple nodes as Image, path, data, height, width and altText, with both
 * child tables null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class UserImage extends com.rensatec.compass.model.parsing.ParseableObject{
	
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = {
		"path",
		"data",
		"height",
		"width",
		"altText"
	};		
	
	public UserImage(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}	
	
}
