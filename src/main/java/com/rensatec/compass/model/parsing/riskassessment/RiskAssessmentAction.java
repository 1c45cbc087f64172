/*
 * Top of the risk-assessment tree shown here: it maps an "error" node, an "errors" node and a
 * "message" node, which in turn nests Description.
 */
package com.rensatec.compass.model.parsing.riskassessment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class RiskAssessmentAction extends ParseableObject {

	private static String [][] arrayParseableObjects  	= null;
	/**
	 * The two error entries use different classes, MonarchOldError and MonarchError, keyed by
	 * singular and plural node names.
	 */
	private static String [][] parseableObjects  		= { {"error", "error.MonarchOldError"}, {"errors", "error.MonarchError"}, {"message", "riskassessment.Message"} };
	private static String [] simpleNodes				= null;
	
	public RiskAssessmentAction() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
