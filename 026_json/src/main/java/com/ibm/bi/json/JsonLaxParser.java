/*
 * Relaxes JsonParser so that strings may use single quotes and bare words may serve as values and
 * object keys. Only parseAny and parseObject are replaced. The inherited array code calls parseAny
 * virtually, so the relaxed rules hold at every nesting level. Cursor handling follows the base
 * class: a value parser starts with off on the value's first character and returns with off one
 * past its end.
 */
package com.ibm.bi.json;

import java.io.IOException;
import java.util.Map;

public class JsonLaxParser extends JsonParser {

	public JsonLaxParser() {
		super();
	}
	public JsonLaxParser(JsonFactory factory){
		super(factory);
	}
	@Override
	protected Object parseAny() throws IOException {
		char ch = buf[off];
		switch (ch) {
      		case '-':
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
		    return parseNumber();
		 
			case '"':
				return parseString('"');
			
			case '\'':
				return parseString('\'');
				
			case '[':
				return parseArray();
			
			case '{':
				return parseObject();
				
			default:
				// Any identifier-like start is read as a word, for example abc, true or $x.
				if (Character.isJavaIdentifierStart(ch)) {
					return parseWord();
				}else{
					throwUnexpectedCharacter(ch);
				}
				return null;
		}
	}
	
	private Object parseWord() throws IOException {
		StringBuilder b = new StringBuilder();
		int start = off;
		// off moves past each character it tests, including the first one that fails, which is why
		// the append below uses -1 and off is stepped back afterwards. For abc: the loop stops
		// with off one past ':', appends 3 characters and leaves off on ':'.
		while(Character.isJavaIdentifierPart(buf[off++])) {
			if (off < limit) continue;
			if (start != off) {
				b.append(buf, start, off-start);
			}
			// When the buffer runs out, the part read so far is kept, the buffer is refilled and
			// the segment restarts at 0.
			off = 0;
			start = 0;
			limit = in.read(buf, 0, buf.length);
			if (limit == -1) break;
		}
		if (start < off) {
			b.append(buf, start, off - start - 1);
		}
		if (limit != -1) --off;
		String value = b.toString();
		if ("true".equals(value)) {
			return factory.createBoolean(true);
		}else if ("false".equals(value)) {
			return factory.createBoolean(false);
		}else if ("null".equals(value)) {
			return factory.createNull();
		}else {
			// Any other word becomes a string, so {key: 1} gets the key "key".
			return factory.createString(value);
		}
	}
	@Override
	protected Object parseObject() throws IOException {
		Map<Object, Object> map = factory.createObject();
		char ch = nextToken();
		if (ch == '\uffff') throwUnexpectedCharacter(ch);
		if (ch == '}') {
			++off;
			return map;
		}
		while(true) {
			Object key = parseAny();
			// Keys may use either quote or be bare. A bare true, false or null becomes a Boolean
			// or null and is rejected here, as are numbers; the error names the key's first
			// character.
			if (!factory.isString(key)) {
				throwUnexpectedCharacter(ch);
			}
			--off;

			expect(':');
			nextToken();

			Object value = parseAny();
			map.put(key, value);

			--off;
			if (expect('}', ',') == '}') {
				++off;
				break;
			}
			if (nextToken() == '\uffff') throwUnexpectedCharacter('\uffff');
		}
		
		return map;
	}

	

}
