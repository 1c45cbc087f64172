/*
 * Collects the recipients returned by a recipient-list response as RecipientData name and id
 * pairs. updateFromResponse resets the list and forwards any error objects in the recipientMessage
 * header to the MonarchErrorData base. It then reads each recepientListDetail entry of
 * getRecipientListResult, keeping the key spellings the response uses. Callers read the result by
 * count and position.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.btsrecipient.Recipient;
import com.rensatec.compass.model.parsing.btsrecipient.RecipientList;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSRecipientListResultResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class RecipientListData extends MonarchErrorData implements Serializable{

	private ArrayList<RecipientData> recipientList;
	
	public RecipientListData() {
		
		recipientList = new ArrayList<RecipientData>();
		
	}
	
	public int getRecipientCount() {
		return recipientList.size();
	}

	/**
	 * Only the upper bound is checked, so a position past the end yields null, while a negative
	 * position reaches ArrayList.get and throws.
	 */
	public RecipientData getRecipientAtPosition(int position) {
		RecipientData aux = null;
		if (position < recipientList.size())
			aux = recipientList.get(position);
		return aux;
	}

	public int getAccountPosition(AccountData account) {
		return recipientList.indexOf(account);
	}
	
	public void addRecipient(RecipientData account) {
		if (account != null) {
			recipientList.add(account);
		}
	}

	public void updateFromResponse(
			BTSRecipientListResultResponse recepientListResultResponse) {

		clearData();

		if (recepientListResultResponse != null) {

			MessageHeader messageHeader = (MessageHeader) recepientListResultResponse
					.getValue("recipientMessage");
			if (messageHeader != null) {

				MonarchOldError monarchOldError = (MonarchOldError) messageHeader
						.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				
				MonarchError monarchError = (MonarchError) messageHeader
						.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				

				Response response = (Response) messageHeader
						.getValue("response");
				if (response != null) {

					// The list is emptied whenever a response object exists, even when it holds no
					// recipient list, and in that case the result stays empty.
					recipientList.clear();

					RecipientList recipients = (RecipientList) response
							.getValue("getRecipientListResult");
					if (recipients != null) {

						int count = recipients.getSizeOfArray("recepientListDetail");
						
						for (int xx = 0; xx < count; xx++) {
							
							Recipient recipient = (Recipient) recipients
									.getValueFromArray("recepientListDetail", xx);
	
							if (recipient != null) {
	
								// Name or id may come back null; RecipientData accepts nulls, and
								// its label leaves out the missing parts.
								String name = recipient.getValueAsString("recipientFullName", null);
								String id = recipient.getValueAsString("recipientId", null);
	
								RecipientData recipientData = new RecipientData(name, id);
	
								recipientList.add(recipientData);
	
							}
						}
	
					}

				}
			}
		}
	}

	@Override
	public void clearData() {
		// Resets the base error state first, then calls clearData on each recipient before
		// dropping them all.
		super.clearData();
		for (int xx = 0; xx < recipientList.size(); xx++) {
			recipientList.get(xx).clearData();
		}
		recipientList.clear();
	}

}
