/*
 * One labelled amount: a leaf node with only label and amount text fields, listed under extAmount
 * by ExtendedAmountList.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ExtendedAmount extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = null;
	private static String [] simpleNodes = {
		"label",
		"amount",
	};
	public ExtendedAmount(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
