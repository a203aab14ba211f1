/*
 * Reads JSON text from a Reader through a fixed char buffer and builds values through a
 * JsonFactory. parse calls reset, which loads the buffer and finds the first token. parseAny then
 * dispatches on the current character to the number, string, array, object and literal parsers,
 * which recurse through parseAny for nested values. All of these share the cursor fields: a value
 * parser starts with off on its first character and returns with off one past its end. Callers
 * therefore step off back by one before nextToken or expect, both of which advance before reading.
 * Because this state lives in fields, one instance cannot parse two inputs at the same time.
 */
package com.ibm.bi.json;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

public class JsonParser {
	
	private static final BigInteger MAX_LONG = BigInteger.valueOf(Long.MAX_VALUE);
	/**
	 * The number of characters in Long.MAX_VALUE, which is 19; makeInteger uses it to decide
	 * whether Long.parseLong can be tried directly.
	 */
	private static final int LONG_MAX_VALUE_LENGTH=String.valueOf(Long.MAX_VALUE).length();
	protected Reader in;
	/**
	 * Refilled from index 0 whenever off reaches limit, so a token can span several fills; the
	 * parsers gather the pieces in StringBuilders.
	 */
	protected char[] buf;
	protected int limit;//end of the valid data in buf
	protected int off;//position of the current char
	
	protected JsonFactory factory;
	
	/**
	 * The size of buf; reset reallocates the buffer only when this differs from the current
	 * length.
	 */
	int buffer_size = 4096;
	int lineNo;//current line number
	int line_start;//position of the beginning of the current line
	int line_len;//length of current line	
	private int lineNo_saved;
	private int line_start_saved;
	private int line_len_saved;
	private int off_saved;
	
	public JsonParser(){
		this(DefaultJsonFactory.instance);
	}
	
	public JsonParser(JsonFactory factory){
		this.factory = factory;

	}
	
	/*
	 * Main parser method
	 */
	public Object parse(Reader reader) throws IOException{
		// Empty or whitespace-only input yields null rather than an error.
		if (reset(reader) == false) return null;

		Object result = parseAny();
		// Steps back onto the value's last character, because nextToken advances before it reads.
		--off;
		char ch = nextToken();/* check file end */
		
		// Anything after the value other than the end of input is an error, for example the 2 in
		// "1 2".
		if (ch != '\uffff'){
			throwUnexpectedCharacter(ch);
		}
		
		return result;
	}

	/**
	 * Parses the value starting at the current character: a number, a string,
	 * an array, an object or one of the literals true, false and null.
	 */
	protected Object parseAny() throws IOException {
		char ch = buf[off];
		switch(ch) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
	      	case '6':
	      	case '7':
	      	case '8':
	      	case '9':
	      	case '-':
	      		return parseNumber();
	      	case '{':
	      		return parseObject();
	      	case '[':
	      		return parseArray();
	      	case '\"':
	      		return parseString('\"');
	      	case 't':
	      		parseToken("true");
	      		return factory.createBoolean(true);
	      	case 'f':
	      		parseToken("false");
	      		return factory.createBoolean(false);
	    	case 'n':
	      		parseToken("null");
	      		return factory.createNull();
			default:
				throwUnexpectedCharacter(ch);
				return null;
			
		}
	}

	
	/**
	 * Collects a run of digits, signs, dots and exponent letters without checking their order,
	 * refilling buf as needed. Long, BigInteger or Double parsing then rejects malformed runs such
	 * as 1-2 or 1.2.3.
	 */
	protected Object parseNumber() throws IOException {
		// The start position is saved so that a rejected number is reported where it began.
		savePosition();
		boolean isDouble = false;
		
		StringBuilder b = new StringBuilder();
		int start = off;
		// The first character was already matched by parseAny.
		off++;
		while(true) {
			if (off < limit) {
				char ch = buf[off];
				if (ch == '.' || ch == 'e' || ch == 'E'){
					isDouble = true;
				}
				if (ch >= '0' && ch <= '9' || ch == 'e' || ch == 'E' || ch == '.' || ch == '+' || ch == '-') {
					++off;
				}else {
					break;
				}
			}else {
				// At the end of the buffer, the characters read so far are kept before the refill
				// overwrites them.
				if (start != off){
					b.append(buf,start, off - start);
				}
				off = 0;
				start = 0;
				limit = in.read(buf, 0, buf.length);
				// End of input simply ends the number, leaving off at 0.
				if( limit == -1) break;
			}
		} 
		if (start != off){
			b.append(buf, start, off - start);
		}
		String s = b.toString();
		try{
			return isDouble ? 
					makeDouble(s) : makeInteger(s);
		}catch (NumberFormatException e){
			restorePosition();
			throw new IOException("invalid number '" + s +"'" + position(),e);
		}
	}
	
	private Object makeInteger(String s){
		// Up to 18 characters always fit in a long, for example 999999999999999999 or
		// -99999999999999999.
		if (s.length() < LONG_MAX_VALUE_LENGTH){
			return factory.createLong(Long.parseLong(s));
		}
		
		// Longer text goes through BigInteger and stays a long only if it has exactly 19
		// characters and is not above Long.MAX_VALUE. So 9223372036854775807 becomes a Long, while
		// 9223372036854775808 and every 20-character value, including -9223372036854775808, go to
		// createBigInteger.
		BigInteger bi = new BigInteger(s);
		if (s.length() <= LONG_MAX_VALUE_LENGTH && bi.compareTo(MAX_LONG) <= 0){
			return factory.createLong(bi.longValue());
		}
		return factory.createBigInteger(bi);
	}
	
	private Object makeDouble(String s){
		// Finite non-zero values are returned directly as a Double.
		double d = Double.parseDouble(s);
		if (d!=0 && !Double.isNaN(d) && !Double.isInfinite(d)){
			return d;
		}
		// Zero, overflow and underflow are settled with BigDecimal. 1e400 becomes BigDecimal
		// 1E+400 instead of Infinity, and 1e-400 becomes a non-zero BigDecimal instead of 0.0. A
		// true zero such as 0.0e5 becomes 0.0.
		BigDecimal bigD = new BigDecimal(s);
		return bigD.compareTo(BigDecimal.ZERO) == 0 ? 0.0D : bigD;
	}
	
	/**
	 * Matches the rest of a literal character by character across refills and leaves off one past
	 * it. parseAny picked the literal from its first letter, so input such as nux fails here.
	 */
	protected void parseToken(String token) throws IOException {
		for (int i = 0, len = token.length(); i < len;) {
			if (off >= limit) {
				off = 0;
				limit = in.read(buf, 0, buf.length);
				if (limit == -1 ){
					throw new IOException("unexpected end of file");
				}
			}else {
				char ch = buf[off++];
				if (ch != token.charAt(i++)) {
					throwUnexpectedCharacter(ch);
				}
			}
		}
	}

	

	/**
	 * Copies each run of plain characters into bld with one append, decodes escapes as they come
	 * and keeps the line counters current for line breaks inside the string. start marks the
	 * beginning of the pending run and off the next character to check; on return, off is one past
	 * the closing quote.
	 */
	protected Object parseString(char quote) throws IOException {
		StringBuilder bld = new StringBuilder();
		boolean escape = false;
		
		//skip quote
		++off;
		
		int start = off;
		boolean cr = false;
		// off at the next characters to check
		for (;;) {
			if (off >= limit) {
				// A pending backslash's run was already flushed, so nothing is appended here; the
				// escape letter is then read from the new buffer.
				if (start < off && escape == false){
					bld.append(buf, start,off - start);
				}
				// line_len keeps the part of the current line that sat in the old buffer, so
				// column numbers stay right after the refill.
				line_len += off - line_start;
				line_start = 0;
				start = 0;
				off = 0;

				limit = in.read(buf, 0, buf.length);
				if (limit == -1){
					throw new IOException("unexpected end of file");
				}
			}else if (escape) {
				bld.append(parseEscapeChar());
					
				//reset
				escape = false;
				start = off + 1;
				++off;
			}else {
				char ch = buf[off];
				
				if (ch == '\\') {
					if (start != off) {
						bld.append(buf, start, off - start);
					}
					escape = true;
				} else if (ch == quote){
					if (start < off){
						bld.append(buf, start, off - start);
					}
					++off;
					return factory.createString(bld.toString());
				}else if (ch == '\r'){
					// A \r in the last buffer slot sets cr, so that a \n opening the next buffer
					// is not counted as a second line break.
					if (off == limit - 1)
						cr = true;
					lineNo++;
					line_start = off + 1;
					line_len = 0;
				}else if (ch == '\n'){
					if (cr){
						cr = false;
						line_start += 1;
					}else{
						// A \n directly after \r in the same buffer belongs to the same line
						// break.
						if (off == 0 || buf[off - 1] != '\r'){
							lineNo++;
							line_start = off + 1;
							line_len = 0;
						}else{
							line_start += 1;
						}
					}
				}
				
				++off;
			}
		}
		
	}
	
	/**
	 * Called with off on the character after the backslash; it returns the decoded character and
	 * leaves off on the escape's last character.
	 */
	private char parseEscapeChar() throws IOException{
		char ch = buf[off];
		
		switch (ch) {
			case '"':
				return '"';
			case '\\':
				return '\\';
			case '/':
				return '/';
			case 'b':
				return '\b';
			case 'f':
				return '\f';
			case 'n':
				return '\n';
			case 'r':
				return '\r';
			case 't':
				return '\t';
			case 'u':
				++off;/*skip 'u*/
				return parseUnicode();
			default:
				throw new IOException("invalid escape sequence: \\" + ch + position());
		}
	}
	
	private char parseUnicode() throws IOException{
		int ch;
		int result = 0;
		
		for (int i = 4; i != 0;) {
			if (off >= limit) {
				off = 0;
				limit = in.read(buf, 0, buf.length);
				if (limit == -1){
					throw new IOException("unexpected end of file");
				}
			}else {
				ch = buf[off++];
		
				if (ch >= 'a' && ch <= 'f') {
					ch = ch - 'a' + 10; 
				} else if (ch >= 'A' && ch <= 'F') {
					ch = ch - 'A' + 10;
				} else if (ch >= '0' && ch <= '9') {
					ch = ch - '0';
				}else {
					throwUnexpectedCharacter((char)ch);
				}
				
				result *= 16;
				result += ch;
				i--;//only when reading a new character
			}
		}
		
		// Leaves off on the last digit, because parseString steps past it.
		--off;
		return (char) result;
	}


	/**
	 * Keys must be double-quoted strings; a duplicate key keeps the later value, because map.put
	 * replaces the earlier one.
	 */
	protected Object parseObject() throws IOException {
		Map<Object, Object> map = factory.createObject();

		// Moves from '{' to the first token, which may only close the object or open a key.
		char ch = expect('}', '\"');
		if (ch == '}') {
			off++;
			return map;
		}
		while(true) {
			Object key = parseString('\"');

			// parseString left off past the closing quote, so this steps back before expect looks
			// for ':'.
			--off;
			expect(':');
			// Moves onto the value's first character for parseAny.
			nextToken();

			Object value = parseAny();
			map.put(key, value);

			--off;
			if (expect('}', ',') == '}'){
				off++;
				break;
			}
			// After a comma the next key must start with a double quote, so a trailing comma as in
			// {"a":1,} fails here.
			expect('\"');
		}
		
		return map;
	}

	protected char expect(char expected) throws IOException{
		char ch = nextToken();
		if (ch != expected){
			throwUnexpectedCharacter(ch);
		}
		return ch;
	}
	
	protected char expect(char ...expected) throws IOException{
		char actual = nextToken();
		boolean found = false;
		
		// Checks every option without stopping early; only whether any of them matched counts.
		for (char ch : expected){
			found |= actual == ch;
		}
		if (found == false){
			throwUnexpectedCharacter(actual);
		}
		return actual;
	}
	
	protected void throwUnexpectedCharacter(char actual) throws IOException{
		StringBuilder b = new StringBuilder();
		if (actual == '\uffff'){
			throw new IOException("unexpected end of file");
		}else{
			b.append("unexpected character '").append(actual).append("'").append(position());
		}
		throw new IOException(b.toString());
	}

	protected Object parseArray() throws IOException {
		List<Object> array = factory.createArray();

		char ch = nextToken();
		// A '[' at the end of input is an error, not an empty array.
		if (ch == '\uffff') throwUnexpectedCharacter(ch);
		if (ch == ']') {
			off++;
			return array;
		}

		while (true) {
			Object value = parseAny();
			array.add(value);

			--off;
			if (expect(']', ',') == ']') {
				off++;
				break;
			}
			// Moves onto the next element after a comma. A trailing comma as in [1,] reaches
			// parseAny on ']' and fails there.
			if (nextToken() == '\uffff') throwUnexpectedCharacter('\uffff');
		}

		return array;
	}
	
	protected boolean reset(Reader reader) throws IOException{
		this.in = reader;

		// The buffer is reused across parses unless buffer_size has changed.
		if (buf == null || buf.length != buffer_size) {
			this.buf = new char[buffer_size];
		}
		lineNo = 1;
		line_start = 0;
		off = 0;
		limit = 0;
		// Reads the first fill and stops on the first non-blank character; false means the input
		// held only whitespace.
		return nextToken() != '\uffff';

	}
	
	protected char nextToken() throws IOException{
		/*skip white spaces*/
		++off;
		boolean cr = false;
		for(;;){
			if (off < limit){
				char ch = buf[off];

				if (ch == '\r'){
					if (off == limit - 1)
						cr = true;
					lineNo++;
					line_start = off + 1;
					line_len = 0;
				}else if (ch == '\n'){
					if (cr){
						cr = false;
						line_start += 1;
					}else{
						if (off == 0 || buf[off - 1] != '\r'){
							lineNo++;
							line_start = off + 1;
							line_len = 0;
						}else{
							line_start += 1;
						}
					}
				}else if (ch != '\t' && ch != ' '){
					return buf[off];
				}
				++off;
			}else{
				// Before the refill, the part of the current line already passed is added to
				// line_len.
				line_len += off - line_start;
				line_start = 0;
				off = 0;

				limit = in.read(buf, 0, buf.length);
				if (limit == -1){
					return '\uffff';
				}
			}

		}		
	}

	private void savePosition(){
		line_len_saved = line_len;
		line_start_saved = line_start;
		lineNo_saved = lineNo;
		off_saved = off;
	}
	
	private void restorePosition(){
		line_len = line_len_saved;
		line_start = line_start_saved;
		lineNo = lineNo_saved;
		off = off_saved;
	}
	
	/**
	 * The column is line_len plus the distance from line_start, counted from 1. With line_len 0,
	 * line_start 10 and off 13, it reports column 4.
	 */
	private String position(){
		StringBuilder temp = new StringBuilder();
		temp.append(" at line ").append(lineNo);
		temp.append(", column ").append(line_len + off - line_start+1);
		return temp.toString();
	}

}
