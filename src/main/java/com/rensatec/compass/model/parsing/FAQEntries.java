package com.rensatec.compass.model.parsing;

/**
 * The Class FAQEntries is for parsing a list of FAQ entries.
 */
public class FAQEntries extends ParseableObject {

	/**
	 * Each entry element appends one FAQEntry; getSizeOfArray reports 0 if none appeared.
	 */
	private static String[][] arrayParseableObjects = {
		{"entry", "FAQEntry"}
	};

	private static String[][] parseableObjects = null;
	private static String[] simpleNodes = null;

	/**
	 * Instantiates a new FAQ entries instance.
	 */
	public FAQEntries() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
