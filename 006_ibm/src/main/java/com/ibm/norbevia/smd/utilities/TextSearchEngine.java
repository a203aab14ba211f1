package com.ibm.norbevia.smd.utilities;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Finds keywords inside a text, also where no separator sets them apart (compound words, Asian
 * text). Keywords are matched without case; the longest keyword at a position wins and the search
 * goes on after it, so the hits do not overlap.
 */
public class TextSearchEngine
{
	/**
	 * Keywords are stored lowercased, so the returned hits are lowercase too.
	 */
	private final Set<String> mKeywords = new HashSet<String>();
	private int mMaxLength = 0;

	public void addKeyword(String keyword)
	{
		if (keyword == null || keyword.isEmpty())
			return;
		mKeywords.add(keyword.toLowerCase(Locale.ROOT));
		mMaxLength = Math.max(mMaxLength, keyword.length());
	}

	/** The distinct keywords found in text, in the order of their first hit. */
	public Set<String> searchDistinctNonOverlap(String text)
	{
		Set<String> out = new LinkedHashSet<String>();
		if (text == null || mKeywords.isEmpty())
			return out;
		String lower = text.toLowerCase(Locale.ROOT);
		int pos = 0;
		while (pos < lower.length())
		{
			int hit = 0;
			// Longest length first: with keywords "data" and "database", the text "Database"
			// yields only "database" and the search moves on 8 characters.
			for (int len = Math.min(mMaxLength, lower.length() - pos); len > 0; len--)
			{
				if (mKeywords.contains(lower.substring(pos, pos + len)))
				{
					hit = len;
					break;
				}
			}
			if (hit > 0)
			{
				out.add(lower.substring(pos, pos + hit));
				pos += hit;
			}
			else
				pos++;
		}
		return out;
	}
}
