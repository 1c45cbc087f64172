/*
 * Holds phone contacts in a list that callers fill with addContact and order on demand with sort,
 * which compares each contact's displayed name without regard to case. Nothing sorts
 * automatically, so sort must be called after adding contacts if position order matters.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PhoneContactsListData extends MonarchErrorData {
    private ArrayList <PhoneContactData> contactsList;
    private Comparator <PhoneContactData> contactsSorter;
    
    public PhoneContactsListData() {
        super();
        this.contactsList = new ArrayList <PhoneContactData> ();
        this.contactsSorter = new SortAlphabetic();
    }
    
    public int getContactsCount() {
        return this.contactsList.size();
    }
    
    public PhoneContactData getContactAtPosition(int position) {
        PhoneContactData contact = null;
        
        // Positions at or past the end give null.
        if(position < this.contactsList.size()) {
            contact = this.contactsList.get(position); 
        }
        return contact;
    }
    
    public int getContactPosition(PhoneContactData contact) {
        return this.contactsList.indexOf(contact);
    }
    
    /**
     * Adds a PhoneContactData instance to the contacts list
     * @param contact
     */
    public void addContact(PhoneContactData contact) {
        // Duplicates are rejected with contains, which uses PhoneContactData.equals and scans the
        // whole list on every add.
        if(contact != null && !this.contactsList.contains(contact)) {
            contactsList.add(contact);
        }
    }
    
    /**
     * Sort the list of contacts
     */
    public void sort() {
        Collections.sort(this.contactsList, this.contactsSorter);
    }
    
    //Setters and getters
    public ArrayList<PhoneContactData> getContactsList() {
        return contactsList;
    }
    
    /**
     * Replaces the list reference outright, so a later clearData calls clearData on the caller's
     * contacts and empties the caller's list.
     */
    public void setContactsList(ArrayList<PhoneContactData> contactsList) {
        this.contactsList = contactsList;
    }
    
    @Override
    public void clearData() {
        super.clearData();
        
        int i;
        for(i=0;i<this.contactsList.size();i++) {
            this.contactsList.get(i).clearData();
        }
        
        this.contactsList.clear();
    }
    
    /**
     * Compares getDisplayedName after lowercasing both with the Tools locale, so "anna" and "Bob"
     * order as anna, then bob.
     */
    private class SortAlphabetic implements Comparator <PhoneContactData> {

        @Override
        public int compare(PhoneContactData contact1, PhoneContactData contact2) {
            String playerName1 = contact1.getDisplayedName();
            String playerName2 = contact2.getDisplayedName();
            return playerName1.toLowerCase(Tools.getStringCaseComparisonLocale()).compareTo(playerName2.toLowerCase(Tools.getStringCaseComparisonLocale()));
        }
        
    }
}
