/*
 * Parses a reply whose moneytransfersMessage element is read as MessageHeader, and names
 * kNotificationCalculateTransferResponseReceived as its notification, while also carrying a
 * caller-set position.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BTSDataSubmittedResultResponse extends ParseableObject {
	
	/**
	 * Starts at -1, and within this class only setPosition changes it.
	 */
	private int position = -1;
	
	// Array Parseable objects
	private static String[][] arrayParseableObjects = null;
	// Simple Parseable objects
	private static String[][] parseableObjects = { { "moneytransfersMessage", "MessageHeader" } };
	// Simple Nodes
	private static String[] simpleNodes = null;
	
	public BTSDataSubmittedResultResponse() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationCalculateTransferResponseReceived";
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

}
