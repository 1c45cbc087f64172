/*
 * Android input filter that builds the accepted text from the inserted characters found in the
 * allowed string.
 */
package com.rensatec.compass.tools;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops every typed or pasted character that is not in the allowed set.
 */
public class AllowedCharactersFilter implements InputFilter {

	private final String allowedCharacters;

	/**
	 * @param allowedCharacters every character that may be entered.
	 */
	public AllowedCharactersFilter(String allowedCharacters) {
		// Each character is looked up in this string, so the order of its characters does not
		// matter and duplicates do no harm.
		this.allowedCharacters = allowedCharacters;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Only source from start to end is the new input. dest and its range hold the text already
		// there and are not read, so deletions always pass.
		StringBuilder kept = new StringBuilder(end - start);
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			// Spans on the source are not copied into the builder, so any styling is dropped from
			// input that loses a character.
			if (allowedCharacters.indexOf(c) >= 0) {
				kept.append(c);
			}
		}
		// Null keeps the input as it is.
		return (kept.length() == end - start) ? null : kept;
	}
}
