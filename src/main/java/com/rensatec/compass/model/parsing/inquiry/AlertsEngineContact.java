/*
 * Describes one alerts contact through five simple nodes and no nested objects; it is the element
 * type that AlertsEngineContacts declares under alertsEngineContact.
 */
package com.rensatec.compass.model.parsing.inquiry;

import com.rensatec.compass.model.parsing.ParseableObject;

public class AlertsEngineContact extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"codCountry", "contactNumber", "deliveryData", "deliveryMethodID", "SMSEnabled"};

    public AlertsEngineContact() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
