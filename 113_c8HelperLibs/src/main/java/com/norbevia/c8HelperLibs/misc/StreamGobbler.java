/*
 * Drains a stream on its own thread and logs each line with a fixed prefix. Type "error" logs at
 * error level, "output" at info, and any other type at warn. The type is compared ignoring case,
 * and reading runs until end of stream or an IOException.
 */
package com.norbevia.c8HelperLibs.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Thread that reads a stream line by line and logs each line,
 * at a level chosen by the input type ("error", "output" or other).
 *
 */

public class StreamGobbler extends Thread {

  private final Log _logger = LogFactory.getLog(StreamGobbler.class);
  
  private static final String LOG_ENTRY_PREFIX = "Exec output: ";
  
  private final InputStream _inputStream;
  private final String _inputType;
  
  /**
   * Constructor
   * @param inputStream
   * @param inputType
   */
  public StreamGobbler(InputStream inputStream, String inputType)
          throws IllegalArgumentException {
    if (inputStream == null) {
      throw new IllegalArgumentException("Bad (null) inputStream");
    }
    _inputStream = inputStream;
    // A null type becomes the empty string, so run() can call toLowerCase without a null check;
    // such a stream logs at warn.
    if (inputType == null) {
      _inputType = "";
    }
    else {
      _inputType = inputType;
    }
  }

  /**
   * Run method
   */
  public void run() {
    try {
      
      InputStreamReader streamReader = new InputStreamReader(_inputStream);
      BufferedReader bufferedReader = new BufferedReader(streamReader);
      String line = null;
      // readLine returns null only at end of stream; a type of "Error" still logs at error level.
      while( (line = bufferedReader.readLine()) != null) {
        if (_inputType.toLowerCase().equals("error")) {
          _logger.error(LOG_ENTRY_PREFIX+line);
        }
        else if (_inputType.toLowerCase().equals("output")) {
          _logger.info(LOG_ENTRY_PREFIX+line);
        }
        else {
          _logger.warn(LOG_ENTRY_PREFIX+line);
        }
      } 
      
    }
    catch (IOException e) {
      // A read failure is logged and ends the thread; nothing here closes the stream.
      _logger.error("An IOException occurred processing stream: "+e.getMessage(),e);
    }
  }

}
