/*
 * Leaf address point with only Latitude and Longitude text fields; like the other geoaddresses
 * tables, it keeps node names capitalised.
 */
package com.rensatec.compass.model.parsing.geoaddresses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SimpleAddress extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects =new String [][] {};
	private static String [] simpleNodes = {
		"Latitude",
		"Longitude",
	};
	public SimpleAddress(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
