/*
 * Address list whose only row pairs SimpleAddress elements with geoaddresses.SimpleAddress; unlike
 * the dashboard classes, it passes empty arrays rather than null for the unused tables.
 */
package com.rensatec.compass.model.parsing.geoaddresses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AddressList extends ParseableObject{
	private static String [][] arrayParseableObjects = {{"SimpleAddress", "geoaddresses.SimpleAddress"},};
	private static String [][] parseableObjects = new String [][]{};
	private static String [] simpleNodes = new String []{};
	public AddressList(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
