/*
 * Error container for DashboardMessage's errors node; its one row pairs error elements with
 * error.Error, and it has no other fields.
 */
package com.rensatec.compass.model.parsing.error;

import com.rensatec.compass.model.parsing.ParseableObject;

public class MonarchError extends ParseableObject{
	private static String [][] arrayParseableObjects = {
		{"error", "error.Error"},
	};
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = null;
	
	public MonarchError(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
