package com.ibm.norbevia.camaaa.internal.admin.soap;

/**
 * The ui class for tenant interface
 *
 */
public interface Tenant extends UiClass {
	/**
	 * Object class value identifying a tenant entry.
	 */
	public static final String OBJECT_CLASS_VALUE = "tenant";
}
