/*
 * Describes an authentication response made only of nested nodes: seven children are each paired
 * with the matching authentication class, such as resultData with authentication.ResultData and
 * signOnData with authentication.SignOnData, while simpleNodes and arrayParseableObjects are null.
 */
package com.rensatec.compass.model.parsing.authentication;

public class Response extends com.rensatec.compass.model.parsing.ParseableObject
{
	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getArrayParseableObjects()
	 */
	private static String[][] arrayParseableObjects = null;
	
	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getParseableObjects()
	 */
	private static String[][] parseableObjects = {
		{"resultData","authentication.ResultData"},
		{"deviceData","authentication.DeviceData"},
		{"challengeData","authentication.ChallengeData"},
		{"reminderData","authentication.ReminderData"},
		{"enrollmentData","authentication.EnrollmentData"},
		{"siteToUserData","authentication.SiteToUserData"},
		{"signOnData","authentication.SignOnData"}
	};
	
	/* (non-Javadoc)
	 * @see com.rensatec.compass.model.parsing.ParseableObject#getSimpleNodes()
	 */
	private static String[] simpleNodes = null;
	
	public Response(){
		// All Response objects share these static arrays.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
