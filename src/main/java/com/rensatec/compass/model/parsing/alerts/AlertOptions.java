/*
 * Container node whose only non-null table pairs alertOption with alerts.AlertOption.
 */
package com.rensatec.compass.model.parsing.alerts;

public class AlertOptions extends com.rensatec.compass.model.parsing.ParseableObject{

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = {{"alertOption","alerts.AlertOption"}};

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = null;

	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = null;


	public AlertOptions(){
		// Every instance passes the same static array objects, not copies of them.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
