/*
 * Pairs challengeQuestionList with authentication.ChallengeQuestionList and lists sessionId and
 * transactionId as simple nodes; arrayParseableObjects is null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class ChallengeData extends com.rensatec.compass.model.parsing.ParseableObject {
	
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = {
		{"challengeQuestionList","authentication.ChallengeQuestionList"}
	};
	
	private static String[] simpleNodes = {
		"sessionId",
		"transactionId"
	};
	
	public ChallengeData(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
