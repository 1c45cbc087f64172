/*
 * Flat node with the leaves active and url; Warning's video row builds it as a nested child.
 */
package com.rensatec.compass.model.parsing;

public class Video extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= 	{
		"active",
		"url"
	};

	public Video() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
