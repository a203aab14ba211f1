package com.ibm.bi.platform.moser.core.utils.migration;

import java.util.Arrays;

/**
 * A module version such as "5.0", "5.0.1" or "11.1", compared part by part as numbers, so "10.1"
 * is above "9.0" and "5.0" equals "5.0.0". A missing or empty version counts as "0".
 */
public class Version implements Comparable<Version> {
	private final String version;
	private final int[] parts;

	public Version(String version) {
		this.version = version;
		// Null, empty or blank text counts as "0". The text as given is kept for getVersion and
		// toString.
		String v = (version == null || version.trim().isEmpty()) ? "0" : version.trim();
		String[] s = v.split("\\.");
		this.parts = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			// Each part must be an integer: "5.x" or "5..0" throws NumberFormatException.
			this.parts[i] = Integer.parseInt(s[i].trim());
		}
	}

	public String getVersion() {
		return version;
	}

	@Override
	public int compareTo(Version other) {
		int n = Math.max(parts.length, other.parts.length);
		for (int i = 0; i < n; i++) {
			// Missing parts count as 0, so "5.0" compares equal to "5.0.0".
			int a = i < parts.length ? parts[i] : 0;
			int b = i < other.parts.length ? other.parts[i] : 0;
			if (a != b) {
				return Integer.compare(a, b);
			}
		}
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// Equality follows compareTo, not the text, so "5.0" equals "5".
		return o instanceof Version && compareTo((Version) o) == 0;
	}

	@Override
	public int hashCode() {
		int last = parts.length;
		// Trailing zeros are dropped before hashing so that equal versions hash alike: "5", "5.0"
		// and "5.0.0" all hash as [5].
		while (last > 0 && parts[last - 1] == 0) {
			last--;
		}
		return Arrays.hashCode(Arrays.copyOf(parts, last));
	}

	@Override
	public String toString() {
		return version;
	}
}
