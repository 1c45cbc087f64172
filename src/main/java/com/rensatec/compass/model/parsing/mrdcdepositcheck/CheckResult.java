package com.rensatec.compass.model.parsing.mrdcdepositcheck;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * 
 * Class to map the checkResult node received in the @sendTransactionBOCheckMobileResultDoc@
 * 		CheckResult
 * 			|- error:		Array of @Error@ objects					(array)
 * 			|- errors:		@Errors@ object	containing n @Error@ objects (0..1)
 * 			|- result			Integer Error Code							(1) (Required)
 * 			|- transactionID	String Transaction Tracking ID				(1) (Required)
 * 			|- userAccountNr	String Special Resposnse					(1) (Required)
 * 			|- submissionDt		String yyyy-MM-dd HH:MM:SS.SSS Format		(1) (Required)
 * 			|- recognizedAmt	String Value Recognized (Not Formmatted)	(1) (Optional)
 * 			|- userStatus		String E for error, N if not					(1) (Required)
 * 			|- overallStatus	String N if not received,
 * 							    M if amount mismatch (R if received and 
 * 							    amounts are OK - not used) (1) (Required)
 * 			|- processorStatus	String E if errors received,
 * 							    A if approved (No errors)					(1) (Required)
 * 			|- frontBinImage	String Base64 Encoded image of captured front(1) (Optional)
 * 			|- backBinImage		String Base64 Encoded image of captures back (1) (Optional)
 * 
 */
public class CheckResult extends ParseableObject{

	private static String[][] arrayParseableObjects = null; 
	/**
	 * Each pair maps a child node name to the class under com.rensatec.compass.model.parsing that
	 * parses it; "error" and "errors" go to different classes.
	 */
	private static String[][] parseableObjects = { { "error", "error.MonarchOldError" },
		 { "errors", "error.MonarchError" } };
	/**
	 * Every field listed above, including the amount and both image fields, is read as a plain
	 * node value.
	 */
	private static String[] simpleNodes = { "result", "transactionID", "userAccountNr", "submissionDt", "recognizedAmt",
		 "userStatus", "overallStatus", "processorStatus", "frontBinImage", "backBinImage"  }; 

	public CheckResult(){
		super(arrayParseableObjects, parseableObjects, simpleNodes);		
	}

	

}
