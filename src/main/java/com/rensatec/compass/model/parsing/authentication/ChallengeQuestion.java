/*
 * Describes one challenge question with questionId and questionText as simple nodes and both child
 * tables null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class ChallengeQuestion extends com.rensatec.compass.model.parsing.ParseableObject {

	private static String[][] arrayParseableObjects = null;

	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = {
		"questionId",
		"questionText"
	};

	public ChallengeQuestion(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
