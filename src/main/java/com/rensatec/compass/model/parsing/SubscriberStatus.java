/*
 * Flat node with the single leaf subscriberStatus; EbillList's subscriberStatus row builds this
 * class as its nested child.
 */
package com.rensatec.compass.model.parsing;

public class SubscriberStatus extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= {
		"subscriberStatus"
	};

	public SubscriberStatus() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
