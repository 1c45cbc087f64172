/*
 * Holds two simple nodes, email and conttitle, and nothing nested; InquiryResponse reaches it
 * through the iteProfile node rather than a name matching the class.
 */
package com.rensatec.compass.model.parsing.inquiry;

import com.rensatec.compass.model.parsing.ParseableObject;

public class InquiryProfile extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"email", "conttitle"};

    public InquiryProfile() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
