package com.norbevia.c8HelperLibs.misc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A simple utility for locating external resources, specified by filename.
 * <p>
 * Rationale for this class is that sometimes Java does not manage to retrieve a
 * resource by using its getResource() method - specially if it is searching for
 * a locally-stored file. This class allows files to be located in the CLASSPATH.
 * <p>
 * This is accomplished by:
 * 
 * <li/> 1. searching the CLASSPATH directories directly
 * <li/> 2. if this fails, trying using this class' loader (for WEB-INF magic)
 * <li/> 3. if THIS fails, trying as absolute pathname, THEN we give up
 * 
 */

public class Resource implements Serializable {

  private final static long serialVersionUID = 1L;

  private final String _resourceName;
  /**
   * After construction at most one of _file and _url is set; _url only when the resource could not
   * be mapped to a file.
   */
  private File _file = null;
  private URL _url = null;

  private final static Log _logger = LogFactory.getLog(Resource.class);
  private final static boolean _isDebug = _logger.isDebugEnabled();

  /**
   * Constructor - requires filename of resource.
   * @param name
   * @throws IOException
   */
  public Resource(String name) throws IOException {

    _resourceName = name;

    if (_isDebug) {
      // The $Id$ string is a keyword expansion logged as given; it carries no runtime meaning.
      _logger.debug("CVS ID: $Id: Resource.java,v 1.12 2012/07/05 12:59:50 builduser Exp $");
      String javaClassPath = System.getProperty("java.class.path");
      _logger.debug("Java classpath: " + javaClassPath);
    }

    // All methods wrapped in main try/catch for insurance.
    try {
      // (1) == first search the CLASSPATH directories directly
      String[] classpathDirs = System.getProperty("java.class.path").split(File.pathSeparator);
      // Returning a non-null file ends construction; later steps run only when no classpath entry
      // holds the name.
      _file = searchFilePaths(classpathDirs, name);

      if (_isDebug) {
        _logger.debug("Looking in classpath got: " + _file);
      }

      if (_file != null) {
        if (_isDebug) {
          _logger.debug("Got resource from classpath");
        }
        return;
      }

      // (2) == allow classloader (e.g. Tomcat) to try retrieving file from
      // URL: file:/<contextRoot>/WEB-INF/classes/<name>

      URL resource = Resource.class.getResource("/" + name);

      if (resource == null) {

        if (_isDebug) {
          _logger.debug("Got NULL result for getResource from /" + name + " - trying without leading slash...");
        }
        // fall back to resolving the name relative to this class' package
        resource = Resource.class.getResource(name);

      }
      else {

        if (_isDebug) {
          _logger.debug("Got URL result for getResource from /" + name);
        }

      }

      if (resource != null) {
        if (_isDebug) {
          _logger.debug("Got URL result from getResource: " + resource);
        }

        // A "file:" URL becomes a File; other schemes such as jar: keep the URL so streams open
        // through it.
        File resourceFile = urlToFile(resource);
        if (resourceFile != null) {
          if (_isDebug) {
            _logger.debug("Method urlToFile returned: " + resourceFile.getPath());
          }
          _file = resourceFile;
          return;
        }
        else {
          if (_isDebug) {
            _logger.debug("Method urlToFile returned NULL");
          }
          _url = resource;
          return;
        }
      }

      // (3) == try as pathname
      File fileTest = new File(name);
      // Directories are never accepted as resources, in any of the three steps.
      if (fileTest.exists() && (!fileTest.isDirectory())) {
        _file = fileTest;
        if (_isDebug) {
          _logger.debug("Got resource as absolute path: " + fileTest.getPath());
        }
        return;
      }
      else {
        if (_isDebug) {
          _logger.debug("Failed to get resource as absolute path");
        }
      }

      // give up!
    }
    catch (Exception e) {
      // log and fall through to the failure below
      _logger.error("Got unhandled Exception in tryLoader()", e);
    }

    // if we got here, we failed to load specified resource
    _logger.debug("Failed to load resource: " + name);
    throw new IOException("Resource '" + name + "' could not be found in " + "the CLASSPATH ("
        + System.getProperty("java.class.path") + "), nor could it be located by the classloader responsible for the "
        + "web application (WEB-INF/classes)");

  }

  public String getName() {
    return _resourceName;
  }

  /**
   * Getter for File - may be null!
   * @return File
   */
  public File getFile() {
    return _file;
  }

  /**
   * Getter for URL - may be null!
   * @return URL
   */
  public URL getUrl() {
    return _url;
  }

  /**
   * @return StreamSource
   * @throws IOException
   */
  public StreamSource getStreamSource() throws IOException {
    if (_file != null) {
      if (_isDebug) {
        _logger.debug("Method getStreamSource() using File");
      }
      return new StreamSource(_file);
    }
    else if (_url != null) {
      if (_isDebug) {
        _logger.debug("Method getStreamSource() using URL");
      }
      // The caller owns the opened stream; StreamSource does not close it.
      return new StreamSource(_url.openStream());
    }
    else {
      if (_isDebug) {
        _logger.debug("Method getStreamSource() got no resource!");
      }
      return null;
    }
  }

  /**
   * @return BufferedInputStream
   * @throws IOException
   */
  public InputStream getInputStream() throws IOException {
    if (_file != null) {
      return new BufferedInputStream(new FileInputStream(_file));
    }
    else if (_url != null) {
      return new BufferedInputStream(_url.openStream());
    }
    else {
      return null;
    }
  }

  /**
   * @return long
   */
  public long getFileLength() {
    if (_file != null) {
      return _file.length();
    }
    else {
      // -1 means no File backs this resource, either URL-only or unresolved.
      return -1;
    }
  }

  /**
   * Searches filesystem for a filename in the specified paths, and returns File
   * containing information about it, or null if not found.
   * 
   * @param paths
   * @param filename
   * @return File
   */
  private static File searchFilePaths(String[] paths, String filename) throws Exception {

    File returnFile = null;

    if (paths == null) {
      _logger.error("Method searchFilePaths passed null paths[]");
      return null;
    }
    if (filename == null) {
      _logger.error("Method searchFilePaths passed null filename");
      return null;
    }

    if (_isDebug) {
      _logger.debug("Method searchFilePaths searching " + paths.length + " paths for file: " + filename);
    }

    for (int i = 0; i < paths.length; i++) {

      try {

        File file = new File(paths[i], filename);

        // Paths are checked in order, so the first matching classpath entry wins.
        if (file.exists() && (!file.isDirectory())) {
          // OK FOUND - stop at the first match
          returnFile = file;
          break;
        }

      }

      catch (SecurityException e) {
        if (_isDebug) {
          _logger.debug("Ignoring SecurityException looking for file '" + filename + "' in path '" + paths[i] + "': "
              + e.getMessage());
        }
      }

      catch (Exception e) {
        _logger.error("Got Exception looking for file '" + filename + "' in path: " + paths[i], e);
      }

    }

    if (returnFile == null) {
      if (_isDebug) {
        _logger.debug("Method searchFilePaths did not find file: " + filename);
      }
    }
    else {
      if (_isDebug) {
        _logger.debug("Method searchFilePaths got file: " + returnFile.getPath());
      }
    }

    return returnFile;

  }

  /**
   * Supplied with a URL, will return a File if the URL is in the "file:" form.
   * 
   * @param res URL
   * @return File
   */
  private static File urlToFile(URL res) {

    // get this as a string
    // (may be file:/..., file:///...,
    // jar:file:..., jar:http:... etc.)
    String externalForm = res.toExternalForm();

    if (_isDebug) {
      _logger.debug("Method urlToFile got externalForm: " + externalForm);
    }

    // try to match the "file:"
    if (externalForm.startsWith("file:")) {

      // For "file:/a%20b" this leaves "/a%20b", decoded to "/a b".
      String filesubstr = externalForm.substring("file:".length());
      String decodedFile = null;

      try {
        // URLDecoder also turns '+' into a space, so a literal plus in a file name changes.
        decodedFile = URLDecoder.decode(filesubstr, "UTF-8");
      }
      catch (Exception e) {
        _logger.debug("Got Exception decoding file: " + filesubstr, e);
        // Falls back to the undecoded text so a malformed escape still yields a File.
        decodedFile = filesubstr;
      }
      if (_isDebug) {
        _logger.debug("Method urlToFile returning file: " + decodedFile);
      }
      return new File(decodedFile);
    }

    // if not, give Resource class a null.
    return null;

  }

  /**
   * Implements standard Java toString()
   * @return String
   */
  public String toString() {
    return "[Resource: File: " + _file + " URL: " + _url + "]";
  }

}
