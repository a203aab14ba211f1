package com.ibm.norbevia.sdk;

import com.norbevia.developer.schemas.bibus._3.BaseClass;

/**
 * Holds one object returned by the content manager (a report, a package…).
 */
public class BaseClassWrapper {

	private final BaseClass baseClassObject;

	public BaseClassWrapper(BaseClass baseClassObject) {
		this.baseClassObject = baseClassObject;
	}

	public BaseClass getBaseClassObject() {
		return baseClassObject;
	}

	@Override
	public String toString() {
		// An object without a default name shows as an empty string, never as null.
		return baseClassObject.getDefaultName() == null ? "" : baseClassObject.getDefaultName().getValue();
	}
}
