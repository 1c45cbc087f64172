/*
 * Holds one challenge question's id and text.
 */
package com.rensatec.compass.model.data;

/**
 * One security question offered in a challenge: its id and its text.
 */
public class ChallengeQuestionData {
	private String id;
	private String text;

	public ChallengeQuestionData(String id, String text) {
		this.id = id;
		this.text = text;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	/**
	 * Sets both to null, after which the getters return null.
	 */
	public void clearData() {
		this.id = null;
		this.text = null;
	}
}
