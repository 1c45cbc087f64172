/*
 * Turns a bank account change response into a flat result. updateFromResponse first resets the
 * inherited error state and the success flag through clearData, then reads the CommonResultDoc
 * node for its old-style error, its errors list and its success flag.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.Common;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.ModifyBankAccountResponse;

/**
 * The outcome of a bank account change: the error, if any, and the success flag of
 * CommonResultDoc.
 */
public class ModifyBankAccountData extends MonarchErrorData {
	/**
	 * False until a response's CommonResultDoc sets it; a CommonResultDoc without a success value
	 * also gives false.
	 */
	private boolean success;

	public void updateFromResponse(ModifyBankAccountResponse response) {
		clearData();
		if (response != null) {
			Common common = (Common) response.getValue("CommonResultDoc");
			if (common != null) {
				MonarchOldError monarchOldError = (MonarchOldError) common.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				// Read after the old-style error, so when a response carries both, the errors
				// entry overwrites it.
				MonarchError monarchError = (MonarchError) common.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				this.success = common.getValueAsBoolean("success", false);
			}
		}
	}

	public boolean isSuccess() {
		return success;
	}

	@Override
	public void clearData() {
		super.clearData();
		this.success = false;
	}
}
