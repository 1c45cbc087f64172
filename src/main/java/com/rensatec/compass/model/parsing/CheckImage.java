/*
 * Each imageInfo element appends a fresh CheckImageInfo to a list, read by index with
 * getValueFromArray and counted with getSizeOfArray; error nodes fill nested objects.
 */
package com.rensatec.compass.model.parsing;

public class CheckImage extends ParseableObject {
	private static String[][] arrayParseableObjects = {
			{"imageInfo", "CheckImageInfo"}
	};
	private static String[][] parseableObjects = {
			{"error", "error.MonarchOldError"},
			{"errors", "error.MonarchError"}
	};
	
	private static String[] simpleNodes = null;
	
	public CheckImage() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
