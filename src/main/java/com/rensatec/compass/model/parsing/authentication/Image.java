/*
 * Declares five simple nodes, path, data, height, width and altText, and both child tables null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class Image extends com.rensatec.compass.model.parsing.ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = {
		"path",
		"data",
		"height",
		"width",
		"altText"
	};	
	
	public Image(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
