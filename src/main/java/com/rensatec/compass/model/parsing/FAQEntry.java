package com.rensatec.compass.model.parsing;

/**
 * The Class FAQEntry is for parsing a single FAQ question and answer.
 */
public class FAQEntry extends ParseableObject {

	private static String[][] arrayParseableObjects = null;

	private static String[][] parseableObjects = null;
	/**
	 * question and answer hold their element text, with whitespace-only chunks skipped and the
	 * ends trimmed.
	 */
	private static String[] simpleNodes = {
		"question",
		"answer"
	};

	/**
	 * Instantiates a new FAQ entry instance.
	 */
	public FAQEntry() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
