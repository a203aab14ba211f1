/*
 * Declares a factory that builds an IDatabaseAccessor for one JDBC URL, given configuration
 * properties and a scheduled executor service it passes to each accessor it creates.
 */
package com.ibm.neo.dataimport.storage;

import com.ibm.neo.dataimport.api.WAStorageException;

import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Defines a method to create IDatabaseAccessors.
 */
public interface IDatabaseAccessorFactory {

  public IDatabaseAccessor create(final String jdbcUrl, final Properties properties, ScheduledExecutorService schedSrvc)
      throws WAStorageException;

}
