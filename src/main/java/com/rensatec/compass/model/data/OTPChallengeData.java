/*
 * Keeps the session and transaction ids of the latest OTP challenge, read from
 * authMessage.response.challengeData of a generate response. Each update clears both ids first, so
 * ids never survive from an earlier challenge, and a missing node anywhere on the path leaves both
 * null. The parsing type with the same simple name is written fully qualified so that it doesn't
 * clash with this class.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.getotp.OTPAuthMessage;
import com.rensatec.compass.model.parsing.getotp.OTPResponse;
import com.rensatec.compass.model.parsing.responses.GenerateOTPResultResponse;

/**
 * The challenge opened by the last one-time password request: the session and transaction ids
 * that the requests answering it carry back.
 */
public class OTPChallengeData {
	private String sessionID;
	private String transactionID;

	/**
	 * Replaces the ids with those of the response's challengeData; ids it lacks become null.
	 */
	public void updateFromResponse(GenerateOTPResultResponse response) {
		clearData();
		if (response != null) {
			OTPAuthMessage authMessage = (OTPAuthMessage) response.getValue("authMessage");
			if (authMessage != null) {
				OTPResponse otpResponse = (OTPResponse) authMessage.getValue("response");
				if (otpResponse != null) {
					com.rensatec.compass.model.parsing.getotp.OTPChallengeData challengeData =
							(com.rensatec.compass.model.parsing.getotp.OTPChallengeData) otpResponse.getValue("challengeData");
					if (challengeData != null) {
						this.sessionID = challengeData.getValueAsString("sessionId", null);
						this.transactionID = challengeData.getValueAsString("transactionId", null);
					}
				}
			}
		}
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void clearData() {
		this.sessionID = null;
		this.transactionID = null;
	}
}
