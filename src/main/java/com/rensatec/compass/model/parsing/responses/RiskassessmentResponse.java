/*
 * Configures a risk assessment reply: riskAssessmentAction maps to the riskassessment
 * RiskAssessmentAction class, no array or simple node tables are given, and a notification name is
 * assigned once the superclass constructor has run.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class RiskassessmentResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"riskAssessmentAction", "riskassessment.RiskAssessmentAction"},
    };
    private static String []   simpleNodes = null;
    
    public RiskassessmentResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationTalratiaRiskassessmentResponseReceived";
    }
}
