/*
 * Static helpers that compare two lemma lists and split text into words, keeping quoted spans as
 * single words.
 */
package com.ibm.norbevia.smd.utilities;

import java.util.ArrayList;
import java.util.List;

public class LinguisticTools
{
	private LinguisticTools()
	{	
	}
	
	public static int countCommonLemmas(List<String> lemmaParts1, List<String> lemmaParts2)
	{
		// Swapping the arguments makes the shorter list the one iterated, so its duplicates each
		// count: [a, a] against [a, b] gives 2.
		if(lemmaParts1.size()>lemmaParts2.size())
			return countCommonLemmas(lemmaParts2, lemmaParts1);

		int count = 0;
		for(String s:lemmaParts1)
		{
			if(lemmaParts2.contains(s))
				count++;
		}
		return count;
	}
	
	public static List<String> findCommonLemmas(List<String> lemmaParts1, List<String> lemmaParts2)
	{
		if(lemmaParts1.size()>lemmaParts2.size())
			return findCommonLemmas(lemmaParts2, lemmaParts1);

		List<String> out = new ArrayList<String>();
		for(String s:lemmaParts1)
		{
			if(lemmaParts2.contains(s))
				out.add(s);
		}
		return out;
	}

	/**
	 * very rudimental word detection
	 * - split on spaces
	 * - recognize quoted words: ".. .." or '.. ..'
	 * 
	 * @param text
	 * @return modifiable List of words
	 */
	public static List<String> detectWords(String text)
	{
		List<String> out = new ArrayList<String>();
		int idxFrom = -1;
		boolean bQuoted = false;
		for(int i=0;i<text.length();i++)
		{
			char c = text.charAt(i);
			boolean bSpace = Character.isWhitespace(c) || Character.isISOControl(c);
			if(!bSpace)
			{
				// A quote opens a quoted word only between words; inside a word, as in don't, it
				// stays an ordinary character.
				if(('"' == c) || ('\'' == c))
				{
					if(bQuoted) // end of quoted..
					{
						bQuoted = false;
						if(idxFrom!=-1) // skip empty quotes
							out.add(text.substring(idxFrom, i));
						idxFrom = -1;
					}
					else if(idxFrom==-1) // start quoted
						bQuoted = true;
				}
				else
				{
					if(idxFrom==-1) // start non-quoted
						idxFrom = i;
				}
			}
			else if(!bQuoted && (idxFrom!=-1)) // end non-quoted
			{
				out.add(text.substring(idxFrom, i));
				idxFrom = -1;
			}
		}
		
		// Flushes a word still open at the end, including an unclosed quote: 'ab c gives ab c.
		if(idxFrom!=-1) // last word
			out.add(text.substring(idxFrom));
		
		return out;
	}
}
