/*
 * One labelled date: a leaf node with only label and date text fields, listed under extDate by
 * ExtendedDateList.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ExtendedDate extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = {
		"label",
		"date",
	};
	public ExtendedDate(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
