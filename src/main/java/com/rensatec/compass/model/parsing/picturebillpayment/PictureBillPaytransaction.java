/*
 * Declares a bill picture transaction as many plain values, covering image quality results,
 * images, OCR text, codeline and template match, plus two array children.
 */
package com.rensatec.compass.model.parsing.picturebillpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PictureBillPaytransaction extends ParseableObject {

	/**
	 * This is the only table in these classes with array entries; the IQAFields and
	 * extractedFields children are parsed by the classes of the same names.
	 */
	private static String[][]  arrayParseableObjects={{"IQAFields","picturebillpayment.IQAFields"},{"extractedFields","picturebillpayment.ExtractedFields"}};
	private static String[][]  parseableObjects=null;

	private static String[] simpleNodes={"iqaGood", "iqaCode", "iqaMessage", "transactionID", "documentIdentifier", "processedDate", "originalImage", 
			"grayscaleImage", "bitonalImage", "extractedRawOCR", "note", "addendum", "codeline", "codelineConfidence", "codeLineFields", "matchingTemplate", "matchingTemplateConfidence"};//array de nodos tipo string

	public PictureBillPaytransaction(){
		super(arrayParseableObjects, parseableObjects,simpleNodes);
	}
}
