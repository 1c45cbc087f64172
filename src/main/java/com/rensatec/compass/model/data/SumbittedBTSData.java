/*
 * Flattens a single transfer's detail reply into plain fields: identifiers, status, sender and
 * recipient names and addresses, payment type, amounts, agent and point-of-sale descriptions, the
 * source account and the funds-available date. updateFromResponse clears all fields, records the
 * reply's position and forwards "error" and "errors" nodes to the inherited MonarchErrorData
 * logic. It then copies values from getTransferDataResult and its nested address, state and
 * country nodes. Each nested level is optional, and a missing level leaves its fields null. isPaid
 * and isNotPaidOrPaid derive flags from the stored status description, and the getters return the
 * copied values unchanged.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.MessageHeader;
import com.rensatec.compass.model.parsing.Response;
import com.rensatec.compass.model.parsing.btsdatasubmitted.Address;
import com.rensatec.compass.model.parsing.btsdatasubmitted.Country;
import com.rensatec.compass.model.parsing.btsdatasubmitted.State;
import com.rensatec.compass.model.parsing.btsdatasubmitted.TransferDataResult;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.responses.BTSDataSubmittedResultResponse;

import java.io.Serializable;
import java.util.Date;

public class SumbittedBTSData extends MonarchErrorData implements Serializable {
	
	/**
	 * Starts at -1 and is not touched by clearData, so it keeps the last position seen. Only a
	 * non-null reply passed to updateFromResponse changes it.
	 */
	private int position = -1;
	
	private String confirmationNr;
	private String transactionNr;
	/**
	 * Kept as the raw string from the reply, unlike fundsAvailableDate, which is read as a Date.
	 */
	private String creationDt;
	private String statusCode;
	private String customerFullNm;
	private String senderAddress;
	private String senderCity;
	private String senderZipCode;
	private String senderStateCode;
	private String senderStateDescription;
	private String senderCountryCode;
	private String senderCountryDescription;
	private String recipientFullNm;
	private String recipientAddress;
	private String recipientCity;
	private String recipientZipCode;
	private String recipientStateCode;
	private String recipientStateDescription;
	private String recipientCountryCode;
	private String recipientCountryDescription;
	private String paymentTypeId;
	/**
	 * The six amount fields are 0.0 both after clearData and when the reply lacks the matching
	 * value, so a stored zero cannot tell a missing amount from a real zero.
	 */
	private double originAmt;
	private double feeAmt;
	private double totalAmt;
	private double exchangeRate;
	private double destinationAmt;
	private double discountAmt;
	private String agentCode;
	private String statusDs;
	private String productDs;
	private String posNm;
	private String paymentTypeDs;
	private String agentDs;
	private String fromAccountNumber;
	/**
	 * Null after clearData and when the reply has no fundsAvailableDate value.
	 */
	private Date fundsAvailableDate;

	
	
	/**
	 * The field initializer has already set position to -1 when clearData runs here, and clearData
	 * leaves it as it is.
	 */
	public SumbittedBTSData() {
		clearData();
	}
	
	/**
	 * Fields are reset first and refilled only from what the reply contains. When the reply is
	 * null, position keeps its previous value and every other field stays cleared.
	 */
	public void updateFromResponse(final BTSDataSubmittedResultResponse dataSubmittedResultResponse) {
		
		clearData();
		
		if (dataSubmittedResultResponse != null) {
			
			// Taken before the header is checked, so the position is recorded even for a reply
			// with no moneytransfersMessage.
			position = dataSubmittedResultResponse.getPosition();
			
			final MessageHeader messageHeader = (MessageHeader)dataSubmittedResultResponse.getValue("moneytransfersMessage");
			if (messageHeader != null) {
				
				final MonarchOldError error = (MonarchOldError)messageHeader.getValue("error");
				if (error != null) {
					// The old-style "error" node goes to the parent before the "errors" node, and
					// both are handled whether or not transfer data follows.
					super.updateFromResponse(error);
				}
				
				final MonarchError errors = (MonarchError)messageHeader.getValue("errors");
				if (errors != null) {
					super.updateFromResponse(errors);
				}
				
				final Response response = (Response)messageHeader.getValue("response");
				if (response != null) {
					
					// The result node is keyed "getTransferDataResult"; without it only position
					// and error data are filled.
					final TransferDataResult transferData = (TransferDataResult)response.getValue("getTransferDataResult");
					if (transferData != null) {
						
						confirmationNr = transferData.getValueAsString("confirmationNr", null);
						transactionNr = transferData.getValueAsString("transactionNr", null);
						creationDt = transferData.getValueAsString("creationDt", null);
						statusCode = transferData.getValueAsString("statusCode", null);
						customerFullNm = transferData.getValueAsString("customerFullNm", null);
						
						// The local Address senderAdress is separate from the String field
						// senderAddress, which receives only that node's "address" text.
						final Address senderAdress = (Address)transferData.getValue("senderAddress");
						if(senderAdress !=null) {
							senderAddress = senderAdress.getValueAsString("address", null);
							senderCity = senderAdress.getValueAsString("city", null);
							senderZipCode = senderAdress.getValueAsString("zipCode", null);
							
							// State and country are looked up only inside an existing address
							// node. A missing state or country leaves just its code and
							// description null, while address, city and zip code are still copied.
							final State senderState = (State)senderAdress.getValue("state");
							if(senderState!=null) {
								senderStateCode = senderState.getValueAsString("code", null);
								senderStateDescription = senderState.getValueAsString("description", null);
							}
							
							final Country senderCountry = (Country)senderAdress.getValue("country");
							if(senderCountry!=null){
								senderCountryCode = senderCountry.getValueAsString("code", null);
								senderCountryDescription = senderCountry.getValueAsString("description", null);
							}
						
						}
						
					
						// Read from the transfer data itself, so it is set even when the
						// recipientAddress node is absent.
						recipientFullNm = transferData.getValueAsString("recipientFullNm", null);
						final Address recipientAddr = (Address) transferData.getValue("recipientAddress");
						if(recipientAddr!=null){
							recipientAddress = recipientAddr.getValueAsString("address", null);
							recipientCity = recipientAddr.getValueAsString("city", null);
							recipientZipCode = recipientAddr.getValueAsString("zipCode", null);
							
							final State recipientState = (State)recipientAddr.getValue("state");
							if(recipientState!=null){
								recipientStateCode = recipientState.getValueAsString("code", null);
								recipientStateDescription = recipientState.getValueAsString("description", null);
							}
							
							final Country recipientCountry = (Country)recipientAddr.getValue("country");
							if(recipientCountry!=null){
								recipientCountryCode = recipientCountry.getValueAsString("code", null);
								recipientCountryDescription = recipientCountry.getValueAsString("description", null);
							}
						}

						
						paymentTypeId = transferData.getValueAsString("paymentTypeId", null);
						// Each amount falls back to 0.0 when its value is missing from the reply.
						originAmt = transferData.getValueAsDouble("originAmt", 0.0);
						feeAmt = transferData.getValueAsDouble("feeAmt", 0.0);
						totalAmt = transferData.getValueAsDouble("totalAmt", 0.0);
						exchangeRate = transferData.getValueAsDouble("exchangeRate", 0.0);
						destinationAmt = transferData.getValueAsDouble("destinationAmt", 0.0);
						discountAmt = transferData.getValueAsDouble("discountAmt", 0.0);
						agentCode = transferData.getValueAsString("agentCode", null);
						statusDs = transferData.getValueAsString("statusDs", null);
						productDs = transferData.getValueAsString("productDs", null);
						posNm = transferData.getValueAsString("posNm", null);
						paymentTypeDs = transferData.getValueAsString("paymentTypeDs", null);
						agentDs = transferData.getValueAsString("agentDs", null);
						fromAccountNumber = transferData.getValueAsString("fromAccountNumber", null);
						fundsAvailableDate = transferData.getValueAsDate("fundsAvailableDate", null);
		
					}
				}
			}
		}
	}
	
	/**
	 * position is left as is; every other field returns to null or 0.0, and the parent's state is
	 * reset through super.clearData.
	 */
	public void clearData() {
		
		super.clearData();
		
		confirmationNr = null;
		transactionNr = null;
		creationDt = null;
		statusCode = null;
		customerFullNm = null;
		senderAddress = null;
		senderCity = null;
		senderZipCode = null;
		senderStateCode = null;
		senderStateDescription = null;
		senderCountryCode = null;
		senderCountryDescription = null;
		recipientFullNm = null;
		recipientAddress = null;
		recipientCity = null;
		recipientZipCode = null;
		recipientStateCode = null;
		recipientStateDescription = null;
		recipientCountryCode = null;
		recipientCountryDescription = null;
		paymentTypeId = null;
		originAmt = 0.0;
		feeAmt = 0.0;
		totalAmt = 0.0;
		exchangeRate = 0.0;
		destinationAmt = 0.0;
		discountAmt = 0.0;
		agentCode = null;
		statusDs = null;
		productDs = null;
		posNm = null;
		paymentTypeDs = null;
		agentDs = null;
		fromAccountNumber = null;
		fundsAvailableDate = null;
		
	}
	
	/**
	 * Returns -1 until a non-null reply has been applied.
	 */
	public int getPosition() {
		return position;
	}
	
	/**
	 * Exact, case-sensitive match on the status description; false while statusDs is null, as it
	 * is after clearData.
	 */
	public boolean isPaid(){
		
		return "PAID".equals(statusDs);
		
	}
	
	/**
	 * True for exactly two status descriptions, "PAID" and "NOT PAID". Any other text, a different
	 * letter case or null gives false.
	 */
	public boolean isNotPaidOrPaid(){
		
		return "PAID".equals(statusDs) || "NOT PAID".equals(statusDs);
		
	}
	

	public String getConfirmationNr() {
		return confirmationNr;
	}

	public String getTransactionNr() {
		return transactionNr;
	}

	public String getCreationDt() {
		return creationDt;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getCustomerFullNm() {
		return customerFullNm;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public String getSenderCity() {
		return senderCity;
	}

	public String getSenderZipCode() {
		return senderZipCode;
	}

	public String getSenderStateCode() {
		return senderStateCode;
	}

	public String getSenderStateDescription() {
		return senderStateDescription;
	}

	public String getSenderCountryCode() {
		return senderCountryCode;
	}

	public String getSenderCountryDescription() {
		return senderCountryDescription;
	}

	public String getRecipientFullNm() {
		return recipientFullNm;
	}

	public String getRecipientAddress() {
		return recipientAddress;
	}

	public String getRecipientCity() {
		return recipientCity;
	}

	public String getRecipientZipCode() {
		return recipientZipCode;
	}

	public String getRecipientStateCode() {
		return recipientStateCode;
	}

	public String getRecipientStateDescription() {
		return recipientStateDescription;
	}

	public String getRecipientCountryCode() {
		return recipientCountryCode;
	}

	public String getRecipientCountryDescription() {
		return recipientCountryDescription;
	}

	public String getPaymentTypeId() {
		return paymentTypeId;
	}

	public double getOriginAmt() {
		return originAmt;
	}

	public double getFeeAmt() {
		return feeAmt;
	}

	public double getTotalAmt() {
		return totalAmt;
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	public double getDestinationAmt() {
		return destinationAmt;
	}

	public double getDiscountAmt() {
		return discountAmt;
	}

	public String getAgentCode() {
		return agentCode;
	}

	/**
	 * The raw status description that isPaid and isNotPaidOrPaid compare against.
	 */
	public String getStatusDs() {
		return statusDs;
	}

	public String getProductDs() {
		return productDs;
	}

	public String getPosNm() {
		return posNm;
	}

	public String getPaymentTypeDs() {
		return paymentTypeDs;
	}

	public String getAgentDs() {
		return agentDs;
	}

	public String getFromAccountNumber() {
		return fromAccountNumber;
	}
	
	public Date getFundsAvailableDate() {
		return fundsAvailableDate;
	}

	
	
}
