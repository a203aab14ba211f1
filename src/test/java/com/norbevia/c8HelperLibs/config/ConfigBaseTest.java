/*
 * Loads a properties file through ConfigBase.getInstance, changes one key with setValue, and reads
 * the file back with a fresh Properties object to check that the change was written to the same
 * file, not only kept in memory.
 */
package com.norbevia.c8HelperLibs.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigBaseTest {

	@Test
	void setValueWritesTheFileThatWasLoaded(@TempDir Path dir) throws Exception {
		Path file = Files.createDirectories(dir.resolve("conf")).resolve("a.properties");
		Files.writeString(file, "x=1\n");
		ConfigBase.getInstance(file.toString()).setValue("x", "2");

		Properties saved = new Properties();
		try (Reader in = Files.newBufferedReader(file)) {
			saved.load(in);
		}
		assertEquals("2", saved.getProperty("x"));
	}
}
