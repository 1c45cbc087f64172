/*
 * Keeps an ordered list of challenge questions and ignores null additions. clearData resets each
 * question before emptying the list, whereas clear only empties it.
 */
package com.rensatec.compass.model.data;

import java.util.ArrayList;

public class ChallengeQuestionListData {

	private ArrayList<ChallengeQuestionData> questionList = new ArrayList<ChallengeQuestionData>();
	
	public void clear() {
		questionList.clear();
	}
	
	public int getChallengeQuestionCount() {
		return questionList.size();
	}
	
	/**
	 * Callers must pass a non-negative position. Positions at or past the end return null.
	 */
	public ChallengeQuestionData getChallengeQuestionAtPosition(int position) {
		ChallengeQuestionData question = null;
		
		if (position < questionList.size()) {
			question = questionList.get(position);
		}
		
		return question;
	}
	
	public int getChallengeQuestionPosition(ChallengeQuestionData question) {
		return questionList.indexOf(question);
	}
	
	public void addChallengeQuestion(ChallengeQuestionData question) {
		if (question != null) {			
			questionList.add(question);
		}
	}
	
	public void clearData() {
		for (int index = 0; index < questionList.size(); index++) {
			questionList.get(index).clearData();
		}
		
		questionList.clear();
	}

}
