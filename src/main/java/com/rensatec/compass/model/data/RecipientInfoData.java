/*
 * Carries one recipient payment option, all set at construction: its ids, the type and agent
 * descriptions, origin and destination country and currency codes, and the account number. Beyond
 * plain getters, it derives a short masked account made of the last four characters. It also
 * builds a display name that joins the non-blank type description, agent description and masked
 * account with " - ". Error state comes from the MonarchErrorData base.
 */
package com.rensatec.compass.model.data;

import java.io.Serializable;

public class RecipientInfoData extends MonarchErrorData implements Serializable {

	protected String recipientPaymentId;
	protected String recipientPaymentTypeId;
	protected String recipientPaymentTypeDescription;
	protected String originCountry;
	protected String originCurrency;
	protected String destinationCountry;
	protected String destinationCurrency;
	protected String recipientAgentCD;
	protected String recipientAgentCDDescription;
	protected String accountNumber;

	public RecipientInfoData(String recipientPaymentId,
			String recipientPaymentTypeId,
			String recipientPaymentTypeDescription, String originCountry,
			String originCurrency, String destinationCountry,
			String destinationCurrency, String recipientAgentCD, String recipientAgentCDDescription, String accountNumber) {
		
		this.recipientPaymentId = recipientPaymentId;
		this.recipientPaymentTypeId = recipientPaymentTypeId;
		this.recipientPaymentTypeDescription = recipientPaymentTypeDescription;
		this.originCountry = originCountry;
		this.originCurrency = originCurrency;
		this.destinationCountry = destinationCountry;
		this.destinationCurrency = destinationCurrency;
		this.recipientAgentCD = recipientAgentCD;
		this.recipientAgentCDDescription = recipientAgentCDDescription;
		this.accountNumber = accountNumber;

	}

	public String getRecipientPaymentTypeDescription() {
		return recipientPaymentTypeDescription;
	}

	public String getRecipientPaymentTypeId() {
		return recipientPaymentTypeId;
	}

	public String getOriginCountry() {
		return originCountry;
	}

	public String getOriginCurrency() {
		return originCurrency;
	}

	public String getDestinationCountry() {
		return destinationCountry;
	}

	public String getDestinationCurrency() {
		return destinationCurrency;
	}

	/**
	 * Returns the agent description, not the agent code.
	 */
	public String getRecipientDescription() {
		return recipientAgentCDDescription;
	}

	public String getRecipientAgentCD() {
		return recipientAgentCD;
	}
	
	public String getRecipientPaymentId() {
		return recipientPaymentId;
	}
	
	public String getAccountNumber() {
		return accountNumber;
	}
	
	/**
	 * Returns the last four characters of the account number, or an empty string when the number
	 * is null or shorter than four characters; for example "123456789" gives "6789".
	 */
	public String getOfuscateAccount() {
		
		String result = "";
		if(accountNumber != null 
				&& accountNumber.length() > 3) {
			result = accountNumber.substring(accountNumber.length()-4, accountNumber.length());
		}
		return result;
	}
	
	
	/**
	 * The first non-blank of type description, agent description and masked account starts the
	 * name, and any later non-blank ones follow after " - ". For example, type "Bank", agent "X"
	 * and account "123456789" give "Bank - X - 6789", while only an account gives "6789", and
	 * nothing at all gives an empty string.
	 */
	public String getShowName() {
		
		StringBuffer sb = new StringBuffer();
		
		if(recipientPaymentTypeDescription != null && !recipientPaymentTypeDescription.trim().equals("")) {
			
			sb.append(recipientPaymentTypeDescription);
			
			if(recipientAgentCDDescription != null && !recipientAgentCDDescription.trim().equals("")) {
				
				sb.append(" - ");
				sb.append(recipientAgentCDDescription);
			}
			
			if(getOfuscateAccount() != null && !getOfuscateAccount().trim().equals("")) {
				sb.append(" - ");
				sb.append(getOfuscateAccount());
			}
		
		} else if (recipientAgentCDDescription != null && !recipientAgentCDDescription.trim().equals("")) {
			
			sb.append(recipientAgentCDDescription);
			
			if(getOfuscateAccount() != null && !getOfuscateAccount().trim().equals("")) {
				sb.append(" - ");
				sb.append(getOfuscateAccount());
			}
			
		} else if (getOfuscateAccount() != null && !getOfuscateAccount().trim().equals("")) {
			
			sb.append(getOfuscateAccount());
			
		}
		
		return sb.toString();
		
	}
	

	@Override
	public void clearData() {
		super.clearData();
		this.recipientPaymentId = null;
		this.recipientPaymentTypeId = null;
		this.recipientPaymentTypeDescription = null;
		this.originCountry = null;
		this.originCurrency = null;
		this.destinationCountry = null;
		this.destinationCurrency = null;
		this.recipientAgentCD = null;
	}

}
