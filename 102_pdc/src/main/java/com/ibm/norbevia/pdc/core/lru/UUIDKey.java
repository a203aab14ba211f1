/*
 * Wraps a caller's key with a UUID and makes the UUID alone the identity: equality, hash and order
 * ignore the wrapped value. The one-argument constructor draws a random UUID, so each instance is
 * distinct even for equal keys.
 */
package com.ibm.norbevia.pdc.core.lru;

import java.util.UUID;

/**
 * UUIDKey is used to maintain unique references to objects used as keys in a cache/map. 
 */
public class UUIDKey implements Comparable<UUIDKey> {

	private UUID uuid;
	private Object value;

	protected UUIDKey(Object key) {
		this(UUID.randomUUID(), key);
	}

	protected UUIDKey(UUID uuid, Object key) {
		this.uuid = uuid;
		this.value = key;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		boolean isEqual = false;
		if (o instanceof UUIDKey) {
			UUIDKey other = (UUIDKey) o;
			isEqual = other.uuid.equals(this.uuid);
		}
		return isEqual;
	}

	/**
	 * UUID order is arbitrary but fixed per instance, which gives LRUEntry a stable tie-break
	 * between entries with equal timestamps.
	 */
	public int compareTo(UUIDKey other) {
		return this.uuid.compareTo(other.uuid);
	}

	@Override
	public String toString() {
		return "UUIDKey(" + uuid + "," + value + ")";
	}

}
