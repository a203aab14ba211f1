package com.ibm.norbevia.smd.utilities;

import java.util.ArrayList;
import java.util.List;

/** A collection of tools for working with Athena compound identifiers.
 * 
 */
public class UniqueNameHelper {

	public static final char LEFT_BRACKET = '[';

	public static final char RIGHT_BRACKET = ']';

	public static final String RIGHT_BRACKET_ESCAPED = "]]";

	public static final char DOT = '.';

	/** Parses a compound identifier to an ordered list of identifier tokens
	 * @param anID identifier to parse
	 * @return parsed identifier tokens
	 */
	public static List<String> parseID(String anID) {
		char sChar;
		String temp;
		List<String> idEntries = new ArrayList<String>(5);
		int beginPos=-1, endPos=-1;
		boolean endFound = true;
		int idLen = anID.length();
		if (idLen<2)
			return idEntries;
		if (anID.charAt(0) != LEFT_BRACKET 
				&& anID.charAt(idLen - 1) != RIGHT_BRACKET)
			return idEntries;
		for (int idx=0; idx<idLen; idx++)
		{
			sChar = anID.charAt(idx);
			if (sChar == LEFT_BRACKET)
			{
				// A '[' inside an open token is kept as a plain character.
				if (endFound)
				{
					beginPos = idx + 1;
					endFound = false;
				}
			}
			else if (sChar == RIGHT_BRACKET)
			{
				if (idx < idLen - 1 &&
						anID.charAt(idx+1) == RIGHT_BRACKET)
				{
					idx++;
				}
				else {
					endPos = idx;
					endFound = true;
					temp = anID.substring(beginPos, endPos);
					idEntries.add(temp.replaceAll(RIGHT_BRACKET_ESCAPED, Character.toString(RIGHT_BRACKET)));
				}
			}
		}
		return idEntries;
	}

	/**
	 *  Builds new compound identifier(ID) from the given base ID and the entry to be added
	 * @param anID - the Base compound identifier, an EMPTY string represents an empty ID
	 * @param idEntry - single identifier entry to add
	 * @return new compound ID
	 */
	public static String addEntryToID(String anID, String idEntry) {
		// replaceAll treats "]" as a regex literal here; the doubled bracket is undone by parseID.
		String sTemp = idEntry.replaceAll(
				Character.toString(RIGHT_BRACKET), RIGHT_BRACKET_ESCAPED);
		StringBuilder newID = null;
		if (anID.length() == 0)
		{
			newID = new StringBuilder();
			newID.append(LEFT_BRACKET);
		}
		else
		{
			newID = new StringBuilder(anID);
			newID.append(DOT);
			newID.append(LEFT_BRACKET);
		}
		newID.append(sTemp);
		newID.append(RIGHT_BRACKET);
		return newID.toString();
	}
	
}
