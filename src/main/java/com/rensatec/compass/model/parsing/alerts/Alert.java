/*
 * Describes one alert: fields and lists children are paired with alerts.Fields and alerts.Lists,
 * alertCode and enabled are simple nodes, and no arrayParseableObjects table is given.
 */
package com.rensatec.compass.model.parsing.alerts;

public class Alert extends com.rensatec.compass.model.parsing.ParseableObject{

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = null;

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = {
		{"fields", "alerts.Fields"},
		{"lists", "alerts.Lists"}
	};

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = {
		"alertCode",
		"enabled"
	};


	public Alert(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
