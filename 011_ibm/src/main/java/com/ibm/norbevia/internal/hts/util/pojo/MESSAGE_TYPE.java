/*
 * Names the three message kinds: input, output and fault.
 */
package com.ibm.norbevia.internal.hts.util.pojo;

public enum MESSAGE_TYPE {
	INPUT, OUTPUT, FAULT
}
