/*
 * Holds one payee from a payee search reply: name, nickname, merchant number, address parts, phone
 * and flags, all as strings. Callers fill it through the constructor or setters and set accountNr
 * separately, since the constructor does not take it. getNickNameOrName picks a display label, and
 * getFriendlyName builds and caches a label that adds the account number. clearData nulls the
 * fields and the cached label so the instance can be reused.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.tools.Tools;

import java.io.Serializable;

/**
 * Data node used for payees in the search payee response
 *
 */
public class SearchPayeeData implements Serializable {
	
	/**
	 * Fallback label used by getNickNameOrName when nickname is null or blank.
	 */
	protected String name;
	protected String nickname;
	protected String merchantNr;
	protected String address1;
	protected String address2;
	protected String city;
	protected String state;
	protected String fiveDigitZIP;
	protected String fourDigitZIP;
	protected String twoDigitZIP;
	protected String phoneNr;
	/**
	 * Kept as the raw string from the reply; no parsing to a boolean is done here.
	 */
	protected String addressOnFile;
	protected String merchantZipRequired;
	/**
	 * Not set by the constructor; only setAccountNr fills it. getFriendlyName appends it when
	 * present.
	 */
	protected String accountNr;
	/**
	 * Lazily built cache for getFriendlyName. Only clearData resets it; the setters do not, so a
	 * label built before setNickname or setAccountNr is not rebuilt afterwards.
	 */
	protected String friendlyName;
	
	
	/**
	 * Leaves every field null, including accountNr and the cached label.
	 */
	public SearchPayeeData() {
		super();
	}
	
	/**
	 * Constructor for the SearchPayeeData class used to store payee data
	 * @param name
	 * @param nickname
	 * @param merchantNr
	 * @param address1
	 * @param address2
	 * @param city
	 * @param state
	 * @param fiveDigitZIP
	 * @param fourDigitZIP
	 * @param twoDigitZIP
	 * @param phoneNr
	 * @param addressOnFile
	 * @param merchantZipRequired
	 */
	public SearchPayeeData( String name, String nickname, String merchantNr, String address1, String address2, 
			                String city, String state, String fiveDigitZIP, String fourDigitZIP, String twoDigitZIP,
			                String phoneNr, String addressOnFile, String merchantZipRequired ) {
		this.name = name;
		this.nickname = nickname;
		this.merchantNr = merchantNr;
		this.address1 = address1;
		this.address2 = address2;
		this.city = city;
		this.state = state;
		this.fiveDigitZIP = fiveDigitZIP;
		this.fourDigitZIP = fourDigitZIP;
		this.twoDigitZIP = twoDigitZIP;
		this.phoneNr = phoneNr;
		this.addressOnFile = addressOnFile;
		this.merchantZipRequired = merchantZipRequired;
	}
	
	public String getNickname() {
		return nickname;
	}
	public void setNickname( String nickname ) {
		this.nickname = nickname;
	}
	public String getMerchantNr() {
		return merchantNr;
	}
	public void setMerchantNr( String merchantNr ) {
		this.merchantNr = merchantNr;
	}
	public String getAddress1() {
		return address1;
	}
	public void setAddress1( String address1 ) {
		this.address1 = address1;
	}
	public String getAddress2() {
		return address2;
	}
	public void setAddress2( String address2 ) {
		this.address2 = address2;
	}
	public String getCity() {
		return city;
	}
	public void setCity( String city ) {
		this.city = city;
	}
	public String getState() {
		return state;
	}
	public void setState( String state ) {
		this.state = state;
	}
	public String getFiveDigitZIP() {
		return fiveDigitZIP;
	}
	public void setFiveDigitZIP( String fiveDigitZIP ) {
		this.fiveDigitZIP = fiveDigitZIP;
	}
	public String getFourDigitZIP() {
		return fourDigitZIP;
	}
	public void setFourDigitZIP( String fourDigitZIP ) {
		this.fourDigitZIP = fourDigitZIP;
	}
	public String getTwoDigitZIP() {
		return twoDigitZIP;
	}
	public void setTwoDigitZIP( String twoDigitZIP ) {
		this.twoDigitZIP = twoDigitZIP;
	}
	public String getPhoneNr() {
		return phoneNr;
	}
	public void setPhoneNr( String phoneNr ) {
		this.phoneNr = phoneNr;
	}
	public String getAddressOnFile() {
		return addressOnFile;
	}
	public void setAddressOnFile( String addressOnFile ) {
		this.addressOnFile = addressOnFile;
	}
	public String getMerchantZipRequired() {
		return merchantZipRequired;
	}
	public void setMerchantZipRequired( String merchantZipRequired ) {
		this.merchantZipRequired = merchantZipRequired;
	}
		
	/**
	 * Return the nickname of this payee or the name if the nickname is empty
	 * @return
	 */
	public String getNickNameOrName() {
		String retVal = getNickname(); 
		// A nickname of only spaces counts as empty. For example, nickname "  " with name "Gas Co"
		// returns "Gas Co".
		if ( retVal == null || retVal.trim().equals( "" ) ) {
			retVal = getName();
			// The method never returns null: with no usable nickname and a null name it returns
			// the empty string.
			if( retVal == null ) {
				retVal = "";
			}
		}
		return retVal;
	}	
	
	/**
	 * Return the friendly name of this payee, based on the nickname and account number
	 * @return
	 */
	public String getFriendlyName() {
		// The label is built on the first call only. Because an empty result is still a non-null
		// string, it is cached too.
		if( friendlyName == null ) {
			StringBuffer sb = new StringBuffer();
			sb.append( getNickNameOrName() );
			// getNickNameOrName never returns null, so in effect the separator is added only when
			// there is a non-empty label and an account number. For example, "Rent" with an
			// account gives "Rent | " followed by the helper's output.
			if( ( getNickNameOrName() != null && !getNickNameOrName().equals( "" ) ) && accountNr != null )
				sb.append( " | " );
			// With no nickname or name but an account number, the label is just the helper's
			// rendering of accountNr, with no separator.
			if( accountNr != null )
				sb.append( Tools.obfuscatePayeeAccountNumber(accountNr) );
			friendlyName = sb.toString();
		}
		return friendlyName;
	}

	
	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	/**
	 * Does not clear friendlyName, so call it before the first getFriendlyName if the label should
	 * include the account.
	 */
	public void setAccountNr( String accountNr ) {
		this.accountNr = accountNr;
	}

	public String getAccountNr() {
		return accountNr;
	}

	/**
	 * Also drops the cached friendlyName, so the next getFriendlyName rebuilds it from current
	 * fields. nickname is not among the fields reset here.
	 */
	public void clearData() {
		this.name = null;
		this.merchantNr = null;
		this.friendlyName = null;
		this.address1 = null;
		this.address2 = null;
		this.city = null;
		this.state = null;
		this.fiveDigitZIP = null;
		this.fourDigitZIP = null;
		this.twoDigitZIP = null;
		this.phoneNr = null;
		this.addressOnFile = null;
		this.merchantZipRequired = null;
		this.accountNr = null;
	}
}
