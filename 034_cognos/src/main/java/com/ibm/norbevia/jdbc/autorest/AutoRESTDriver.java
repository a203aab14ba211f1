/*
 * Supplies PhoenixDriver with the AutoREST URL prefix, the property template, the validators and a
 * context factory. PhoenixDriver runs each connection through these hooks. Loading the class
 * registers one instance with DriverManager.
 */
package com.ibm.norbevia.jdbc.autorest;

import com.ibm.norbevia.autorestphoenix.api.PhoenixDriver;
import com.ibm.norbevia.autorestphoenix.api.RestContext;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyTemplate;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyValidator;
import com.ibm.norbevia.autorestpxrest.adapter.RestAdapter;
import com.ibm.norbevia.jdbc.autorest.adapter.AutoRESTSessionTemplate;
import com.ibm.norbevia.jdbc.autorest.adapter.ConfigOptionValidator;
import com.ibm.norbevia.jdbc.autorest.adapter.SampleURIValidator;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The AutoREST JDBC driver: jdbc:ibmcognos:autorest:;Sample=<uri>[;Table=<name>] or ;Config=<schema file>,
 * with the options of AutoRESTSessionTemplate. Each connection's RestAdapter scans the sample or loads
 * the schema into tables.
 */
public class AutoRESTDriver extends PhoenixDriver
{
  public static final String URL_PREFIX = "jdbc:ibmcognos:autorest:";

  static {
    try {
      DriverManager.registerDriver(new AutoRESTDriver());
    } catch (SQLException e) {
      // If registration fails, class loading fails too, instead of leaving a loaded but
      // unregistered driver.
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public String getUrlPrefix()
  {
    return URL_PREFIX;
  }

  @Override
  public PropertyTemplate getTemplate()
  {
    return AutoRESTSessionTemplate.INSTANCE;
  }

  @Override
  protected PropertyValidator[] getValidators()
  {
    // Each call builds a new array, with ConfigOptionValidator ahead of SampleURIValidator.
    return new PropertyValidator[] { ConfigOptionValidator.INSTANCE, SampleURIValidator.INSTANCE };
  }

  @Override
  protected RestContext createContext(PropertyBag options)
  {
    // Each connection gets a new RestAdapter built from its own options.
    return new RestAdapter(options);
  }
}
