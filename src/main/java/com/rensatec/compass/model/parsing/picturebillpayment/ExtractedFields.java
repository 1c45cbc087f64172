/*
 * Declares one extracted field entry as twelve plain values with no nested children;
 * PictureBillPaytransaction lists it as an array child under extractedFields.
 */
package com.rensatec.compass.model.parsing.picturebillpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ExtractedFields  extends ParseableObject {
	
	private static String[][]  arrayParseableObjects=null;
	private static String[][]  parseableObjects=null;
	
	/**
	 * Covers the field name, confidence, several variants of the value, and upper left and lower
	 * right X and Y values.
	 */
	private static String[] simpleNodes={"extractedFieldNm", "confidence", "value", "valueStandardized", 
			"valuePostProcessed", "valueUserUpdated", "valueBest", "upperLeftX", "upperLeftY", "lowerRightX", 
			"lowerRightY", "keywordFound"};//array de nodos tipo string
	
	public ExtractedFields(){
	   super(arrayParseableObjects, parseableObjects,simpleNodes);
	}
}
