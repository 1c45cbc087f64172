/*
 * Configures an operation account list reply so its afms node maps to the Afms class, with no
 * array or simple nodes; the notification name is assigned only after the superclass constructor
 * returns.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class OperationAccountListResultResponse extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = 
		{ 
			{ "afms", 
				"Afms" 
			}
		};

	private static String[] simpleNodes = null;

	public OperationAccountListResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationOperationAccountListResponseReceived";
	}
}
