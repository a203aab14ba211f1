/*
 * Prints strings and characters to standard output as UTF-8; each method does nothing if the
 * stream could not be created, and ignores write exceptions.
 */
package com.ibm.norbevia.aurora.core.util;

import java.io.PrintStream;

public class SystemOut {
  private static PrintStream out;
  
  static {
    try {
      // Autoflush is on, so each println reaches the console at once; if the UTF-8 encoding is
      // rejected, out stays null.
      out = new PrintStream(System.out, true, "UTF-8");
    } catch (Exception e) {
      out = null;
    }
  }

  public static void print(String str) {
    if (null != out) {
      try {
        out.print(str);
      } catch (Exception e) {
      }
    }
  }

  public static void println(String str) {
    if (null != out) {
      try {
        out.println(str);
      } catch (Exception e) {
      }
    }
  }

  public static void println(char c) {
    if (null != out) {
      try {
        out.println(c);
      } catch (Exception e) {
      }
    }
  }
}
