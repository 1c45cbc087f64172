/*
 * Node with five leaf values and one nested child, video, built as Video; it has no array rows.
 */
package com.rensatec.compass.model.parsing;

public class Warning extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
		{
			"video", "Video"
		}
	};
	private static String[] simpleNodes	= 	{
		"text",
		"url",
		"active",
		"feedback",
		"miSnapVersion"
	};

	public Warning() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
