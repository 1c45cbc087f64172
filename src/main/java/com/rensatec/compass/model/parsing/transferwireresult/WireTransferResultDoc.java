/*
 * Describes a wire transfer result document. It holds one WireTransferOutput child plus error and
 * errors objects, all passed to the ParseableObject constructor as single nested objects, and it
 * has no array or simple nodes.
 */
package com.rensatec.compass.model.parsing.transferwireresult;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 *  Document that contains the object WireTransferOutput
 */
public class WireTransferResultDoc extends ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = { 
		{ "wireTransferOutput", "transferwireresult.WireTransferOutput" },
		{ "error", "error.MonarchOldError" },
		{ "errors", "error.MonarchError" } };
	
	private static String[] simpleNodes = null;

	public WireTransferResultDoc() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
