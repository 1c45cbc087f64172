package com.rensatec.compass.model.parsing.outownaccts;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * 
 * GetSubscriberTransactionLimitResultDoc response @getSubscriberTransactionLimitResultDoc@
 * 
 *GetSubscriberTransactionLimitResultDoc
	|-error[0..1]: Array of @Error@ objects									(array)
	|-errors[0..1]: @Errors@ object	containing n @Error@ objects			(0..1)
	|-subscriberTransaction[0..1]: @SubscriberTransaction@ object containing
		the subscriber status and its @Limit@ object							(0..1)
 * 
 *
 */
public class GetSubscriberTransactionLimitResultDoc extends ParseableObject{
	
	private static String[][] arrayParseableObjects = null;
	/**
	 * subscriberTransaction maps to SubscriberTransaction, which holds subscriberStatus as a plain
	 * value and the three limits in a nested Limit object; this level has no leaf values.
	 */
	private static String[][] parseableObjects = {{"error","error.MonarchOldError"},
		 {"errors","error.MonarchError"}, {"subscriberTransaction","outownaccts.SubscriberTransaction"} };
	private static String[] simpleNodes = null;

	public GetSubscriberTransactionLimitResultDoc() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
