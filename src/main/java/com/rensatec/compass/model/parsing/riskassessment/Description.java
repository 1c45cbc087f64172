/*
 * Holds a risk-assessment description read from three plain child nodes, technical, alert and
 * customer, with no nested objects; Message maps its description node here.
 */
package com.rensatec.compass.model.parsing.riskassessment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Description extends ParseableObject {

	private static String [][] arrayParseableObjects  	= null;
	private static String [][] parseableObjects  		= null;
	private static String [] simpleNodes				= { "technical", "alert", "customer" };
	
	public Description() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
