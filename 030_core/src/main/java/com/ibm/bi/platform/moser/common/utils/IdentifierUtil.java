package com.ibm.bi.platform.moser.common.utils;

import java.util.Map;

/**
 * Rules for the @identifier of module objects: a letter or underscore, then letters, digits and
 * underscores. Identifiers are unique case-insensitively within their scope.
 */
public class IdentifierUtil {

	private IdentifierUtil() {
	}

	/**
	 * Character.isLetter and isLetterOrDigit accept any Unicode letters and digits, so "Größe" is
	 * valid. A leading digit is not.
	 */
	public static boolean isIdValid(String id) {
		if (id == null || id.isEmpty()) {
			return false;
		}
		if (!(Character.isLetter(id.charAt(0)) || id.charAt(0) == '_')) {
			return false;
		}
		for (int i = 1; i < id.length(); i++) {
			char c = id.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_')) {
				return false;
			}
		}
		return true;
	}

	/** Makes a valid identifier of the text: other characters become '_', "_id" for none. */
	public static String makeValidIdentifier(String text) {
		if (text == null || text.isEmpty()) {
			return "_id";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			sb.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
		}
		// Characters are replaced one for one, so the builder is never empty here. Only a leading
		// digit needs the '_' prefix: "1st" gives "_1st", "a-b" gives "a_b".
		if (!Character.isLetter(sb.charAt(0)) && sb.charAt(0) != '_') {
			sb.insert(0, '_');
		}
		return sb.toString();
	}

	/**
	 * A valid identifier made of the text that is not a key of the given map (whose keys are the
	 * identifiers in use, compared as the map compares them): "Amount", then "Amount1", "Amount2"…
	 * The map is not changed.
	 */
	public static String makeUniqueAndValidIdentifier(String text, Map<?, ?> idsInUse) {
		String id = makeValidIdentifier(text);
		// A null map means no identifiers are in use.
		if (idsInUse == null || !idsInUse.containsKey(id)) {
			return id;
		}
		int n = 1;
		// Digits are allowed after the first character, so the suffix keeps the identifier valid.
		// With "Amount" and "Amount1" in use, the result is "Amount2".
		while (idsInUse.containsKey(id + n)) {
			n++;
		}
		return id + n;
	}

	/** Same as {@link #isIdValid(String)}. */
	public static boolean isValidIdentifier(String id) {
		return isIdValid(id);
	}

	/** Whether the verifier accepts the identifier: the rules of {@link #isIdValid(String)}. */
	public static boolean isValidIdentifierForValidation(String id) {
		return isIdValid(id);
	}

	/**
	 * Valid identifiers made of the names, in order, unique among themselves whatever their case:
	 * {"Sales", "sales", "1st"} gives {"Sales", "sales1", "_1st"}.
	 */
	public static String[] convertToValidUniqueIdentifiers(String[] names) {
		String[] result = new String[names.length];
		// The case-insensitive order makes containsKey ignore case, so "sales" collides with
		// "Sales".
		Map<String, Boolean> used = new java.util.TreeMap<String, Boolean>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < names.length; i++) {
			result[i] = makeUniqueAndValidIdentifier(names[i], used);
			// Each result is recorded before the next name, so later names avoid every earlier
			// result. Two null names give "_id" and "_id1".
			used.put(result[i], Boolean.TRUE);
		}
		return result;
	}
}
