/*
 * One error entry with severity and errorCode text fields; its description child is handled by
 * authentication.Description rather than a class in this package.
 */
package com.rensatec.compass.model.parsing.error;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Error extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = {
		{"description","authentication.Description"},
	};
	private static String [] simpleNodes = {
		"severity",
		"errorCode",
		
	};
	
	public Error(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
