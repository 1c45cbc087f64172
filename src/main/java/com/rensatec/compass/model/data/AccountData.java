/*
 * Holds one account's identifying data, balances, flags and check-printing details as a
 * Serializable value object. The two constructors fill the fields, and the getters and setters
 * then expose them. Display strings are built lazily from the number, nickname or description and
 * the available balance, then cached in three fields. clearData nulls most identity and cache
 * fields so the cached strings are rebuilt on their next request, and toString returns the cached
 * name-plus-amount text.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.tools.Tools;

import java.io.Serializable;

/**
 * This class contains information about an account.
 */
public class AccountData implements Serializable {
	/**
	 * The numeric balances and their String forms are stored independently; nothing in this class
	 * derives one from the other, and only availableBalance feeds the display text.
	 */
	protected double postedBalance;
	protected double availableBalance;
	protected String postedBalanceString;
	protected String availableBalanceString;

	protected String currency;

	protected String routingNumber;
	protected String number;
	protected String type;
	protected String description;
	protected String nickname;

	protected boolean billPaymentEnabled;
	protected boolean isExternal;
	protected boolean isConfirmedStatus;

	/**
	 * These private fields are only readable through getters after construction, except
	 * isPreferredAccount, which also has a setter.
	 */
	private boolean isBankingEnabled;
	private boolean isDefaultPpsReceiveAccount;
	private boolean isBillingAccount;
	private boolean isPreferredAccount;
	private String  primaryAccountOwner;
	private String  secondaryAccountOwner;
	private String  checkPrintAddress1;
	private String  checkPrintAddress2;
	private String  checkPrintAddressCity;
	private String  checkPrintAddressState;
	private String  checkPrintAddressTwoDigitZIP;
	private String  checkPrintAddressFourDigitZIP;
	private String  checkPrintAddressFiveDigitZIP;
	private String  businessName;
	private String  startingCheckNr;
	
	// Auxiliary values
	protected String sortingName;
	/**
	 * Lazily built display caches; null means "not built yet", and once set they are reused until
	 * clearData nulls them again.
	 */
	protected String friendlyName;
	protected String friendlyNamePlusAmount;

	public AccountData (String routingNumber,
						String number,
						String type,
						String description,
						String nickname,
						boolean billPaymentEnabled,
						boolean isExternal,
						boolean isConfirmedStatus,
						String currency,
						double postedBalance,
						double availableBalance,
						boolean isBankingEnabled,
						boolean isDefaultPpsReceiveAccount,
						boolean isBillingAccount,
						boolean isPreferredAccount,
						String  primaryAccountOwner,
						String  secondaryAccountOwner,
						String  address1,
						String  address2,
						String  city,
						String  state,
						String  twoDigitZIP,
						String  fourDigitZIP,
						String  fiveDigitZIP,
						String  businessName,
						String  startingCheckNr )
	{
		this.routingNumber     = routingNumber;
		this.number            = number;
		this.type              = type;
		this.description       = description;
		this.nickname          = nickname;
		this.billPaymentEnabled = billPaymentEnabled;
		this.isExternal        = isExternal;
		this.isConfirmedStatus  = isConfirmedStatus;

		this.currency  = "USD";                      // always USD
		this.postedBalance = postedBalance;
		this.availableBalance  = availableBalance;
		this.isBankingEnabled = isBankingEnabled;
		this.isDefaultPpsReceiveAccount = isDefaultPpsReceiveAccount;
		this.isBillingAccount = isBillingAccount;
		this.isPreferredAccount = isPreferredAccount;
		this.primaryAccountOwner = primaryAccountOwner;
		this.secondaryAccountOwner = secondaryAccountOwner;
		this.checkPrintAddress1 = address1;
		this.checkPrintAddress2 = address2;
		this.checkPrintAddressCity = city;
		this.checkPrintAddressState = state;
		this.checkPrintAddressTwoDigitZIP = twoDigitZIP;
		this.checkPrintAddressFourDigitZIP = fourDigitZIP;
		this.checkPrintAddressFiveDigitZIP = fiveDigitZIP;
		this.businessName = businessName;
		this.startingCheckNr = startingCheckNr;
	}

	/**
	 * This shorter form never sets description, the balances or the check-print address fields, so
	 * description and addresses stay null and both balances stay 0.0 until the setters are called.
	 */
	public AccountData (String routingNumber,
						String number,
						String type,
						String nickname,
						boolean billPaymentEnabled,
						boolean isExternal,
						boolean isConfirmedStatus,
						boolean isBankingEnabled,
						boolean isDefaultPpsReceiveAccount,
						boolean isBillingAccount,
						boolean isPreferredAccount,
						String  primaryAccountOwner,
						String  secondaryAccountOwner,
						String  businessName,
						String  startingCheckNr )
	{
		this.routingNumber     = routingNumber;
		this.number            = number;
		this.type              = type;
		this.nickname          = nickname;
		this.billPaymentEnabled = billPaymentEnabled;
		this.isExternal        = isExternal;
		this.isConfirmedStatus  = isConfirmedStatus;

		this.currency  = "USD";      // always USD
		this.isBankingEnabled = isBankingEnabled;
		this.isDefaultPpsReceiveAccount = isDefaultPpsReceiveAccount;
		this.isBillingAccount = isBillingAccount;
		this.isPreferredAccount = isPreferredAccount;
		this.primaryAccountOwner = primaryAccountOwner;
		this.secondaryAccountOwner = secondaryAccountOwner;
		this.businessName = businessName;
		this.startingCheckNr = startingCheckNr;
	}

	public double getPostedBalance () {
		return this.postedBalance;
	}

	public void setPostedBalance (double postedBalance) {
		this.postedBalance = postedBalance;
	}

	public double getAvailableBalance () {
		return this.availableBalance;
	}

	public void setAvailableBalance (double availableBalance) {
		this.availableBalance = availableBalance;
	}

	public String getPostedBalanceString () {
		return this.postedBalanceString;
	}

	public void setPostedBalanceString (String postedBalance) {
		this.postedBalanceString = postedBalance;
	}

	public String getAvailableBalanceString () {
		return this.availableBalanceString;
	}

	public void setAvailableBalanceString (String availableBalance) {
		this.availableBalanceString = availableBalance;
	}

	public String getCurrency () {
		return this.currency;
	}

	public void setCurrency (String currency) {
		this.currency = currency;
	}

	public String getRoutingNumber () {
		return this.routingNumber;
	}

	public void setRoutingNumber (String routingNumber) {
		this.routingNumber = routingNumber;
	}

	public String getNumber () {
		return this.number;
	}

	public void setNumber (String number) {
		this.number = number;
	}

	public String getType () {
		return this.type;
	}

	public void setType (String type) {
		this.type = type;
	}

	public String getDescription () {
		return this.description;
	}

	public void setDescription (String description) {
		this.description = description;
	}

	public String getNickname () {
		return this.nickname;
	}

	public void setNickname (String nickname) {
		this.nickname = nickname;
	}

	public boolean isBillPaymentEnabled () {
		return this.billPaymentEnabled;
	}

	public void setBillPaymentEnabled (boolean billPaymentEnabled) {
		this.billPaymentEnabled = billPaymentEnabled;
	}

	public boolean isBankingEnabled () {
		return isBankingEnabled;
	}

	public boolean isBillingAccount () {
		return isBillingAccount;
	}

	public boolean isDefaultPpsReceiveAccount () {
		return isDefaultPpsReceiveAccount;
	}

	public void setPreferredAccount (boolean preferred) {
		isPreferredAccount = preferred;
	}

	public boolean isPreferredAccount () {
		return isPreferredAccount;
	}

	public String getPrimaryAccountOwner () {
		return primaryAccountOwner;
	}

	public String getCheckPrintAddress1 () {
		return checkPrintAddress1;
	}

	public String getCheckPrintAddressCity () {
		return checkPrintAddressCity;
	}

	public String getCheckPrintAddressState () {
		return checkPrintAddressState;
	}

	public String getCheckPrintAddressFiveDigitZIP () {
		return checkPrintAddressFiveDigitZIP;
	}

	public String getSecondaryAccountOwner () {
		return secondaryAccountOwner;
	}

	public String getCheckPrintAddress2 () {
		return checkPrintAddress2;
	}

	public String getCheckPrintAddressFourDigitZIP () {
		return checkPrintAddressFourDigitZIP;
	}

	public String getCheckPrintAddressTwoDigitZIP () {
		return checkPrintAddressTwoDigitZIP;
	}

	public String getBusinessName () {
		return businessName;
	}

	public String getStartingCheckNr () {
		return startingCheckNr;
	}

	public boolean isExternal () {
		return this.isExternal;
	}

	public boolean isConfirmedStatus () {
		return this.isConfirmedStatus;
	}

	public void setExternal (boolean isExternal) {
		this.isExternal = isExternal;
	}

	/**
	 * The sort key is copied from the friendly name on first use only, so it keeps that value even
	 * if the friendly name is later rebuilt after clearData.
	 */
	public String getSortingName () {
		if (this.sortingName == null) {
			this.sortingName = getFriendlyName();
		}
		return this.sortingName;
	}

	public String getFriendlyName () {
		// The name is built once; setNickname, setNumber and setDescription do not reset this
		// cache, so only clearData causes a rebuild.
		if (this.friendlyName == null) {
			String obfuscatedNumber = Tools.obfuscateAccountNumber(this.number);
			StringBuffer sb = new StringBuffer ();
			
			boolean nicknameUsed = false;

			// A nickname that is null or only whitespace is skipped, and the trimmed text is used
			// otherwise.
			if (this.nickname != null) {
				String trimmedNickname = this.nickname.trim();
				if (trimmedNickname.length() > 0) {
					nicknameUsed = true;
					sb.append(trimmedNickname);
					
					// The separator is added only when a converted number follows, so the result
					// never ends in " | ".
					if (obfuscatedNumber != null) {
						sb.append (" | ");
					}
				}
			}
			
			// The description is a fallback used only when no usable nickname was appended.
			if (!nicknameUsed && this.description != null) {
				String trimmedDescription = this.description.trim();
				if (trimmedDescription.length() > 0) {
					sb.append(trimmedDescription);

					if (obfuscatedNumber != null) {
						sb.append (" | ");
					}
				}
			}

			// Example: nickname "  Savings " with converted number C gives "Savings | C"; a blank
			// nickname, description "Checking" and a null conversion give "Checking"; if all three
			// are missing the result is the empty string.
			if (obfuscatedNumber != null) {
				sb.append(obfuscatedNumber);
			}
			// Once built the value is never null, only possibly empty, so later calls skip the
			// whole block.
			this.friendlyName = sb.toString();
		}

		return this.friendlyName;
	}

	/**
	 * Built once from the friendly name plus the available balance formatted by Tools with the
	 * stored currency, e.g. "Savings | C (A)" where A is that formatted amount;
	 * setAvailableBalance and setCurrency do not reset this cache.
	 */
	public String getFriendlyNamePlusAmount () {
		if (this.friendlyNamePlusAmount == null) {
			StringBuffer sb = new StringBuffer ();
			sb.append (getFriendlyName());
			sb.append (" (");
			sb.append (Tools.formatAmountWithCurrency(this.availableBalance, this.currency));
			sb.append (")");
			
			this.friendlyNamePlusAmount = sb.toString();
		}
		
		return this.friendlyNamePlusAmount;
	}

	/**
	 * Clearing the three cache fields is what makes getFriendlyName, getSortingName and
	 * getFriendlyNamePlusAmount recompute on their next call.
	 */
	public void clearData () {
		this.routingNumber     = null;
		this.number            = null;
		this.type              = null;
		this.description       = null;
		this.nickname          = null;
		this.friendlyName      = null;
		this.sortingName       = null;
		this.friendlyNamePlusAmount = null;

		this.billPaymentEnabled = false;
		// Here isExternal becomes true, while primaryAccountOwner, checkPrintAddress1, city,
		// state, the five-digit ZIP and the banking, billing, default-receive and preferred flags
		// keep their previous values.
		this.isExternal        = true;
		this.isConfirmedStatus  = false;

		// With currency null, a later getFriendlyNamePlusAmount passes null to
		// Tools.formatAmountWithCurrency unless setCurrency is called first.
		this.currency  = null;
		this.postedBalance  = 0;
		this.availableBalance   = 0;
		this.secondaryAccountOwner = null;
		this.checkPrintAddress2 = null;
		this.checkPrintAddressTwoDigitZIP = null;
		this.checkPrintAddressFourDigitZIP = null;
		this.businessName = null;
		this.startingCheckNr = null;
	}

	@Override
	public String toString () {
		// Printing or logging the object therefore builds and caches both the friendly name and
		// the name-plus-amount string.
		return getFriendlyNamePlusAmount();
	}
}
