/*
 * Dashboard message node that links response to dashboard.Response, and the two error forms, error
 * and errors, to MonarchOldError and MonarchError.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class DashboardMessage extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = {
		{"response", "dashboard.Response"},
		{"error", "error.MonarchOldError"},
		{"errors", "error.MonarchError"},
	};
	private static String [] simpleNodes = null;
	
	public DashboardMessage(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
