package com.ibm.norbevia.aurora.api.exception;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Messages {

	// This pattern is suitable for parsing error messages (which have an optional
	// identifier)
	private static final Pattern ERROR_MSG_PAT = Pattern.compile("^(([A-Z-]+[0-9]+)?)(.*)$");

	private static final int CODE_GROUP = 1;
	private static final int MESSAGE_GROUP = 3;

	// no instantiation needed.
	private Messages() {
	};

	public static String getMessage(IMessageKey.Param0 key, Locale locale) {
		if (key == null) {
			return null;
		} else {
			return getMessage(key, locale, new Object[] {});
		}
	}

	public static String getMessage(IMessageKey.Param1 key, Locale locale, String arg1) {
		if (key == null) {
			return null;
		} else {
			return getMessage(key, locale, new Object[] { arg1 });
		}
	}

	public static String getMessage(IMessageKey.Param2 key, Locale locale, String arg1, String arg2) {
		if (key == null) {
			return null;
		} else {
			return getMessage(key, locale, new Object[] { arg1, arg2 });
		}
	}

	public static String getMessage(IMessageKey.Param3 key, Locale locale, String arg1, String arg2, String arg3) {
		if (key == null) {
			return null;
		} else {
			return getMessage(key, locale, new Object[] { arg1, arg2, arg3 });
		}
	}

	public static String getMessage(IMessageKey.Param4 key, Locale locale, String arg1, String arg2, String arg3, String arg4) {
		if (key == null) {
			return null;
		} else {
			return getMessage(key, locale, new Object[] { arg1, arg2, arg3, arg4 });
		}
	}

	/**
	 * Builds the key as prefix + "_" + name, for example "IDC_PLN_PlanFailed", and tries the
	 * requested locale first and then English. If both fail it returns the
	 * MissingResourceException text instead of throwing.
	 */
	public static String getMessage(IMessageKey key, Locale locale, Object[] arguments) {
		if (key == null) {
			return null;
		} else {
			// build key used when locating message in resource bundle
			String strKey = key.toString();
			if ((key.getBundleKeyPrefix() != null) && (key.getBundleKeyPrefix().length() > 0)) {
				strKey = key.getBundleKeyPrefix() + '_' + strKey;
			}

			{ // first try to load resource with given locale.
				Locale loc = locale;
				// A null locale means the JVM default locale.
				if (loc == null) {
					loc = Locale.getDefault();
				}

				ResourceBundle bundle;
				String localizedMessage;
				try {
					bundle = ResourceBundle.getBundle(key.getBundleFileName(), loc);
					localizedMessage = bundle.getString(strKey);
				} catch (MissingResourceException m) {
					// The file might not exists or the translation for that locale was not yet
					// translated
					// fall back to english if no localized version has been returned
					try {
						bundle = ResourceBundle.getBundle(key.getBundleFileName(), java.util.Locale.ENGLISH);
						localizedMessage = bundle.getString(strKey);
					} catch (MissingResourceException mre) {
						return mre.getMessage();
					}
				}

				// A null arguments array returns the pattern as it is, so text such as "{0}" or
				// doubled quotes stays unprocessed.
				if (arguments == null) {
					return localizedMessage;
				} else {
					// MessageFormat treats single quotes in the pattern as escapes, so a literal
					// apostrophe must be written as '' in the bundle.
					return MessageFormat.format(localizedMessage, arguments);
				}
			}
		}
	}

	/** Obtain error code from a message */
	public static String getErrorCode(String msg) {

		// The pattern's last group is ".*", which matches anything without a line break. A message
		// with a newline fails to match and returns "", and a null msg throws
		// NullPointerException.
		Matcher matcher = ERROR_MSG_PAT.matcher(msg);
		if (!matcher.matches()) {
			return "";
		}

		// Group 1 is an optional leading code of uppercase letters or hyphens followed by digits.
		// For "NPC-2: Data source..." it is "NPC-2", and it is "" when there is no code.
		return matcher.group(CODE_GROUP);
	}

	/** Obtain error message from a message */
	public static String getErrorMessage(String msg) {

		Matcher matcher = ERROR_MSG_PAT.matcher(msg);
		if (!matcher.matches()) {
			return "";
		}

		// Group 3 is everything after the code, including any separator; for "NPC-2: x" it is ":
		// x".
		return matcher.group(MESSAGE_GROUP);
	}
}
