package com.ibm.neo.persist.update;

import com.ibm.neo.persist.ion.IONObject;

/**
 * Base type for one parsed update operation applied to a single document.
 */
public abstract class UpdateOperator {

	/**
	 * Executes an update on an object.
	 * It is the caller's responsibility to call this method only on valid objects.
	 * If the object cannot be updated --- or should not be updated --- the object is unchanged.
	 * If possible, as much of the update may be applied as possible.
	 * @param object The target object to update.
	 * @return Returns true if, and only if, the update was applied to the object.
	 */
	public abstract boolean update( IONObject object );
	
}
