/*
 * Flattens an OTP authMessage node. updateFromResponse first clears the inherited error and the
 * result, then reads the error node, the errors node and response.resultData.result. Any missing
 * node along that path leaves the matching value in its cleared state, null or no error.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.getotp.OTPAuthMessage;
import com.rensatec.compass.model.parsing.getotp.OTPResponse;
import com.rensatec.compass.model.parsing.getotp.OTPResultData;

/**
 * The outcome of a one-time password request or submission: the error, if any, and the result
 * text, such as OTP_SENT or OTP_SUCCESS.
 */
public class OTPAuthMessageData extends MonarchErrorData {
	private String result;

	public void updateFromResponse(OTPAuthMessage authMessage) {
		clearData();
		if (authMessage != null) {
			MonarchOldError monarchOldError = (MonarchOldError) authMessage.getValue("error");
			if (monarchOldError != null) {
				super.updateFromResponse(monarchOldError);
			}
			// Handled after the old-style error, so an errors entry overrides it when both are
			// present.
			MonarchError monarchError = (MonarchError) authMessage.getValue("errors");
			if (monarchError != null) {
				super.updateFromResponse(monarchError);
			}
			OTPResponse response = (OTPResponse) authMessage.getValue("response");
			if (response != null) {
				OTPResultData resultData = (OTPResultData) response.getValue("resultData");
				if (resultData != null) {
					this.result = resultData.getValueAsString("result", null);
				}
			}
		}
	}

	public String getResult() {
		return result;
	}

	@Override
	public void clearData() {
		super.clearData();
		this.result = null;
	}
}
