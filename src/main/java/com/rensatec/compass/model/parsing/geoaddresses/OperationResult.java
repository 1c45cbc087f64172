/*
 * Address lookup result node that links Result and Data children to geoaddresses.Result and
 * geoaddresses.Data, and passes an empty simple-node table.
 */
package com.rensatec.compass.model.parsing.geoaddresses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class OperationResult extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = {
		{"Result", "geoaddresses.Result"},
		{"Data", "geoaddresses.Data"},
	};
	private static String [] simpleNodes = new String []{};
	public OperationResult(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
