package com.ibm.norbevia.cm.cmrepository.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryplugincommon.RepositoryPluginCommonErrors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

/**
 * Handles loading and saving of the object's metadata in Java properties format.
 * 
 */
public class Metadata {

	private final Properties properties;

	private File propertiesFile;

	public Metadata(String filename) {
		this(new File(filename));
	}

	public Metadata(String filename, Metadata metadata) {
		this(new File(filename), metadata);
	}

	public Metadata(File file, Metadata metadata) {
		this(file);
		// Copies the other instance's entries into this one; the file location is not copied.
		properties.putAll(metadata.properties);
	}
	
	public Metadata(File file) {
		propertiesFile = file;
		properties = new Properties();
	}

	public void load() throws RepositoryException {
		InputStream is = null;
		try {
			is = new FileInputStream(propertiesFile);
			properties.load(is);
		} catch (Exception e) {
			Message msg = new Message(RepositoryPluginCommonErrors.CPG_OPF.failedToReadAndParseFile);
			msg.addDetail(e.getMessage());
			throw new RepositoryException(msg, e);
		} finally {
			IOUtils.closeQuietly(is);
		}
	}

	public void store() throws RepositoryException {
		OutputStream os = null;
		try {
			// Overwrites the whole file rather than appending.
			os = new FileOutputStream(propertiesFile, false);
			properties.store(os, null);
		} catch (IOException e) {
			Message msg = new Message(RepositoryPluginCommonErrors.CPG_OPF.failedToWriteFile).param("fileName",
					propertiesFile.getAbsolutePath());
			msg.addDetail(e.getMessage());
			throw new RepositoryException(msg, e);
		} finally {
			IOUtils.closeQuietly(os);
		}
	}

	/**
	 * @param properties
	 *            the properties to add
	 */
	public void addProperties(Map<String, String> properties) {
		this.properties.putAll(properties);
	}

	/**
	 * @param propertyName
	 *            the name of the properties to retrieve
	 * @return the value of the properties with the given name.
	 */
	public String getProperty(String propertyName) {

		return properties.getProperty(propertyName);
	}

	/**
	 * 
	 * @param name 
	 *            the property name
	 * @param value
	 *            the property value
	 * @return the previous value of the property, or null if it had none
	 */
	public String setProperty(String name, String value) {
		return (String) properties.setProperty(name, value);
	}
	
	/**
	 * @param name 
	 * @return true if the properties contains the supplied name, false otherwise
	 */
	public boolean containsProperty(String name) {
		return properties.containsKey(name);
	}

	/**
	 * @return collection of property names
	 */
	public Collection<String> getPropertyNames() {
		// Assumes every key is a String; a non-String key put through Properties would fail the
		// cast.
		ArrayList<String> propertyNames = new ArrayList<String>(size());
		for (Object key : properties.keySet()) {
			propertyNames.add((String) key);
		}
		return propertyNames;
	}

	/**
	 * @return the size of this instance
	 */
	public int size() {
		return properties.size();
	}
}
