/*
 * Records whether an email verification step succeeded, from either the verify-code response or
 * the send-code response. Each overload clears the flag and then reads the success key from its
 * own node.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.Email;
import com.rensatec.compass.model.parsing.responses.BTSSendEmailCodeResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSVerifyEmailCodeResultResponse;

public class VerifyEmailData extends MonarchErrorData {

	/**
	 * Shared by both overloads, so it reflects only the most recent call.
	 */
	private boolean success;

	public boolean getSucces(){
		return success;
	}

	public void updateFromResponse(
			BTSVerifyEmailCodeResultResponse verifyEmailCodeResultResponse) {
		// Only the emailVerifyResponse node is read; this overload does not look for error nodes.
		clearData();
		if (verifyEmailCodeResultResponse != null) {
			Email response = (Email) verifyEmailCodeResultResponse
					.getValue("emailVerifyResponse");
			if (response != null) {
				success = response.getValueAsBoolean("success", false);
			}
		}
	}

	public void updateFromResponse(
			BTSSendEmailCodeResultResponse sendEmailCodeResultResponse) {
		// Reads the generateEmailVerificationResponse node; a missing node or key leaves success
		// false.
		clearData();
		if (sendEmailCodeResultResponse != null) {
			Email sendCode = (Email) sendEmailCodeResultResponse
					.getValue("generateEmailVerificationResponse");
			if (sendCode != null) {
				success = sendCode.getValueAsBoolean("success", false);
			}
		}
	}

	public void clearData() {
		super.clearData();
		success = false;
	}

}
