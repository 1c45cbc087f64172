/*
 * Holds three transaction limits for a subscriber, read by walking
 * GetSubscriberTransactionLimitResultDoc to subscriberTransaction and then to limit.
 * updateFromResponse resets all limits with clearData before parsing, passes any old-style and
 * then new-style error to the inherited updateFromResponse, and only then reads the limit values.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.outownaccts.GetSubscriberTransactionLimitResultDoc;
import com.rensatec.compass.model.parsing.outownaccts.Limit;
import com.rensatec.compass.model.parsing.outownaccts.SubscriberTransaction;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsLimitsResponse;

public class TransfOwnAcctsLimitData extends MonarchErrorData {
	private double unconfirmedAccountTransferLimit;
	private double accountTransferLimit;
	private double personalPaymentLimit;
	
	public void updateFromResponse (TransOwnAcctsLimitsResponse response) {
		clearData();
		if (response!=null) {
			GetSubscriberTransactionLimitResultDoc limitResult = (GetSubscriberTransactionLimitResultDoc)response.getValue("GetSubscriberTransactionLimitResultDoc");
			if (limitResult!=null) {
				// Process an old error
				MonarchOldError oldError = (MonarchOldError)limitResult.getValue("error");
				if (oldError!=null) {
					super.updateFromResponse(oldError);
				}
				MonarchError error = (MonarchError)limitResult.getValue("errors");
				if (error!=null) {
					super.updateFromResponse(error);
				}

				SubscriberTransaction st = (SubscriberTransaction)limitResult.getValue("subscriberTransaction");
				if (st!=null) {
					Limit limit = (Limit)st.getValue("limit");
					// Defaults differ for accountTransferLimit: if the limit element is present
					// but lacks that value it becomes -1.00, whereas a missing
					// subscriberTransaction or limit element leaves the 0.0 set by clearData.
					if (limit!=null){
						unconfirmedAccountTransferLimit = limit.getValueAsDouble("unconfirmedAccountTransferLimit",0.00);
						accountTransferLimit = limit.getValueAsDouble("accountTransferLimit",-1.00);
						personalPaymentLimit = limit.getValueAsDouble("personalPaymentLimit",0.00);
					}
				}
			}
		}
	}
	
	public double getUnconfirmedAccountTransferLimit() { 
		return this.unconfirmedAccountTransferLimit; 
	}
	
	public double getAccountTransferLimit() { 
		return this.accountTransferLimit; 
	}
	
	public double getPersonalPaymentLimit() { 
		return this.personalPaymentLimit; 
	}

	@Override
	public void clearData() {
		this.unconfirmedAccountTransferLimit = 0.0;
		this.accountTransferLimit = 0.0;
		this.personalPaymentLimit = 0.0;
	}
}
