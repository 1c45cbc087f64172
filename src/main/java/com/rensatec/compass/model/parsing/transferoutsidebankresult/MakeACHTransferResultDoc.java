/*
 * Outer document for an ACH transfer result: a "makeACHTransferOutput" node maps to
 * MakeACHTransferOutput, and "error" and "errors" map to MonarchOldError and MonarchError, as in
 * the other result docs here.
 */
package com.rensatec.compass.model.parsing.transferoutsidebankresult;

import com.rensatec.compass.model.parsing.ParseableObject;

public class MakeACHTransferResultDoc extends ParseableObject {

	private static String [][] arrayParseableObjects  	= null;
	/**
	 * The output entry and both error entries share the single-object list; none is treated as an
	 * array.
	 */
	private static String [][] parseableObjects  		= { {"makeACHTransferOutput", "transferoutsidebankresult.MakeACHTransferOutput"},
		{"error", "error.MonarchOldError"}, {"errors", "error.MonarchError"}};
	private static String [] simpleNodes				= null;
	
	public MakeACHTransferResultDoc() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
