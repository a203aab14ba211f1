/*
 * Wraps a parameter map as a verification node that adds no checks beyond those inherited from
 * VBaseObject.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.ParameterMap;

public class VParameterMap extends VBaseObject {

	public VParameterMap(ParameterMap obj, VBaseObject parent, int index) {
		super((ObjectType) (Object) obj, parent, index);
	}

}
