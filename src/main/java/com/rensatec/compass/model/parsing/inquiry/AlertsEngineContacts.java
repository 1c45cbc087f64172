/*
 * Wraps a contact list. Its only entry, alertsEngineContact, sits in the array table and maps to
 * inquiry.AlertsEngineContact; InquiryResponse reaches this wrapper through alertsEngineContacts.
 */
package com.rensatec.compass.model.parsing.inquiry;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AlertsEngineContacts extends ParseableObject {

    private static String[][] arrayParseableObjects = {{"alertsEngineContact", "inquiry.AlertsEngineContact"}};

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = null;

    public AlertsEngineContacts() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
