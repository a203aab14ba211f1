/*
 * Iterable set of credential fields, each with a caption and a type, filled in by type id.
 */
package com.ibm.neo.security.identity;

public interface Credentials extends Iterable<Credentials.Field> {
	public static interface Field {
		String caption();

		String type();
	}

	void set( String typeId, String value ) throws UnknownField;
}
