/*
 * Declares three named constants: METADATA, XQEWHOLE and VALIDATE.
 */
package com.ibm.bi.platform.moser.core.module.util;

public enum MoserMetadataContext {
	METADATA,
	XQEWHOLE,
	VALIDATE
}
