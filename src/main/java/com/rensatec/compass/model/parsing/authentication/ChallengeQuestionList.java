/*
 * Container whose only non-null table pairs challengeQuestion with
 * authentication.ChallengeQuestion.
 */
package com.rensatec.compass.model.parsing.authentication;

public class ChallengeQuestionList extends com.rensatec.compass.model.parsing.ParseableObject{

	private static String[][] arrayParseableObjects = {{"challengeQuestion","authentication.ChallengeQuestion"}};
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = null;
	
	public ChallengeQuestionList(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
