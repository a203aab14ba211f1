/*
 * Turns text into a boolean value. The text is trimmed and lowercased under the parser's locale,
 * then matched exactly against "true" or "yes" and "false" or "no". The result is cleared first,
 * so it ends with no value when the text is empty, when BOOLEAN is a taboo type, or when no token
 * matches.
 */
package com.ibm.norbevia.aurora.core.extract.parser;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.icu.util.ULocale;

import java.util.EnumSet;
import java.util.Locale;

public class BooleanParser implements ITextParser
{
	private static final String[] TRUE_TOKENS = { "true", "yes" };
	private static final String[] FALSE_TOKENS = { "false", "no" };
	
	/**
	 * Lowercasing uses this locale's case rules, so the token match follows the locale the parser
	 * was built with.
	 */
	private final Locale mJDKLocale;


	public BooleanParser(ULocale locale)
	{
		mJDKLocale = locale.toLocale();
	}


	@Override
	public void parse(String text, ParseResult result)
	{
		parse(text, null, result);
	}


	@Override
	public void parse(String text, EnumSet<BaseDataType> tabooTypes, ParseResult result)
	{
		// The value and decorations are reset before any check, so every early exit leaves the
		// result empty.
		result.setValue(null);
		result.getDecorations().clear();

		if (null == text || text.length() == 0)
		{
			// NOOP
		}
		else if (null != tabooTypes && tabooTypes.contains(BaseDataType.BOOLEAN))
		{
			// NOOP
		}
		else
		{
			// Padding such as " Yes " still matches, while whitespace-only text becomes empty and
			// matches no token.
			text = text.trim();
			String lcaseText = text.toLowerCase(mJDKLocale);

			for (String tok : TRUE_TOKENS)
			{
				if (tok.equals(lcaseText))
				{
					result.setValue(ValueFactory.createBoolean(true));
					return;
				}
			}
			
			for (String tok : FALSE_TOKENS)
			{
				if (tok.equals(lcaseText))
				{
					result.setValue(ValueFactory.createBoolean(false));
					return;
				}
			}
		}
	}
}
