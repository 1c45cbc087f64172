/*
 * Top of the inquiry reply, with no simple nodes, only four nested objects. These are the two
 * error forms, the iteProfile profile and the alertsEngineContacts wrapper, which in turn holds
 * the array of contacts.
 */
package com.rensatec.compass.model.parsing.inquiry;

import com.rensatec.compass.model.parsing.ParseableObject;

public class InquiryResponse extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = {
            {"error", "error.MonarchOldError"},
            {"errors", "error.MonarchError"},
            {"iteProfile", "inquiry.InquiryProfile"},
            {"alertsEngineContacts", "inquiry.AlertsEngineContacts"}};

    private static String[] simpleNodes = null;

    public InquiryResponse() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
