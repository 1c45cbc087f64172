/*
 * User profile node: fourteen plain text fields such as userID, email and the has and can fields,
 * plus one whiteLabel child read by dashboard.WhiteLabel.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Profile extends ParseableObject{
	private static String [][] arrayParseableObjects = null;
	private static String [][] parseableObjects = {
		{"whiteLabel", "dashboard.WhiteLabel"},
	};
	private static String [] simpleNodes = {
		"userID",
		"name",
		"hasBillpay",
		"hasTransfer",
		"billpayID",
		"email",
		"hasNBA",
		"canManageTransferPayees",
		"alternateEmail",
		"canManageAlerts",
		"customerID",
		"phone",
		"alternatePhone",
		"isSMSAvailable",
	};
	public Profile(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
