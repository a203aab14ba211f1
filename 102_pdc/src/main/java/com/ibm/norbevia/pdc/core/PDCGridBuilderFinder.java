/*
 * Picks the PDCGridBuilder implementation by reading a service-style resource that lists class
 * names one per line, with # comments. The context class loader is tried first, then this class's
 * own loader, and the first line naming a loadable builder wins. If neither loader yields one, a
 * warning is logged and a LocalPDCGridBuilder is returned.
 */
package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.local.LocalPDCGridBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;

public class PDCGridBuilderFinder {
  public PDCGridBuilder findBuilder() {
    PDCGridBuilder builder = findBuilderWithLoader(Thread.currentThread().getContextClassLoader());
    if (null != builder) return builder;
    
    builder = findBuilderWithLoader(this.getClass().getClassLoader());
    if (null != builder) return builder;
    
    PDCLogging.PDC_DEBUG.log(Level.WARNING,
        "The class loader could not find the META-INF/services/"
            + PDCGridBuilder.class.getName()
            + " file to determine which PDCGridBuilder implementation to use. The "
            + "LocalPDCGridBuilder implementation will be used.");
    return new LocalPDCGridBuilder();
    
  }

  /**
   * Returns null when the resource is absent or unreadable, or when no listed class loads, letting
   * findBuilder try the next loader.
   */
  private PDCGridBuilder findBuilderWithLoader(ClassLoader loader) {
    InputStream stream = loader.getResourceAsStream(RESOURCE_NAME);
    if (null == stream) {
      return null; //no need to log here because caller will use fallback.
    }
    
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
      String line;
      line = reader.readLine();
      while (null != line) {
        line = line.trim();
        // Lines holding only a comment become empty and are skipped; for example "a.B # main"
        // becomes "a.B".
        line = removeComments(line);

        if (0 != line.length()) {
          PDCGridBuilder builder = loadPDCGridBuilder(line, loader);
          // A null means this name failed to load, so the loop moves on to the next listed name.
          if (null != builder) {
            return builder;
          }
        }
        line = reader.readLine();
      }
    } catch (IOException ex) {
      // A read error abandons this loader entirely, even if later lines could have named a
      // builder.
      PDCLogging.PDC_ERROR.log(Level.WARNING,
          "An error occurred while reading the META-INF/services/"
              + PDCGridBuilder.class.getName() + " file.", ex);
      return null;
    }

    return null;
  }

  private String removeComments(String line) {
    int pos = line.indexOf("#");
    if (-1 != pos) {
      line = line.substring(0, pos).trim();
    }
    return line;
  }

  /**
   * Resolves a class name with this class's loader, returning null on failure.
   */
  public PDCGridBuilder loadPDCGridBuilder(String classname) {
    return loadPDCGridBuilder(classname, PDCGridBuilderFinder.class.getClassLoader());
  }

  private PDCGridBuilder loadPDCGridBuilder(String classname, ClassLoader loader) {
    try {
      // Resolves the class with the given loader, then with this class's loader.
      // A class that is found but not a PDCGridBuilder throws ClassCastException, which is not
      // caught here.
      Class<?> klass;
      try {
        klass = Class.forName(classname, true, loader);
      } catch (ClassNotFoundException ex) {
        klass = Class.forName(classname);
      }
      return (PDCGridBuilder) klass.newInstance();
    }
    catch (ClassNotFoundException ex) {
      PDCLogging.PDC_ERROR.log(Level.SEVERE,
          "The PDCGridBuilder implementation class '" + classname
              + "' could not be located.");
    }
    catch (IllegalAccessException e) {
      PDCLogging.PDC_ERROR.log(Level.SEVERE,
          "The PDCGridBuilder implementation class '" + classname
              + "' has a no-argument constructor that's not public.");
    }
    catch (InstantiationException e) {
      PDCLogging.PDC_ERROR
          .log(
              Level.SEVERE,
              "The PDCGridBuilder implementation class '"
                  + classname
                  + "' is not instantiable (interface, abstract class) or "
                  + "it does not have a public no-argument constructor.");
    }
    // Reached only after one of the caught exceptions was logged.
    return null;
  }

  /**
   * Standard service-file path named after the interface's fully qualified name.
   */
  protected static String RESOURCE_NAME = "META-INF/services/"
      + PDCGridBuilder.class.getName();
}
