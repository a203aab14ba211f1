/*
 * Common contract for access policies: they read and write themselves through byte-array streams,
 * can be cloned and destroyed, and answer access checks.
 */
package com.ibm.norbevia.internal.camaaa.accesscontrol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface BasePolicy extends Cloneable
{
	void readFrom(ByteArrayInputStream bais) throws IOException;

	void writeTo(ByteArrayOutputStream baos) throws IOException;

	Object clone() throws CloneNotSupportedException;

	void destroy();

	boolean isAccessGranted(Identity anIdentity, String aNamespaceID);
}
