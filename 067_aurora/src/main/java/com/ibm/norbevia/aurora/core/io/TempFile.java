package com.ibm.norbevia.aurora.core.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Creates uniquely named files and folders in a given folder, which is made when missing.
 */
public final class TempFile
{
	/**
	 * Creates a new folder named prefix plus a unique part in parentDir.
	 */
	public static File createTempSubDirectory(File parentDir, String prefix) throws IOException
	{
		makeDirs(parentDir);
		return Files.createTempDirectory(parentDir.toPath(), prefix).toFile();
	}

	/**
	 * Creates a new empty file named prefix plus a unique part plus "." and the extension (none
	 * when the extension is empty) in dir.
	 */
	public static File createTempFile(File dir, String prefix, String extension) throws IOException
	{
		makeDirs(dir);
		// Files.createTempFile takes the suffix with its dot; a null suffix would give ".tmp", so
		// an empty string is passed instead.
		String suffix = (null == extension || extension.isEmpty()) ? "" : "." + extension;
		return Files.createTempFile(dir.toPath(), prefix, suffix).toFile();
	}

	private static void makeDirs(File dir) throws IOException
	{
		// isDirectory is checked again after a failed mkdirs, since another thread or process may
		// have made the folder meanwhile.
		if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("Cannot create folder " + dir);
		}
	}

	private TempFile()
	{
	}
}
