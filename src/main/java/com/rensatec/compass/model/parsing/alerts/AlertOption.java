/*
 * Describes one alert option: a constraints child is paired with alerts.Constraints, alertCode and
 * alertTitle are simple nodes, and the arrayParseableObjects table is null.
 */
package com.rensatec.compass.model.parsing.alerts;

public class AlertOption extends com.rensatec.compass.model.parsing.ParseableObject{

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = null;

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = {
		{"constraints","alerts.Constraints"}
	};

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = {
		"alertCode",
		"alertTitle"
	};

	
	public AlertOption(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
