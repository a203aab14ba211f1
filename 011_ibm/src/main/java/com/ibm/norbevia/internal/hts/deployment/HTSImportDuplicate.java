package com.ibm.norbevia.internal.hts.deployment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Indicates whether or not duplication is allowed
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface HTSImportDuplicate
{

	/**
	 * Read at runtime through reflection, hence the runtime retention.
	 */
	boolean allow();
}
