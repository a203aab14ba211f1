/*
 * Hashing strategy; DEFAULT delegates to hashCode() and maps null to 0.
 */
package com.ibm.neo.util;

public interface IHasher
{
	public static final IHasher DEFAULT = new IHasher() {
		@Override
		public int hash(final Object o) {
			if (null == o) {
				return 0;
			}
			return o.hashCode();
		}
	};

	public int hash(final Object obj);
}
