/*
 * Holds frontImage and backImage as text; non-blank chunks are combined through Tools.concat and
 * the result is trimmed at the closing tag.
 */
package com.rensatec.compass.model.parsing;

public class CheckImageInfo extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = {
			"frontImage",
			"backImage"
			};

	public CheckImageInfo() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
