package com.ibm.neo.io;

import java.text.DecimalFormat;

/**
 * Utilities for file sizes.
 */
public class FileSizeUtils {
	private FileSizeUtils() {}

	/**
	 * Get a {@code long} byte count in human readable form, with KB, etc.
	 * 
	 * @param byteCount The {@code long} byte count
	 * @return The {@code String} representation
	 */
	public static String byteCountToHumanReadableString(long byteCount) {
		// Binary units, so 1024 bytes make 1KB. For example, 1536 bytes gives "2KB" because "#"
		// rounds to a whole number, and 1572864 bytes gives "1.5MB".
		if (byteCount >= 1024L * 1024L * 1024L * 1024L) {
			return new DecimalFormat("#.##").format((double) byteCount / (1024. * 1024. * 1024. * 1024.)) + "TB";
		} else if (byteCount >= 1024L * 1024L * 1024L) {
			return new DecimalFormat("#.##").format((double) byteCount / (1024. * 1024. * 1024.)) + "GB";
		} else if (byteCount >= 1024L * 1024L) {
			return new DecimalFormat("#.##").format((double) byteCount / (1024. * 1024.)) + "MB";
		} else if (byteCount >= 1024L) {
			return new DecimalFormat("#").format((double) byteCount / 1024.) + "KB";
		} else {
			// Values below 1024, including negative counts, are shown as a plain byte count such
			// as "512B".
			return String.format("%dB", byteCount);
		}
	}
}
