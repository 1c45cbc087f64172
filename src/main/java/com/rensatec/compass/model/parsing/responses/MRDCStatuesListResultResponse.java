/*
 * Sets up parsing of an MRDC check status list reply. The constructor hands ParseableObject a
 * table mapping four node keys (two error forms and two deposit groups) to model classes, with no
 * array or simple nodes. It then names the notification to post.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class MRDCStatuesListResultResponse extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
    private static String  [][] parseableObjects     = {
		{"error", 	"error.MonarchOldError"},
		{"errors", 	"error.MonarchError"},
		{"consumerDeposits", "mrdccheckstatues.ConsumerDeposits"},
		{"smallBusinessDeposits", "mrdccheckstatues.SmallBusinessDeposits"},
    };
    private static String []   simpleNodes = null;
    
    public MRDCStatuesListResultResponse()
    {
    	super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationMRDCCheckStatuses";
    }
}
