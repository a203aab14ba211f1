/*
 * Gives a request's log context and three separate locales, content, server and product, each from
 * its own getter.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;

import java.util.Locale;

public interface RequestContext {
   
   public LogContext getLogContext();
   public Locale getContentLocale();
   public Locale getServerLocale();
   public Locale getProductLocale();

}
