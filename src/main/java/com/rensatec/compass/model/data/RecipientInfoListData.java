/*
 * Builds and queries the list of recipient payment options returned by a recipient-info response.
 * updateFromResponse clears everything and passes any error objects in the recipientMessage header
 * to the MonarchErrorData base. It then descends from response to getRecipientInfoResult to
 * recipientInfo and turns each recipientPayment entry into a RecipientInfoData, pulling codes out
 * of the nested country, currency and agent objects. Callers then read entries by position or look
 * one up by its payment id.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.btsrecipientinfo.DestinationCountry;
import com.rensatec.compass.model.parsing.btsrecipientinfo.DestinationCurrency;
import com.rensatec.compass.model.parsing.btsrecipientinfo.OriginCountry;
import com.rensatec.compass.model.parsing.btsrecipientinfo.OriginCurrency;
import com.rensatec.compass.model.parsing.btsrecipientinfo.RecipientAgentCD;
import com.rensatec.compass.model.parsing.btsrecipientinfo.RecipientInfoList;
import com.rensatec.compass.model.parsing.btsrecipientinfo.RecipientInfoResult;
import com.rensatec.compass.model.parsing.btsrecipientinfo.RecipientPayment;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSRecipientInfoResultResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class RecipientInfoListData extends MonarchErrorData implements Serializable{

	private ArrayList<RecipientInfoData> recipientPayInfoList;

	
	public RecipientInfoListData() {
		recipientPayInfoList = new ArrayList<RecipientInfoData>();
	}
	
	public int getRecipientCount() {
		return recipientPayInfoList.size();
	}

	/**
	 * Only the upper bound is checked, so a position past the end yields null, while a negative
	 * position reaches ArrayList.get and throws.
	 */
	public RecipientInfoData getRecipientInfoAtPosition(int position) {
		RecipientInfoData aux = null;
		if (position < recipientPayInfoList.size())
			aux = recipientPayInfoList.get(position);
		return aux;
	}

	/**
	 * Returns -1 when the entry is not in the list.
	 */
	public int getRecipientPayInfoPosition(RecipientInfoData recipientPayInfo) {
		return recipientPayInfoList.indexOf(recipientPayInfo);
	}

	/**
	 * A linear scan that stops at the first entry whose payment id equals the argument, so with
	 * duplicate ids the earliest one wins. A null id, or no match, returns null.
	 */
	public RecipientInfoData getRecipientPayInfoDataFromCode(String recipientPaymentId) {
		
		RecipientInfoData tmp = null;
		
		if (recipientPaymentId != null) {
			
			int count = recipientPayInfoList.size();
			for (int xx = 0; xx < count && tmp == null; xx++) {
				
				RecipientInfoData aux = recipientPayInfoList.get(xx);
				if (aux != null) {
					
					if (recipientPaymentId.equals(aux.getRecipientPaymentId())) {
						tmp = aux;
					}
				}
			}
		}
		return tmp;
	}
	
	public void addRecipient(RecipientInfoData recipient) {
		if (recipient != null) {
			recipientPayInfoList.add(recipient);
		}
	}

	public void updateFromResponse(
			BTSRecipientInfoResultResponse recipientPaymentsInfoResultResponse) {

		// Clearing first means a null or partial response leaves an empty list rather than the
		// previous entries.
		this.clearData();

		if (recipientPaymentsInfoResultResponse != null) {

			MessageHeader messageHeader = (MessageHeader) recipientPaymentsInfoResultResponse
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

				// Errors are recorded before the payload is read, so one response can yield both
				// errors and entries.
				Response response = (Response) messageHeader
						.getValue("response");
				if (response != null) {
		
					RecipientInfoResult recipientInfoResult = (RecipientInfoResult) response
						.getValue("getRecipientInfoResult");
					
					if (recipientInfoResult != null) {
						
						// The list is emptied here only when a result object is present; after the
						// clearData call above it is already empty.
						recipientPayInfoList.clear();
						
						RecipientInfoList recipients = (RecipientInfoList) recipientInfoResult.getValue("recipientInfo");
						
						if (recipients != null) {

							int count = recipients.getSizeOfArray("recipientPayment");
							for (int xx = 0; xx < count; xx++) {

								RecipientPayment recipientpayment = (RecipientPayment) recipients
										.getValueFromArray("recipientPayment", xx);

								if (recipientpayment != null) {
									
									// Each nested code starts as null, so a missing origin,
									// destination or agent object yields a null field instead of
									// skipping the entry.
									String originCountryCode = null;
									String originCurrencyCode = null;
									String destinationCountryCode = null;
									String destinationCurrencyCode = null;
									String recipientAgentCDCode = null;
									String recipientAgentCDDescription = null;

									String recipientPaymentId = recipientpayment.getValueAsString("recipientPaymentId", null);
									String recipientPaymentTypeId =  recipientpayment.getValueAsString("recipientPaymentTypeId", null);
									String recipientPaymentTypeDescription =  recipientpayment.getValueAsString("recipientPaymentTypeDescription", null);
									// The account number comes from the recipientAccountNr key and
									// feeds the masked account that RecipientInfoData shows.
									String accountNumber = recipientpayment.getValueAsString("recipientAccountNr", null);
									
									OriginCountry originCountry = (OriginCountry) recipientpayment.getValue("originCountry");
									if (originCountry != null) {
										originCountryCode = originCountry.getValueAsString("code", null);
									}
									
									OriginCurrency originCurrency = (OriginCurrency) recipientpayment.getValue("originCurrency");
									if (originCurrency != null) {
										originCurrencyCode = originCurrency.getValueAsString("code", null);
									}
									
									DestinationCountry destinationCountry = (DestinationCountry) recipientpayment.getValue("destinationCountry");
									if (destinationCountry != null) {
										destinationCountryCode = destinationCountry.getValueAsString("code", null);
									}
									
									DestinationCurrency destinationCurrency = (DestinationCurrency) recipientpayment.getValue("destinationCurrency");
									if (destinationCurrency != null) {
										destinationCurrencyCode = destinationCurrency.getValueAsString("code", null);
									}
									
									RecipientAgentCD recipientAgentCD = (RecipientAgentCD) recipientpayment.getValue("recipientAgentCD");
									if (recipientAgentCD != null) {
										
										recipientAgentCDCode = recipientAgentCD.getValueAsString("code", null);
										recipientAgentCDDescription = recipientAgentCD.getValueAsString("description", null);
										
									}
									
									// Argument order must match the RecipientInfoData constructor
									// exactly: every parameter is a String, so a swap would still
									// compile. The agent code goes before its description, and the
									// account number goes last.
									RecipientInfoData recipientInfo = new RecipientInfoData(
											recipientPaymentId, recipientPaymentTypeId, recipientPaymentTypeDescription, 
											originCountryCode, originCurrencyCode, destinationCountryCode, destinationCurrencyCode, 
											recipientAgentCDCode, recipientAgentCDDescription, accountNumber);

									recipientPayInfoList.add(recipientInfo);
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void clearData() {
		super.clearData();
		// Calls clearData on each entry before emptying the list, after the base error state is
		// reset.
		for (int xx = 0; xx < recipientPayInfoList.size(); xx++) {
			recipientPayInfoList.get(xx).clearData();
		}
		recipientPayInfoList.clear();
	}
}
