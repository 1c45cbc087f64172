/*
 * Holds one FAQ question and the URL of its answer; a relative answer path is turned into a full
 * URL by prefixing the server chosen from Constants.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.Constants;

public class FAQEntryData {
	protected String question;
	protected String answerURL;
	
	public FAQEntryData(String question, String answerURL) {
		this.question = question;
		if (answerURL == null) {
			return;
		}
				
		StringBuffer sb = new StringBuffer();
		
		// A URL counts as absolute only when "://" appears after at least one character. A path
		// like "/faq/q1.html" gets the server prefix, and a null answerURL leaves the field null.
		boolean absolute = (answerURL.indexOf("://") > 0) ? true : false;
		
		if (!absolute) {
			String server = Constants.TARGET_SERVERS[Constants.TARGET][Constants.ENVIRONMENT];
			sb.append(server);
		}
		
		sb.append(answerURL);

        this.answerURL = sb.toString();
	}
	
	public String getQuestion() {
		return question;
	}
	
	public String getAnswerURL() {
		return answerURL;
	}

    public void clearData() {
		question = null;
		answerURL = null;
	}
}
