/*
 * Describes one holiday entry with two simple nodes, name and dt; it is the element type Holidays
 * declares under date.
 */
package com.rensatec.compass.model.parsing.holidaylist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class HolidayDate extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"name", "dt"};

    public HolidayDate() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
