package com.rensatec.compass.model.data;

import com.rensatec.compass.tools.Tools;

import java.io.Serializable;

/**
 * A transfer payee: its names and address, and the bank account that receives the money.
 */
public class PayeeAccountData implements Serializable {
	private String name;
	private String nickName;
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String zipCode;
	private TransferBankInfoData primaryBankInfoData;

	/**
	 * Cache for getFriendlyName; no method resets it, and it is serialized with the object.
	 */
	private String friendlyName;

	public PayeeAccountData(String name, String nickName, String address1, String address2,
			String city, String state, String zipCode, TransferBankInfoData primaryBankInfoData) {
		this.name = name;
		this.nickName = nickName;
		this.address1 = address1;
		this.address2 = address2;
		this.city = city;
		this.state = state;
		this.zipCode = zipCode;
		this.primaryBankInfoData = primaryBankInfoData;
	}

	public String getName() {
		return name;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZipCode() {
		return zipCode;
	}

	/**
	 * @return the receiving bank account, or null when the payee came without one
	 */
	public TransferBankInfoData getPrimaryBankInfoData() {
		return primaryBankInfoData;
	}

	/**
	 * The trimmed nickname, or else the name, then " | " and the masked number of the receiving
	 * account when there is one. Built once and cached.
	 */
	public String getFriendlyName() {
		if (friendlyName == null) {
			String dispNumber = null;
			// Both the bank info and its account number must exist; otherwise neither a number nor
			// a separator is shown.
			if (primaryBankInfoData != null && primaryBankInfoData.getAcctNumber() != null) {
				dispNumber = Tools.obfuscateAccountNumber(primaryBankInfoData.getAcctNumber());
			}
			StringBuffer sb = new StringBuffer();
			String shownName = null;
			if (nickName != null && nickName.trim().length() > 0) {
				shownName = nickName.trim();
			} else if (name != null && name.trim().length() > 0) {
				shownName = name.trim();
			}
			// Example: nickName "" and name " Rent " give "Rent", followed by " | " and the masked
			// number when an account exists. No usable name and no account give the empty string.
			if (shownName != null) {
				sb.append(shownName);
				if (dispNumber != null) {
					sb.append(" | ");
				}
			}
			if (dispNumber != null) {
				sb.append(dispNumber);
			}
			friendlyName = sb.toString();
		}
		return friendlyName;
	}
}
