/*
 * A visa with no state: it never reports a change, has nothing to reset, and its externalization
 * writes and reads no data.
 */
package com.ibm.norbevia.camaaa.internal.auth;

import com.ibm.norbevia.camaaa.internal.common.Visa;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AnonymousVisa implements Visa
{

	public boolean hasStateChanged() { return false; }
	public void resetChangeIndicator() { }

	private static final long serialVersionUID = 6159088344230417144L;

	public void writeExternal(ObjectOutput out) throws IOException {
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	}
}
