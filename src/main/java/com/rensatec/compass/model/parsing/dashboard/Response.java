/*
 * Dashboard response body with four child objects: profile, featureFilterGroups, customerContacts
 * and accountsList. featureFilterGroups goes to FilterGroups, whose own SAX overrides gather
 * typeId values.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Response extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = {
		{"profile", "dashboard.Profile"},
		{"featureFilterGroups", "dashboard.FilterGroups"},
		{"customerContacts", "dashboard.CustomerContacts"},
		{"accountsList", "dashboard.CompassAccountList"},
		
	};
	private static String [] simpleNodes = null;
	public Response(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
