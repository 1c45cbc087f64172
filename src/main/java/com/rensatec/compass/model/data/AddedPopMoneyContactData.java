/*
 * Parses the response to creating a pop money contact into a success flag, the contact's ID and
 * names, and three lists of email, phone and account tokens, on top of the error state passed to
 * the superclass. updateFromResponse clears and refills all of these. getFriendlyName derives a
 * display label from the name fields once and then caches it.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.popmoney.AccountTokens;
import com.rensatec.compass.model.parsing.popmoney.AddPopMoneyContactResultDoc;
import com.rensatec.compass.model.parsing.popmoney.AddedPopMoneyContact;
import com.rensatec.compass.model.parsing.popmoney.EmailTokens;
import com.rensatec.compass.model.parsing.popmoney.PhoneTokens;
import com.rensatec.compass.model.parsing.responses.AddPopMoneyContactResponse;

import java.util.ArrayList;

/**
 * This object stores data from a contact added to the pop money contact list. 
 */
public class AddedPopMoneyContactData extends MonarchErrorData {
	
	protected String id;
	protected String firstName;
	protected String lastName;
	protected String nickname;
	protected ArrayList<EmailTokenData> emails;
	protected ArrayList<PhoneTokenData> phones;
	protected ArrayList<AccountTokenData> accounts;
	protected String friendlyName;
	/**
	 * Read from the result doc with a false default, so a missing flag counts as failure.
	 */
	private boolean success = false;
	
	/**
	 * Calling clearData here puts a new instance in the same state as one cleared later: success
	 * is false, and the strings and lists are null.
	 */
	public AddedPopMoneyContactData() {
		clearData();
	}

	public void updateFromResponse(AddPopMoneyContactResponse response) {
		clearData();
		if (response != null) {
			// The result doc is stored under "CreateContactResultDoc". If it is absent, nothing
			// else is read and every field stays cleared.
			AddPopMoneyContactResultDoc resultDoc = (AddPopMoneyContactResultDoc) response.getValue("CreateContactResultDoc");
			if (resultDoc != null) {
				// error
				MonarchOldError monarchOldError = (MonarchOldError) resultDoc.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				// errors
				MonarchError monarchError = (MonarchError) resultDoc.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				success = resultDoc.getValueAsBoolean("success", false);
				// contact info
				AddedPopMoneyContact contact = (AddedPopMoneyContact) resultDoc.getValue("createContactDetail");
				if (contact != null) {
				     // personal info	
					id = contact.getValueAsString("contactID", null);			
					firstName = contact.getValueAsString("firstNm", null);
					lastName = contact.getValueAsString("lastNm", null);
					nickname = contact.getValueAsString("nickname", null);				
					// emails
					emails = new ArrayList<EmailTokenData>();
					int mailsCount = contact.getSizeOfArray("emailTokens");
					for (int j = 0; j < mailsCount; j++) {
						EmailTokens email = (EmailTokens) contact.getValueFromArray("emailTokens", j);
						// Null array entries are skipped, so the list can be shorter than
						// mailsCount; the same holds for the phone and account loops below.
						if (email != null) {
							String mailId = email.getValueAsString("emailTokenID", null);
							String address = email.getValueAsString("emailAddress", null);
							EmailTokenData e = new EmailTokenData(mailId, address);
							emails.add(e);
						}
					}
					// phones
					phones = new ArrayList<PhoneTokenData>();
					int phonesCount = contact.getSizeOfArray("phoneTokens");
					for (int j = 0; j < phonesCount; j++) {
						PhoneTokens phone = (PhoneTokens) contact.getValueFromArray("phoneTokens", j);
						if (phone != null) {
							String phoneId = phone.getValueAsString("phoneTokenID", null);
							String number = phone.getValueAsString("phoneNr", null);
							PhoneTokenData p = new PhoneTokenData(phoneId, number);
							phones.add(p);
						}
					}
					// accounts
					accounts = new ArrayList<AccountTokenData>();
					int accountsCount = contact.getSizeOfArray("accountTokens");
					for (int j = 0; j < accountsCount; j++) {
						AccountTokens account = (AccountTokens) contact.getValueFromArray("accountTokens", j);
						if (account != null) {
							String accountId = account.getValueAsString("accountTokenID", null);
							String number = account.getValueAsString("accountNr", null);
							AccountTokenData a = new AccountTokenData(accountId, number);
							accounts.add(a);
						}
					}					
				}
			}
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public ArrayList<EmailTokenData> getEmails() {
		return emails;
	}

	public void setEmails(ArrayList<EmailTokenData> emails) {
		this.emails = emails;
	}

	public ArrayList<PhoneTokenData> getPhones() {
		return phones;
	}

	public void setPhones(ArrayList<PhoneTokenData> phones) {
		this.phones = phones;
	}

	public ArrayList<AccountTokenData> getAccounts() {
		return accounts;
	}

	public void setAccounts(ArrayList<AccountTokenData> accounts) {
		this.accounts = accounts;
	}
	
	/**
	 * Built on the first call from the fields set at that moment and stored in friendlyName; later
	 * calls return the stored text. With nickname "Bo", first name "Ann" and last name "Lee" it is
	 * "Bo - Ann Lee". With only first name "Ann" it is "Ann " with a trailing space. With all
	 * three null it is the empty string.
	 */
	public String getFriendlyName() {
		if (friendlyName == null) {
			StringBuffer sb = new StringBuffer();
			// nickname
			if (nickname != null) {
				sb.append(nickname);
				sb.append(" - ");
			}
			// first name
			if (firstName != null) {
				sb.append(firstName);
				sb.append(" ");
			}
			// last name
			if (lastName != null) {
				sb.append(lastName);
			}
			friendlyName = sb.toString();
		}
		return friendlyName;
	}

	/**
	 * Clears the superclass error state first, then resets the flag and all contact fields and
	 * lists.
	 */
	public void clearData() {
		super.clearData();
		success = false;
		id = null;
		firstName = null;
		lastName = null;
		nickname = null;
		emails = null;
		phones = null;
		accounts = null;
	}

}
