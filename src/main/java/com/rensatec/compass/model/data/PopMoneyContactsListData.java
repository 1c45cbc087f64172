/*
 * Holds a list of payment contacts built from a contacts response and keeps the list ordered by
 * each contact's last-update date, newest first. updateFromResponse first empties the list and the
 * inherited error state. It then passes any old-style and new-style error nodes to the base class
 * and turns each contact node, with its email, phone and account token arrays, into a contact data
 * object before sorting once. addContact sorts again after every insertion, so any position from
 * getContactPosition or used with getContactAtPosition can change after each add or refresh.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.popmoney.AccountTokens;
import com.rensatec.compass.model.parsing.popmoney.EmailTokens;
import com.rensatec.compass.model.parsing.popmoney.PhoneTokens;
import com.rensatec.compass.model.parsing.popmoney.PopMoneyContacts;
import com.rensatec.compass.model.parsing.popmoney.PopMoneyContactsResultDoc;
import com.rensatec.compass.model.parsing.responses.PopMoneyContactsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The Class PopMoneyContactsListData.
 */
public class PopMoneyContactsListData extends MonarchErrorData {
    /** THe list of contacts. */
    private ArrayList<PopMoneyContactData> contactsList;
    /**
     * Orders contacts by last-update date, newest first; reSort applies it on every add and every
     * refresh.
     */
    private Comparator<PopMoneyContactData> contactsSorter;
	
	public PopMoneyContactsListData() {
        contactsList = new ArrayList<PopMoneyContactData>();
        contactsSorter = new SortAlphabetic();
	}
	
	/**
	 * Gets the number of contacts.
	 *
	 * @return the contacts count
	 */
	public int getContactsCount() {
	    return contactsList.size();
	}
	
	/**
	 * Gets the contact at position.
	 *
	 * @param position the position
	 * @return the contact at position
	 */
	public PopMoneyContactData getContactAtPosition(int position) {
	    PopMoneyContactData contact = null;
	    // A position at or beyond the end gives null instead of an exception; a negative position
	    // is not checked, so callers must pass zero or more.
	    if (position < contactsList.size()) {
	        contact = contactsList.get(position);
	    }
	    return contact;
	}
	
	public int getContactPosition(PopMoneyContactData contact) {
	    // Gives -1 when the contact is not in the list; the value reflects the current sort order,
	    // so it can change after the next add.
	    return contactsList.indexOf(contact);
	}

	public void addContact(PopMoneyContactData contact) {
		// Null contacts are ignored. Each accepted add resorts the whole list, so the new contact
		// lands by its date rather than at the end.
		if (contact != null) {
			contactsList.add(contact);
			reSort();
		}
	}

	/**
	 * Gets the contacts list.
	 *
	 * @return the contactsList
	 */
	public ArrayList<PopMoneyContactData> getContactsList() {
		// This is the live list, not a copy: callers who add to it bypass sorting and also see
		// later clears and refreshes.
		return contactsList;
	}

	/**
	 * Sets the contacts list.
	 *
	 * @param contactsList the contactsList to set
	 */
	public void setContactsList(ArrayList<PopMoneyContactData> contactsList) {
		// The given list is stored as is and not sorted; order comes back only with the next
		// addContact or updateFromResponse.
		this.contactsList = contactsList;
	}

	public void updateFromResponse(PopMoneyContactsResponse response) {
	    // Runs first, so a null response or a missing result document leaves an empty list and
	    // cleared error state instead of the previous data.
	    clearData();
	    if (response != null) {
			PopMoneyContactsResultDoc resultDoc = (PopMoneyContactsResultDoc)response.getValue("GetContactsResultDoc");
			if (resultDoc != null) {
				MonarchOldError monarchOldError = (MonarchOldError)resultDoc.getValue("error");
	            if (monarchOldError != null) {
	                // Both error formats are handed to the base class when present, and neither
	                // stops the contacts below from being parsed.
	                super.updateFromResponse(monarchOldError);
	            }
				
				MonarchError monarchError = (MonarchError)resultDoc.getValue("errors");
	            if (monarchError != null) {
	                super.updateFromResponse(monarchError);
	            }
				
	            contactsList.clear();
	            String id;
	            String firstName;
	            String lastName;
	            String nickname;
	            Date lastUpdate;
	            String status;
	            ArrayList<EmailTokenData> emails;
	            ArrayList<PhoneTokenData> phones;
	            ArrayList<AccountTokenData> accounts;
	            EmailTokenData e;
	            PhoneTokenData p;
	            AccountTokenData a;
	            
	            PopMoneyContactData contactData;
	            // Contact entries that come back null are skipped, so the list can end up shorter
	            // than count.
	            int count = resultDoc.getSizeOfArray("contacts");
	            for (int i=0; i<count; i++) {
	                PopMoneyContacts contact = (PopMoneyContacts)resultDoc.getValueFromArray("contacts", i);
	                if (contact != null) {
	                    id = contact.getValueAsString("id", null);
	                    firstName = contact.getValueAsString("firstNm", null);
	                    lastName = contact.getValueAsString("lastNm", null);
	                    nickname = contact.getValueAsString("nickname", null);
	                    lastUpdate = contact.getValueAsCompleteDate("lastUpdate", null);
	                    status = contact.getValueAsString("status", null);
	                    
	                    emails = new ArrayList<EmailTokenData>();
	                    String mailId;
	                    String address;
	                    int mailsCount = contact.getSizeOfArray("emailTokens");
	                    for (int cnt=0; cnt<mailsCount; cnt++) {
	                    	EmailTokens email = (EmailTokens)contact.getValueFromArray("emailTokens", cnt);
	                    	if (email != null) {
	                    	    mailId = email.getValueAsString("emailTokenID", null);
	                    	    address = email.getValueAsString("emailAddress", null);
	                    	    // Tokens whose address is null, empty or only spaces are dropped.
	                    	    // For example, three email tokens where one address is blank and
	                    	    // one is missing give a single EmailTokenData.
	                    	    if ((address != null) && (!address.trim().equals(""))) {
		                    	    e = new EmailTokenData(mailId, address);
		                    	    emails.add(e);
	                    	    }
	                    	}
	                    }
	                    
	                    phones = new ArrayList<PhoneTokenData>();
	                    String phoneId;
	                    String number;
	                    int phonesCount = contact.getSizeOfArray("phoneTokens");
	                    for (int cnt=0; cnt<phonesCount; cnt++) {
	                    	PhoneTokens phone = (PhoneTokens)contact.getValueFromArray("phoneTokens", cnt);
	                    	if (phone != null) {
	                    	    phoneId = phone.getValueAsString("phoneTokenID", null);
	                    	    number = phone.getValueAsString("phoneNr", null);
	                    	    // Phone tokens follow the same rule: a blank or missing number
	                    	    // drops the token, but a missing token id does not.
	                    	    if ((number != null) && (!number.trim().equals(""))) {
		                    	    p = new PhoneTokenData(phoneId, number);
		                    	    phones.add(p);
	                    	    }
	                    	}
	                    }
	                    
	                    accounts = new ArrayList<AccountTokenData>();
	                    String accountId;
	                    int accountsCount = contact.getSizeOfArray("accountTokens");
	                    for (int cnt=0; cnt<accountsCount; cnt++) {
	                    	AccountTokens account = (AccountTokens)contact.getValueFromArray("accountTokens", cnt);
	                    	if (account != null) {
	                    	    accountId = account.getValueAsString("accountTokenID", null);
	                    	    number = account.getValueAsString("accountNr", null);
	                    	    // Account tokens reuse the number variable and are filtered the
	                    	    // same way, on a blank or missing account number.
	                    	    if ((number != null) && (!number.trim().equals(""))) {
		                    	    a = new AccountTokenData(accountId, number);
		                    	    accounts.add(a);
	                    	    }
	                    	}
	                    }
	                    
	                    contactData = new PopMoneyContactData(id, firstName, lastName, nickname,
	                    		lastUpdate, status, emails, phones, accounts);
	                    contactsList.add(contactData);
	                }
	            }
	            
	            // Sorts once after all contacts are appended, rather than once per contact as
	            // addContact does.
	            reSort();
			}
		}
	}
	
	private void reSort() {
        Collections.sort(contactsList, contactsSorter);
	}
	
	@Override
	public void clearData() {
	    super.clearData();
        
        // Each contact is cleared before the list is emptied, so any contact reference a caller
        // still holds has also had clearData called on it.
        for (int i=0; i<contactsList.size(); i++) {
            PopMoneyContactData contact = contactsList.get(i);
            contact.clearData();
        }
        contactsList.clear();
	}
	
    private class SortAlphabetic implements Comparator<PopMoneyContactData> {
        @Override
        public int compare(PopMoneyContactData contact1, PopMoneyContactData contact2) {
        	// Either date may be null. Contacts without a date sort after dated ones; two undated
        	// contacts compare as equal and keep their relative order, because Collections.sort is stable.
        	Date d1 = contact1.getLastUpdate();
        	Date d2 = contact2.getLastUpdate();
            if ((d1 != null) && (d2 != null)) {
            	// Negating compareTo puts the later date first: a contact updated on day 10
            	// compares below one updated on day 3, so it sorts earlier.
            	return -d1.compareTo(d2);
            } else if (d1 != null) {
            	return -1;
            } else if (d2 != null) {
            	return 1;
            } else {
            	return 0;
            }
        }
    }
}
