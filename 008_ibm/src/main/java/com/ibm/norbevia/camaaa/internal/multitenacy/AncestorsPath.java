/*
 * A Path that moves from a BaseClass to one of its ancestors, picked by index, and runs the next
 * Path on that ancestor. It returns null when no such ancestor exists.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

public class AncestorsPath implements Path {

	private Path path;
	private int index;

	public AncestorsPath(Path nextPath, int ancestorIndex) {
		this.path = nextPath;
		this.index = ancestorIndex;
	}

	@Override
	public String execute(Object obj, RequestContext requestContext) {
		BaseClass ancestor = getTheAncestor((BaseClass) obj);
		if (ancestor != null) {
			return path.execute(ancestor, requestContext);
		}
		return null;
	}

	@Override
	public String[] executeMultiple(Object obj, RequestContext requestContext) {
		BaseClass ancestor = getTheAncestor((BaseClass) obj);
		if (ancestor != null) {
			return path.executeMultiple(ancestor, requestContext);
		}
		return null;
	}

	private BaseClass getTheAncestor(BaseClass obj) {
		BaseClass baseClass = obj;
		BaseClass[] ancestors = baseClass.getAncestors();
		// The result is null when the object has no ancestor array, the index is past its end, or
		// that slot is null. For example, index 2 with two ancestors gives null.
		if (ancestors != null && index < ancestors.length && ancestors[index] != null) {
			return ancestors[index];
		}
		return null;
	}
}
