/*
 * Scans a line from a blank state into tokens: the initial token type is not used, so a quoted
 * string left open ends with its line. Identifiers go through addToken, which recolours any word
 * found in the case-insensitive keyword and function map. A token unfinished at the end is closed
 * there and a null token follows.
 */
package com.ibm.norbevia.TurboDebugger;

import javax.swing.text.Segment;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMaker;
import org.fife.ui.rsyntaxtextarea.RSyntaxUtilities;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.TokenMap;

/**
 * Syntax colouring of Turbo Integrator code, registered as "text/TM1TurboIntegrator": '#' starts a
 * comment to the end of the line, strings are in single quotes, keywords and the common functions
 * match without regard to case.
 */
public class TurboIntegratorSyntaxStyle extends AbstractTokenMaker {

	/**
	 * Stored in lower case; the map built below ignores case, so ENDIF and EndIf match too.
	 */
	private static final String[] KEYWORDS = { "if", "elseif", "else", "endif", "while", "end", "break", "continue" };
	private static final String[] FUNCTIONS = { "asciioutput", "textoutput", "executeprocess", "itemskip", "itemreject",
			"processbreak", "processquit", "processerror", "cellputn", "cellputs", "cellgetn", "cellgets", "cellincrementn",
			"numbertostring", "stringtonumber", "str", "numbr", "trim", "subst", "long", "scan", "upper", "lower", "fill",
			"dimix", "dimnm", "dimsiz", "elcomp", "elcompn", "elpar", "elparn", "eltype", "attrs", "attrn", "now", "today",
			"timst", "date", "mod", "round", "int", "abs" };

	@Override
	public TokenMap getWordsToHighlight() {
		TokenMap map = new TokenMap(true);
		for (String w:KEYWORDS)
			map.put(w, Token.RESERVED_WORD);
		for (String w:FUNCTIONS)
			map.put(w, Token.FUNCTION);
		return map;
	}

	@Override
	public void addToken(Segment segment, int start, int end, int tokenType, int startOffset) {
		if (tokenType == Token.IDENTIFIER) {
			// wordsToHighlight holds the map getWordsToHighlight returns, kept by
			// AbstractTokenMaker; -1 means the word is not listed and it stays a plain identifier.
			int value = wordsToHighlight.get(segment, start, end);
			if (value != -1)
				tokenType = value;
		}
		super.addToken(segment, start, end, tokenType, startOffset);
	}

	/**
	 * Gives '#' with no closing marker for commenting lines out.
	 */
	@Override
	public String[] getLineCommentStartAndEnd(int languageIndex) {
		return new String[] { "#", null };
	}

	@Override
	public Token getTokenList(Segment text, int initialTokenType, int startOffset) {
		resetTokenList();
		char[] array = text.array;
		int end = text.offset + text.count;
		// Turns an index into the segment's array into a document offset: with text.offset 100 and
		// startOffset 2000, the character at index 105 sits at 2005.
		int newStartOffset = startOffset - text.offset;
		int tokenStart = text.offset;
		int type = Token.NULL;

		for (int i = text.offset; i < end; i++) {
			char c = array[i];
			switch (type) {
				case Token.NULL:
					tokenStart = i;
					// A single quote opens a string token coloured as a double-quoted literal; a
					// character that starts no other token is added at once as a one-character
					// separator or operator.
					if (c == '#')
						type = Token.COMMENT_EOL;
					else if (c == '\'')
						type = Token.LITERAL_STRING_DOUBLE_QUOTE;
					else if (RSyntaxUtilities.isWhitespace(c))
						type = Token.WHITESPACE;
					else if (RSyntaxUtilities.isDigit(c))
						type = Token.LITERAL_NUMBER_DECIMAL_INT;
					else if (RSyntaxUtilities.isLetter(c) || c == '_' || c == '$')
						type = Token.IDENTIFIER;
					else
						addToken(text, i, i, c == '(' || c == ')' || c == ';' || c == ',' ? Token.SEPARATOR : Token.OPERATOR, newStartOffset + i);
					break;
				case Token.WHITESPACE:
				case Token.LITERAL_NUMBER_DECIMAL_INT:
				case Token.IDENTIFIER:
					// Numbers go on through digits and '.', identifiers through letters, digits,
					// '_', '$' and '.', so a name like a.b stays one token.
					boolean goesOn = type == Token.WHITESPACE ? RSyntaxUtilities.isWhitespace(c)
							: type == Token.LITERAL_NUMBER_DECIMAL_INT ? RSyntaxUtilities.isDigit(c) || c == '.'
							: RSyntaxUtilities.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.';
					if (!goesOn) {
						addToken(text, tokenStart, i - 1, type, newStartOffset + tokenStart);
						type = Token.NULL;
						// Steps back so the character that ended the token is scanned again as the
						// start of the next: in x=1; the '=' ends x and is then added as an
						// operator.
						i--;
					}
					break;
				case Token.COMMENT_EOL:
					// A comment takes the rest of the line, so the loop jumps to its last
					// character.
					i = end - 1;
					break;
				case Token.LITERAL_STRING_DOUBLE_QUOTE:
					if (c == '\'') {
						// The closing quote is part of the string token.
						addToken(text, tokenStart, i, type, newStartOffset + tokenStart);
						type = Token.NULL;
					}
					break;
			}
		}
		// Closes a token still open at line end, including an unclosed string or a comment.
		if (type != Token.NULL)
			addToken(text, tokenStart, end - 1, type, newStartOffset + tokenStart);
		addNullToken();
		return firstToken;
	}
}
