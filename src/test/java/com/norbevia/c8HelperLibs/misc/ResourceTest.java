/*
 * Appends two temporary directories to the java.class.path system property, each holding a file
 * with the same name, and expects Resource to return the file from the directory listed first.
 */
package com.norbevia.c8HelperLibs.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceTest {

	@Test
	void theFirstClasspathEntryHoldingTheNameWins(@TempDir Path dir) throws Exception {
		Path first = Files.createDirectories(dir.resolve("first"));
		Path second = Files.createDirectories(dir.resolve("second"));
		Files.writeString(first.resolve("c8-resource.txt"), "first");
		Files.writeString(second.resolve("c8-resource.txt"), "second");
		String classPath = System.getProperty("java.class.path");
		// The directories go after the existing entries, so the file name must not already exist
		// on the real class path.
		System.setProperty("java.class.path", classPath + File.pathSeparator + first + File.pathSeparator + second);
		try {
			assertEquals(first.resolve("c8-resource.txt").toFile(), new Resource("c8-resource.txt").getFile());
		} finally {
			// The original class path is restored in finally so other tests see it unchanged.
			System.setProperty("java.class.path", classPath);
		}
	}
}
