/*
 * Describes the top-level node layout by handing three static tables to the ParseableObject
 * constructor: no array rows, seventeen nested-object rows and thirteen leaf node names. Each
 * nested row's second column names the class built for that node, so a new response type needs a
 * row here and a matching class.
 */
package com.rensatec.compass.model.parsing;

/**
 * Top-level response. Each row pairs a node name with the class built for it. Class names are
 * written relative to com.rensatec.compass.model.parsing, as in btsrecipient.RecipientList.
 */
public class Response extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	/**
	 * Rows are {node name, class name}; note that resultData maps to Result, which holds result
	 * and origin, not to ResultData.
	 */
	private static String[][] parseableObjects = {
		{
			"account", 									"Account"
		},
		{
			"customerStatusData", 			"CustomerStatus"
		},
		{
			"resultData", 							"Result"
		},
		{
			"getRecipientListResult", 						"btsrecipient.RecipientList"
		},
		{
			"getRecipientInfoResult", 						"btsrecipientinfo.RecipientInfoResult"
		},
		{
			"getTransferFeeAndFXRateResult", 				"btsfees.TransferFeeAndFXRate"
		},
		{
			"verifyTransferResult", 						"btsverify.VerifyTransferResult"
		},
		{
			"submitTransferResult",							"btssubmit.SubmitTransferResult"
		},
		{
			"payAndConfirmTransferResult", 					"btsconfirm.PayAndConfirmTransferResult"
		},
		{
			"getTransferDataResult", 						"btsdatasubmitted.TransferDataResult"
		},
		{
			"emailReceiptResult", 							"EmailReceiptResult"
		},
		{
			"submittedTransfersList", 						"btssubmitted.SubmittedTransfersList"
		},
		{
			"submitTransferCancellationResult", 			"CancelTransfer"
		},
		{
			"cancelAndRefundConfirmedTransferResult", 		"RefundTransfer"
		},
		{
			"accounts",										"transferoperationaccounts.OperationAccountList"
		},
		{
			"transfer", 												"Transfer"
		},
		{
			"profile",													"profile.Profile"
		}
	};
	/**
	 * The first eleven names match SignOn's list in the same order; pswdchgdate and currency
	 * appear only here.
	 */
	private static String[] simpleNodes	= 	{
		"payeecount",
		"pymtcount",
		"somesssage",
		"bankaba",
		"billpayauth",
		"xferauth",
		"forcechgpswd",
		"lastcustupdate",
		"newcustcct",
		"iteprofile",
		"smbsuperuser",
		"pswdchgdate",
		"currency"
	};

	/**
	 * Passes the shared static arrays, so every instance sees the same tables.
	 */
	public Response() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
