package com.ibm.norbevia.aurora.api.util;

import com.ibm.norbevia.aurora.core.io.EncodeUtil;
import com.ibm.norbevia.aurora.core.util.UniqueNameGenerator;
import com.ibm.norbevia.aurora.core.util.UniqueNameParser;
import com.ibm.norbevia.aurora.core.util.UniqueNameParserException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.dom4j.Element;

/**
 * A MultiPartIdentifier implements an array of strings which uniquely 
 * identify an object in a tree like structure. 
 * 
 * For example, the structure
 * 
 * 	Top
 * 		Middle
 * 			Bottom1
 * 			Bottom2
 * 			Bottom3
 * 
 * consists of:
 * 
 * Top, with ID = "Top"
 * Top::Middle with ID, ["Top", "Middle"]
 * Top::Middle::Bottom1 with ID ["Top", "Middle", "Bottom1"]
 * Top::Middle::Bottom2 with ID ["Top", "Middle", "Bottom2"]
 * Top::Middle::Bottom3 with ID ["Top", "Middle", "Bottom3"]
 * 
 * MultiPartIdentifiers can be compared and serialized to/from unique name Strings,
 * binary streams and XML.
 * 
 *
 */
public final class MultiPartIdentifier implements Comparable<MultiPartIdentifier>, IBinaryEncodable, IXMLEncodable {
	/**
	 * Wraps the parser's checked exception as IllegalArgumentException.
	 */
	static public MultiPartIdentifier fromUniqueName(String uniqueName){
		try { 
			String[] parts = UniqueNameParser.parse(uniqueName);
			return new MultiPartIdentifier(parts);
		} catch (UniqueNameParserException ex) {
			throw new IllegalArgumentException(ex);
		}
	}
	
	/**
	 * mHashes[i] always holds mParts[i].hashCode(); every place that sets mParts must update both
	 * arrays.
	 */
	private String [] mParts;
	private int []  mHashes;
	/**
	 * -1 marks "not yet computed"; if the real hash is -1, it is simply computed again on each
	 * call.
	 */
	private int  mCachedHashCode = -1;
	
	/**
	 * Create an empty MultiPartIdentifier. Incompletely constructed.
	 * Useful for encodable / decodable.
	 */
	public MultiPartIdentifier(){
	}
	
	/**
	 * Create a MultiPartIdentifier from a variable argument list.
	 * @param parts
	 */
	public MultiPartIdentifier(String ... parts){
		// The caller's array is kept as is, not copied, so changing it later breaks the hash
		// values.
		mParts = parts;
		mHashes = new int[parts.length];
		for(int i = 0; i < mParts.length; i ++ ) {
			// Throws NullPointerException if any part is null.
			mHashes[i] = mParts[i].hashCode();
		}
	}
	
	public int length(){
		return mParts.length;
	}

	public String getPart(int index){
		return mParts[index];
	}
	
	public String toUniqueName(){
		return UniqueNameGenerator.createUniqueName(mParts);
	}
	
	/**
	 * Returns a new identifier and leaves this one unchanged, e.g. ["Top"] plus "Middle" gives
	 * ["Top","Middle"].
	 */
	public MultiPartIdentifier append(String part){
		String[] newParts = new String[mParts.length + 1];
		System.arraycopy(mParts, 0, newParts, 0, mParts.length);
		newParts[mParts.length] = part;
		
		return new MultiPartIdentifier(newParts);
	}
	
	@Override
	public int compareTo(MultiPartIdentifier other) {
		// A null argument sorts before any identifier.
		if (this == other) {
			return 0;
		}
		if (null == other) {
			return 1;
		}
		CompareToBuilder cmp = new CompareToBuilder();
		// Compares part by part; when one is a prefix of the other, the shorter sorts first.
		cmp.append(mParts, other.mParts);
		return cmp.toComparison();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (!(o instanceof MultiPartIdentifier)) {
			return false;
		}
		MultiPartIdentifier other = (MultiPartIdentifier) o;
		// Quick reject using the cached hash; equal hashes still need the full array check.
		if(hashCode() != other.hashCode()) {
			return false;
		}
		return Arrays.equals(mParts, other.mParts);
	}
	
	@Override
	public int hashCode(){
		// The hash is cached once computed, so decoding into an object already in use must not
		// happen after hashCode.
		if (-1 == mCachedHashCode) {
			mCachedHashCode = Arrays.hashCode(mHashes);
		}
		return mCachedHashCode;
	}
	
	@Override
	public String toString(){
		return Arrays.toString(mParts);
	}
	

	@Override
	public void encodeElement(Element element, EncoderContext encoderContext) {
		// The length attribute sizes the arrays on decode and must match the number of part
		// elements.
		element.addAttribute("length", Integer.toString(mParts.length));
		
		for(String s: mParts) {
			element.addElement("part").setText(s);
		}
	}

	
	@Override
	public void decodeElement(Element element, EncoderContext encoderContext) {
		// More part elements than length overflows the array; fewer leaves null entries.
		int length = Integer.parseInt( element.attributeValue("length"));
		
		mParts = new String[length];
		mHashes = new int[length];
		int i = 0;
		
		for(Element e: (List<Element>) element.elements("part")) {
			mParts[i] = e.getText();
			mHashes[i] = mParts[i].hashCode();
			i++;
		}
			
	}


	@Override
	public void encodeBinary(DataOutput out, EncoderContext encoderContext) throws IOException {
		// Binary layout is a compressed count followed by that many strings, which decodeBinary
		// reads back.
		EncodeUtil.writeCompressedInt(out, mParts.length);
		for(String s: mParts) {
			EncodeUtil.writeString(out, s);
		}
	}


	@Override
	public void decodeBinary(DataInput in, EncoderContext encoderContext) throws IOException {
		int length = EncodeUtil.readCompressedInt(in);
		mParts = new String[length];
		mHashes = new int[length];
		for(int i = 0; i < length; i++) {
			mParts[i] = EncodeUtil.readString(in);
			mHashes[i] = mParts[i].hashCode();
		}
		
	}

}
