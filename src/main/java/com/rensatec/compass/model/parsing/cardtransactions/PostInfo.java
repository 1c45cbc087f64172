/*
 * Wraps one nested "postDate" node, paired with cardtransactions.PostDate. The repeated-object and
 * simple-node tables are null when all three are passed up.
 */
package com.rensatec.compass.model.parsing.cardtransactions;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PostInfo extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = {
		{"postDate", "cardtransactions.PostDate"}
	};
		
	private static String[] simpleNodes = null;
	
	public PostInfo()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
