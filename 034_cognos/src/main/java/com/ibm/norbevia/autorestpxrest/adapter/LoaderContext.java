package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestpxrest.scanner.ScanOptions;

/**
 * What loading a connection's tables works with: the default schema's name and the scan options.
 */
public class LoaderContext
{
  private final String defaultSchemaName;
  private final ScanOptions options;

  /**
   * RestAdapter makes one on each open, holding the default schema name and options built from its
   * settings.
   */
  public LoaderContext(String defaultSchemaName, ScanOptions options)
  {
    this.defaultSchemaName = defaultSchemaName;
    this.options = options;
  }

  public String getDefaultSchemaName() { return defaultSchemaName; }
  public ScanOptions getOptions() { return options; }
}
