/*
 * Data node holding Value and HasMoreData as text, plus one AddressList child, the same child that
 * Result declares.
 */
package com.rensatec.compass.model.parsing.geoaddresses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Data extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = {
		{"AddressList", "geoaddresses.AddressList"},
	};
	private static String [] simpleNodes = {
		"Value",
		"HasMoreData",
	};
	public Data(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
