/*
 * Models a risk-assessment message: the "description" node becomes a nested
 * riskassessment.Description, while "action" and "errorCode" are listed as plain nodes.
 */
package com.rensatec.compass.model.parsing.riskassessment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Message extends ParseableObject {

	private static String [][] arrayParseableObjects  	= null;
	private static String [][] parseableObjects  		= {{"description", "riskassessment.Description"}};
	/**
	 * Plain nodes sit beside the nested mapping; neither list repeats a name.
	 */
	private static String [] simpleNodes				= {"action", "errorCode"};
	
	public Message() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
