/*
 * Rebuilds a list of FAQEntryData from a parsed FAQ response, one entry per "entry" element under
 * "help", kept in response order. Each update and each clearData empties the list, and the index
 * getters read it directly.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.FAQEntries;
import com.rensatec.compass.model.parsing.FAQEntry;
import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.model.parsing.responses.FAQEntriesResponse;

import java.util.ArrayList;

public class FAQEntryListData extends ParseableObject {
	private ArrayList<FAQEntryData> faqEntries;

    {
        faqEntries = new ArrayList<FAQEntryData>();
    }
	
	public int getFAQEntryCount() {
		return faqEntries.size();
	}
	
	/**
	 * Positions at or past the end give null; negative positions are not checked.
	 */
	public FAQEntryData getFAQEntriesAtPosition(int position) {
		FAQEntryData faqEntry = null;
		if (position < faqEntries.size()) {
			faqEntry = faqEntries.get(position);
		}
		return faqEntry;
	}
	
	public int getFAQEntryPosition(FAQEntryData faqEntry) {
		return faqEntries.indexOf(faqEntry);
	}
	
	public void addFAQEntry(FAQEntryData faqEntry) {
		if (faqEntry != null) {
			faqEntries.add(faqEntry);
		}
	}
	
	/**
	 * Clears first, so a null response or a missing "help" block yields an empty list.
	 */
	public void updateFromResponse(FAQEntriesResponse faqResponse) {
		clearData();
		if (faqResponse != null) {
			FAQEntries faqEntries = (FAQEntries) faqResponse.getValue("help");
			if (faqEntries != null) {
				int count = faqEntries.getSizeOfArray("entry");
				for (int i=0; i<count; i++) {
					FAQEntry faqEntry = (FAQEntry) faqEntries.getValueFromArray("entry", i);
					String question = faqEntry.getValueAsString("question", null);
					String answerURL = faqEntry.getValueAsString("answer", null);
			
					FAQEntryData faqEntryData = new FAQEntryData(question, answerURL);
					addFAQEntry(faqEntryData);
				}
			}
		}
	}
	
	/**
	 * Calls clearData on each entry before removing it, so entries handed out earlier lose their
	 * question and URL.
	 */
	public void clearData() {
		for (int i=0; i<faqEntries.size(); i++) {
			faqEntries.get(i).clearData();
		}
		faqEntries.clear();
	}
}
