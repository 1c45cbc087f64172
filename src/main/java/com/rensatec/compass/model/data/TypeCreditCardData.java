/*
 * Decides from a parsed account-information response whether a credit card account counts as
 * personal. updateFromResponse clears the flag, passes any error nodes to the inherited
 * MonarchErrorData handlers, and then inspects the acctGeneralInfo node.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.TypeCreditCardResponse;
import com.rensatec.compass.model.parsing.typecreditcard.AcctGeneralInfo;
import com.rensatec.compass.model.parsing.typecreditcard.GetGeneralAccResultDoc;

public class TypeCreditCardData extends MonarchErrorData {
	/**
	 * Becomes true only when updateFromResponse finds a personal account type together with both
	 * product codes.
	 */
	private boolean isPersonal = false;

	public void updateFromResponse(TypeCreditCardResponse typeCreditCardResponse) {
		clearData();
		if (typeCreditCardResponse != null) {
			GetGeneralAccResultDoc getGeneralAccResultDoc = (GetGeneralAccResultDoc) typeCreditCardResponse
					.getValue("GetGeneralAccResultDoc");
			if (getGeneralAccResultDoc != null) {
				MonarchOldError monarchError = (MonarchOldError) getGeneralAccResultDoc
						.getValue("error");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}

				MonarchError monarchErrorn = (MonarchError) getGeneralAccResultDoc
						.getValue("errors");
				if (monarchErrorn != null) {
					super.updateFromResponse(monarchErrorn);
				}

				AcctGeneralInfo acctGeneralInfo = (AcctGeneralInfo) getGeneralAccResultDoc
						.getValue("acctGeneralInfo");
				if (acctGeneralInfo != null) {
					// The empty-string fallback keeps toLowerCase from running on null when
					// acctType is missing.
					String acctType = acctGeneralInfo.getValueAsString(
							"acctType", "");
					if (acctType.toLowerCase().equals("personal")) {
						String TSYSProductCode = acctGeneralInfo.getValueAsString(
								"TSYSProductCode", null);
						String clientProductCode = acctGeneralInfo.getValueAsString(
								"clientProductCode", null);
						// For example, acctType "Personal" with both codes present sets the flag;
						// "PERSONAL" without a TSYSProductCode leaves it false.
						if (TSYSProductCode != null && clientProductCode != null) {
							isPersonal = true;
						}
					}
				}
			}
		}
	}

	public boolean isPersonal() {
		return isPersonal;
	}

	/**
	 * Resets the flag along with the inherited state, so each updateFromResponse starts from
	 * false.
	 */
	@Override
	public void clearData() {
		super.clearData();
		isPersonal = false;
	}

}
