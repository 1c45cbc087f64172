/*
 * Describes a result document whose only declared content is one acctGeneralInfo child, parsed
 * with AcctGeneralInfo. Unlike the transfer result documents, it declares no error or errors
 * nodes.
 */
package com.rensatec.compass.model.parsing.typecreditcard;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Document that contains the object AcctGeneralInfo
 *
 */
public class GetGeneralAccResultDoc extends ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = { { "acctGeneralInfo",
			"typecreditcard.AcctGeneralInfo" } };
	
	private static String[] simpleNodes = null;

	public GetGeneralAccResultDoc() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
