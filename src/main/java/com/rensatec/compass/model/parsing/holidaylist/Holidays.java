/*
 * Holds a holiday list whose only content is the date entry in the array table, resolved to
 * holidaylist.HolidayDate; no simple or single nested nodes.
 */
package com.rensatec.compass.model.parsing.holidaylist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Holidays extends ParseableObject {

    private static String[][] arrayParseableObjects = {{"date", "holidaylist.HolidayDate"}};

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = null;

    public Holidays() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
