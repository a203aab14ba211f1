/*
 * Serializes a tree of Maps, Lists and scalar values to JSON text, optionally pretty-printed.
 * write stores the target in the out field and then calls writeAny, which asks the factory to
 * classify each value and recurses through writeObject and writeArray; the writer is flushed at
 * the end. indentLevel is shared state that indent and unindent raise and lower by three around
 * each non-empty container, and newLine writes that many spaces from the indent array.
 */
package com.ibm.bi.json;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class JsonWriter{
	private static final int STR_BUFFER_LEN = 4096;
	
	protected JsonFactory factory;
	protected boolean prettyPrint;
	protected Writer out;
	protected char[] indent;
	protected int indentLevel;
	
	private char[] strBuf;
	
	public JsonWriter(boolean prettyPrint){
		this(DefaultJsonFactory.instance, prettyPrint);
	}
	public JsonWriter(JsonFactory factory, boolean prettyPrint){
		this.factory = factory;
		this.prettyPrint = prettyPrint;
		// Pretty mode starts with 60 spaces, enough for 20 levels. Compact mode uses an empty
		// array because newLine writes nothing then.
		if( prettyPrint )
			indent = new char[60];
		else 
			indent = new char[0];
		Arrays.fill(indent, 0, indent.length, ' ');	
		indentLevel = 0;
		strBuf = new char[STR_BUFFER_LEN];
	}
	
	/**
	 * writeString copies at most this many chars per pass, so the length must be positive for it
	 * to advance.
	 */
	void setBufferSize(int bufLen) {
		strBuf = new char[bufLen];
	}
	
	public void write(OutputStream out, Object json) throws IOException{
		// The UTF-8 writer is flushed by write, which pushes the encoded bytes into the stream
		// without closing it.
		write(new OutputStreamWriter(out, StandardCharsets.UTF_8), json);
	}
	
	public void write(Writer out, Object json) throws IOException{
		this.out = out;
		writeAny(json);
		out.flush();
	}
	
	protected void writeAny(Object json) throws IOException{
		// The null test comes first and containers are tested before scalars. A value no test
		// matches falls through to factory.toString and is written raw, without quotes.
		if( factory.isNull(json))
			out.write("null");
		else if( json instanceof Map )
			writeObject((Map<Object,Object>)json);
		else if( json instanceof List )
			writeArray((List<Object>)json);
		else if( factory.isString(json) )
			writeString(factory.toString(json));
		else if( factory.isBoolean(json) )
			out.write(Boolean.toString(factory.toBoolean(json)));
		else if( factory.isLong(json))
			out.write(Long.toString(factory.toLong(json)));
		else if( factory.isDouble(json))
			out.write(Double.toString(factory.toDouble(json)));
		else if( factory.isBigInteger(json))
			out.write(factory.toBigInteger(json).toString());
		else if (factory.isBigDecimal(json))
			out.write(factory.toBigDecimal(json).toString());
		else {
			out.write(factory.toString(json));
		}
	}
	
	private void writeArray(List<Object> obj) throws IOException {
		if( obj.isEmpty() ){
			out.write("[]");
			return;
		}
		else{
			out.write("[");
			indent();
			boolean firstPass = true;
			for( Object each : obj ){
				if( firstPass ){
					firstPass = false;
				}
				else{
					out.write(",");
				}
				newLine();
				writeAny(each);
			}
			unindent();
			newLine();
			out.write("]");
		}
	}

	protected void writeObject(Map<Object,Object> obj) throws IOException {
		if( obj.isEmpty() ){
			out.write("{}");
			return;
		}		
		else {
			// A nested non-empty object starts on its own line, below its key or the comma before
			// it. At the top level no line break is written first.
			if( indentLevel != 0 )
				newLine();
			out.write("{");
			indent();
			boolean firstPass = true;
			for( Map.Entry<Object,Object> each : obj.entrySet() ){
				if( firstPass ){
					firstPass = false;
				}
				else{
					out.write(",");
				}
				newLine();
				// Keys of any type are converted to text and always quoted.
				String key = factory.toString(each.getKey());
				writeString(key);
				
				if( prettyPrint )
					out.write(": ");
				else 
					out.write(":");
				
				writeAny(each.getValue());
			}
			unindent();
			newLine();
			out.write("}");
		}
	}

	protected void writeString(String str) throws IOException {	
		out.write('"');
		int i = 0, len = str.length();
		// Copy the string chunk by chunk into strBuf and write unescaped runs directly
		while( i < len) {
			// With the default 4096 buffer, a 10000-char string takes three passes of 4096, 4096
			// and 1808 chars.
			int l = Math.min(strBuf.length, len - i);
			str.getChars(i, i+l, strBuf, 0);
			i = i + l;
			int s = 0;
			String escaped = null;
			for(int j=0; j<l; j++) {
				switch(strBuf[j]) {
					case '"':  escaped = "\\\""; break;
					case '\\': escaped = "\\\\"; break;
					case '/':  escaped = "\\/";  break;
					case '\b': escaped = "\\b";  break;
					case '\f': escaped = "\\f";  break;
					case '\n': escaped = "\\n";  break;
					case '\r': escaped = "\\r";  break;
					case '\t': escaped = "\\t";  break;
					default:   
						if (strBuf[j] < ' ' || strBuf[j] > '~')
							escaped = String.format("\\u%04x", (int)strBuf[j]);
						break;
				}
				if( escaped != null ) {
					// Writes the pending unescaped run from s up to j before the escape, then
					// moves s past the escaped char.
					if( j != s )
						out.write(strBuf, s, j-s);
					out.write(escaped);
					escaped = null;
					s = j + 1;
				}
			}
			// Writes the run left after the chunk's last escape.
			if( s < l)
				out.write(strBuf, s, l-s);
		}
		out.write('"');
	}
	
	protected void newLine() throws IOException {
		if( prettyPrint ){
			out.write("\r\n");
			out.write(indent, 0, indentLevel);			
		}
	}
	protected void indent(){
		if( prettyPrint ){
			indentLevel += 3;
			// The level rises by 3 and the array grows by 60, so one growth always covers it; for
			// example, level 63 grows the array to 120.
			if( indentLevel > indent.length ){
				char[] temp = new char[indent.length + 60]; //Allocate more space
				Arrays.fill(temp, ' ');
				indent = temp;
			}
		}
	}
	protected void unindent(){
		if( prettyPrint){
			indentLevel -= 3;
			// Throws when unindent is called more often than indent.
			if( indentLevel < 0 ){
				throw new IllegalStateException();
			}
		}
	}
}
