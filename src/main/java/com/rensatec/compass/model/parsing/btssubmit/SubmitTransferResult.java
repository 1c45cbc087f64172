/*
 * Maps the outer submit-transfer result to a single child, submitTransferDetails, which names
 * SubmitTransferDetails in btssubmit, and declares no plain nodes.
 */
package com.rensatec.compass.model.parsing.btssubmit;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SubmitTransferResult extends ParseableObject {
	

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = new String[][] 
	{
	    {"submitTransferDetails","btssubmit.SubmitTransferDetails"}    
	};
	
	private static String[] simpleNodes = null;
	
	public SubmitTransferResult()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}

}
