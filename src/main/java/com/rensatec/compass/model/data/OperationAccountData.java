package com.rensatec.compass.model.data;

import com.rensatec.compass.tools.Tools;

import java.io.Serializable;

/**
 * An account of the operation account list. Balances are kept as the text received. branch is a
 * string of flags, one character each, and the action, Y or N, tells whether the account is to be
 * active for bill payment when the list is sent back.
 */
public class OperationAccountData implements Serializable {
	private String typedesc;
	private String type;
	/**
	 * Numeric form of type, parsed once in the constructor; it is 0 when type is null or not a
	 * number, since Integer.parseInt throws NumberFormatException for both.
	 */
	private int typeInt;
	private String number;
	private String show;
	private String bankaba;
	private String branch;
	private String nick;
	private String description;
	private boolean activeForBillPayment;
	private String postedBalance;
	private String availableBalance;
	private String currency;

	/**
	 * Cache for getFriendlyName. No method resets it, and as a non-transient field it is
	 * serialized along with the other fields.
	 */
	private String friendlyName;

	/**
	 * A type that is not a number gives a type code of 0.
	 */
	public OperationAccountData(String typedesc, String type, String number, String show,
			String bankaba, String branch, String nick, String description,
			boolean activeForBillPayment, String postedBalance, String availableBalance,
			String currency) {
		this.typedesc = typedesc;
		this.type = type;
		this.number = number;
		this.show = show;
		this.bankaba = bankaba;
		this.branch = branch;
		this.nick = nick;
		this.description = description;
		this.activeForBillPayment = activeForBillPayment;
		this.postedBalance = postedBalance;
		this.availableBalance = availableBalance;
		this.currency = currency;
		try {
			this.typeInt = Integer.parseInt(type);
		} catch (NumberFormatException nfe) {
			// type code stays 0
		}
	}

	public String getTypedesc() {
		return typedesc;
	}

	public String getType() {
		return type;
	}

	public int getTypeInt() {
		return typeInt;
	}

	public String getNumber() {
		return number;
	}

	public String getShow() {
		return show;
	}

	public String getBankaba() {
		return bankaba;
	}

	public String getBranch() {
		return branch;
	}

	public String getNick() {
		return nick;
	}

	public String getDescription() {
		return description;
	}

	public String getPostedBalance() {
		return postedBalance;
	}

	public String getAvailableBalance() {
		return availableBalance;
	}

	public String getCurrency() {
		return currency;
	}

	/**
	 * The operation account list carries no third-party status, so none of its accounts has one.
	 */
	public boolean getHasThirdParty() {
		return false;
	}

	public void setActiveForBillPayment(boolean activeForBillPayment) {
		this.activeForBillPayment = activeForBillPayment;
	}

	/**
	 * @return 'Y' when the account is to be active for bill payment, else 'N'
	 */
	public char getAction() {
		return activeForBillPayment ? 'Y' : 'N';
	}

	/**
	 * The trimmed nickname, or else the description, then " | " and the masked number. Built once
	 * and cached.
	 */
	public String getFriendlyName() {
		// Built on the first call only. The nick, description and number it reads have no setters,
		// so the label cannot fall out of step with them.
		if (friendlyName == null) {
			String dispNumber = Tools.obfuscateAccountNumber(number);
			StringBuffer sb = new StringBuffer();
			String name = null;
			if (nick != null && nick.trim().length() > 0) {
				name = nick.trim();
			} else if (description != null && description.trim().length() > 0) {
				name = description.trim();
			}
			// Example: with nick " Main " the label is "Main | " followed by the masked number.
			// With no usable name and no number it is the empty string.
			if (name != null) {
				sb.append(name);
				// The separator appears only when a masked number follows, so a name alone has no
				// trailing " | ".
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
