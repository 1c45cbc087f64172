/*
 * Flat error form used for DashboardMessage's error node, holding httpStatus, description and
 * errorCode as plain text with no nested objects.
 */
package com.rensatec.compass.model.parsing.error;

import com.rensatec.compass.model.parsing.ParseableObject;

public class MonarchOldError extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = {
		"httpStatus",
		"description",
		"errorCode",
	};
	
	public MonarchOldError(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
