/*
 * Parses a message header: the header fields below are stored as trimmed text, while response,
 * error and errors fill nested objects that receive every child element until their own closing
 * tag.
 */
package com.rensatec.compass.model.parsing;

public class MessageHeader extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {
		{"response", "Response"},
		{"error", "error.MonarchOldError"},
		{"errors", "error.MonarchError"}
	};
	/**
	 * Numeric fields such as maxrows or rowsreturned can be read with getValueAsInt, which logs
	 * and returns the default when the text is not an integer.
	 */
	private static String[] simpleNodes = {
		"appid",
		"afmsversion",
		"custtype",
		"msgid",
		"profile",
		"hdr1reqtype",
		"srvr1source",
		"srvr1dest",
		"srvr2source",
		"srvr2dest",
		"porttohost",
		"msgseq",
		"hdr1trnuid",
		"interptrnuid",
		"usersessid",
		"programseq",
		"certuid",
		"cltcookie",
		"bank",
		"routingid",
		"accessmethod",
		"hdr1misc1",
		"hdr1misc2",
		"afmserror",
		"scrollind",
		"maxrows",
		"rowsonfile",
		"rowsreturned",
		"bookmark",
		"detaillength",
		"token"
	};
	
	public MessageHeader() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
