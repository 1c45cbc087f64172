/*
 * Result node holding one Value text field and an AddressList child; it matches Data except that
 * it lacks HasMoreData.
 */
package com.rensatec.compass.model.parsing.geoaddresses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Result extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = {
		{"AddressList", "geoaddresses.AddressList"},
	};
	private static String [] simpleNodes = {
		"Value",
	};
	public Result(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
