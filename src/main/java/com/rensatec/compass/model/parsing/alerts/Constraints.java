/*
 * Container node whose only non-null table pairs constraint with alerts.Constraint.
 */
package com.rensatec.compass.model.parsing.alerts;

public class Constraints extends com.rensatec.compass.model.parsing.ParseableObject{

	private static String[][] arrayParseableObjects = {{"constraint","alerts.Constraint"}};

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = null;


	public Constraints(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
