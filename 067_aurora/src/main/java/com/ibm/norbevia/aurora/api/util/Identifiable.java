package com.ibm.norbevia.aurora.api.util;

/**
 * Helper class which provides common implementations of
 * IIdentifiable methods.
 * 
 *
 */
public class Identifiable implements IIdentifiable {
	/**
	 * Type and name are set once at construction and never change.
	 */
	final String mType;
	final String mName;
	
	public Identifiable(String type, String name){
		mType = type;
		mName = name;
	}
	
	@Override
	public String getType() { return mType; }
	@Override
	public String getName() { return mName; }
}
