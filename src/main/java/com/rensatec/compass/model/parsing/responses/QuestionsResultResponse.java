/*
 * Configures a questions reply to parse authMessage into the authentication AuthMessage class,
 * with null array and simple node tables, and sets the questions notification name.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class QuestionsResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"authMessage", "authentication.AuthMessage"},
    };
    private static String []   simpleNodes = null;
    
    public QuestionsResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationQuestionsResponseReceived";
    }
}
