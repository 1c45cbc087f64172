package com.rensatec.compass.model.parsing.outownaccts;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * 
 * GetSubscriberFeesResultDoc response @getSubscriberFeesResultDoc@
 * 
 *GetSubscriberFeesResultDoc
	|-error[0..1]: Array of @Error@ objects									(array)
	|-errors[0..1]: @Errors@ object	containing n @Error@ objects			(0..1)
	|-fees[0..1]: @Fees@ object containing the transfer fees				(0..1)
 * 
 *
 */
public class GetSubscriberFeesResultDoc extends ParseableObject {
	private static String[][] arrayParseableObjects = null; 
	/**
	 * fees maps to Fees, whose five entries each map to TransferFee; this level has no leaf
	 * values, hence the null simpleNodes.
	 */
	private static String[][] parseableObjects = {{"error","error.MonarchOldError"},
			 {"errors","error.MonarchError"},
			 {"fees","outownaccts.Fees"}};
	private static String[] simpleNodes = null; 

	public GetSubscriberFeesResultDoc() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
