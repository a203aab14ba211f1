package com.norbevia.cm.cmtools.core.constants;

import org.dom4j.Namespace;

/**
 * Names shared by the CM tools' requests.
 */
public final class CMConstants {

	/** The BI bus namespace: the SOAP header and the bus requests (custom, logon). */
	public static final Namespace BIBUS_NS = Namespace.get("bus", "http://developer.norbevia.com/schemas/bibus/3/");

	/** The content manager service's own requests (listTenants, deleteTenants). */
	public static final Namespace CM1_NS = Namespace.get("cm1", "http://developer.norbevia.com/schemas/contentManagerService/1");

	/**
	 * No instances: the class only holds namespaces, and the private constructor keeps it so.
	 */
	private CMConstants() {
	}
}
