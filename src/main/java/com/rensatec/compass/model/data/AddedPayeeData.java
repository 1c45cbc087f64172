/*
 * Captures the result of adding a payee: the payee ID read from the AddPayeeResultDoc, plus
 * whatever the "error" and "errors" nodes carry, which are passed to the superclass.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.addpayees.AddPayeeResultDoc;
import com.rensatec.compass.model.parsing.addpayees.PayeeID;
import com.rensatec.compass.model.parsing.addpayees.PayeeResultInfo;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.AddPayeeResultResponse;

public class AddedPayeeData extends MonarchErrorData {
	
	/**
	 * Null until a response supplies it or setId is called.
	 */
	private String id;

	/**
	 * Clears first, so the ID is null unless every level exists: the result doc, payeeResultInfo,
	 * payeeID and its "ID" value. Error nodes are handled before the ID is read, so one call can
	 * leave both an error and an ID set.
	 */
	public void updateFromResponse(AddPayeeResultResponse addPayeeResultResponse) {
		clearData();
		if (addPayeeResultResponse != null) {
			AddPayeeResultDoc addPayeeResultDoc = (AddPayeeResultDoc) addPayeeResultResponse.getValue("AddPayeeResultDoc");
			if (addPayeeResultDoc != null) {
				// error
				MonarchOldError monarchOldError = (MonarchOldError) addPayeeResultDoc.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				// errors
				MonarchError monarchError = (MonarchError) addPayeeResultDoc.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				// payee result info
				PayeeResultInfo payeeResultInfo = (PayeeResultInfo) addPayeeResultDoc.getValue("payeeResultInfo");
				if (payeeResultInfo != null) {
					PayeeID payeeID = (PayeeID) payeeResultInfo.getValue("payeeID");
					if (payeeID != null) {
						id = payeeID.getValueAsString("ID", null); 
					}
				}
			}
		}
	}

	/**
	 * Clears the payee ID and delegates to the superclass.
	 */
	@Override
	public void clearData() {
		super.clearData();
		id = null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
