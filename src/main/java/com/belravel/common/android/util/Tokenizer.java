package com.belravel.common.android.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Splits the comma-joined lists kept in preferences.
 */
public class Tokenizer {

	/** "12,34" gives [12, 34]; "" gives an empty list. */
	public static ArrayList<String> tokenizeString(String value) {
		ArrayList<String> tokens = new ArrayList<String>();
		if (value.length() > 0) tokens.addAll(Arrays.asList(value.split(",")));
		return tokens;
	}
}
