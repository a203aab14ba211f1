/*
 * Static helpers for the human task service: a DatatypeFactory created on first use, routines that
 * log an error under the runtime category and then either throw it as a HumanTaskServiceException
 * or only log it, a null-safe equality test and DOM-to-string serialization. A static debug flag,
 * set through setPrintToStdOut, is shared by all callers and also sends stack traces and debug
 * messages to standard output. The shorter throw overloads all delegate to the full
 * throwHumanTaskServiceException, which replaces null arguments with defaults.
 */
package com.ibm.norbevia.internal.hts.util;

import com.norbevia.jsmcommon.i18n.I18NCode;
import com.norbevia.jsmcommon.i18n.LocalizableException;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;

/**
 * General Utils for Human Task Services.
 */
public class Utils {
    
    
    private static boolean debug = false;
    
    
    private Utils() {}
    
    
    /**
     * Shared DatatypeFactory, created on first use.
     */
    private static DatatypeFactory dataTypeFactory = null;
    /**
     * The factory is built on the first call and reused afterwards. On a configuration failure the
     * error is converted and thrown, because every branch of throwHumanTaskServiceException
     * throws, so this method never returns null.
     */
    public static DatatypeFactory getDataTypeFactory()  throws HumanTaskServiceException {
        try {
            if (dataTypeFactory == null) dataTypeFactory = DatatypeFactory.newInstance();
        } 
        catch (DatatypeConfigurationException e) {
            throwHumanTaskServiceException(e);
        }
        return dataTypeFactory;
    }
    
    
    public static void throwHumanTaskServiceException( Throwable t ) throws HumanTaskServiceException {
        // A null code makes the full version fall back to the general error code.
        throwHumanTaskServiceException(t, null, new Object[] {});
    }
    
    
    public static void throwHumanTaskServiceException( UsI18NCode code, Object... params) throws HumanTaskServiceException {
        throwHumanTaskServiceException(null, code, params);
    }
    
    
    public static void throwHumanTaskServiceException( Throwable t, UsI18NCode code) throws HumanTaskServiceException {
        throwHumanTaskServiceException(t, code, new Object[] {});
    }
    
    /**
     * Converts without logging or throwing. A HumanTaskServiceException is returned unchanged, a
     * LocalizableException is wrapped, and anything else is wrapped under the general error code
     * with its message as the only parameter. A null t reaches the last branch and fails on
     * t.getMessage().
     */
    public static HumanTaskServiceException makeHumanTaskServiceException( Throwable t)  {
        HumanTaskServiceException ut = null;
        if( t instanceof HumanTaskServiceException ) {
            ut = (HumanTaskServiceException)t;
        } else if( t instanceof LocalizableException ) {
            ut = new HumanTaskServiceException((LocalizableException)t);
        } else {
            ut = new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, new Object[] {t.getMessage()}, t);
        }
        return ut;
    }
    
    /**
     * Always ends by throwing. The code and params are logged first; when t is null an exception
     * is built from them, so it carries the caller's code. Example: t and code both null log the
     * general error code twice and throw a new exception with that code.
     */
    public static void throwHumanTaskServiceException( Throwable t, UsI18NCode code, Object... params) throws HumanTaskServiceException {
        if( params == null ) {
            params = new Object[] {};
        }
        
        if( code == null ) {
            code = UsI18NCode.MSG_US_GENERAL_ERROR;
        }
        
        SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.ERROR, code, params);
        
        if( t == null ) {
        	t = new HumanTaskServiceException(code, params);
        }
        
        SDSLogger.getLogger(USCategory.RUNTIME).debug(t);
        
        
        if (debug) {
            t.printStackTrace();
        }
        
        // A HumanTaskServiceException is rethrown unchanged. A LocalizableException is logged with
        // its own code but thrown as a general error that wraps it, using its message as the
        // parameter.
        if( t instanceof HumanTaskServiceException ) {
            HumanTaskServiceException ut = (HumanTaskServiceException)t;
            SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.ERROR, ut.getI18NCode(), ut.getParams());
            throw ut;
        } else if( t instanceof LocalizableException ) {
            LocalizableException lt = (LocalizableException)t;
            SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.ERROR, lt.getI18NCode(), lt.getParams());
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, new Object[] {t.getMessage()}, t);
        } else {
            SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.ERROR, UsI18NCode.MSG_US_GENERAL_ERROR, new Object[] {t.getMessage()});
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, new Object[] {t.getMessage()}, t);
        }
    }
    
    /**
     * Logs like the throw path but never throws. The throwable and the code are logged
     * independently, and either may be null; when both are null nothing is logged.
     */
    public static void logException(Throwable t, I18NCode code, Object... params) {
    	if (debug && t != null) t.printStackTrace();
    	
        if (t != null) {
        	SDSLogger.getLogger(USCategory.RUNTIME).debug(t);
        	
        	if (t instanceof HumanTaskServiceException) {
                HumanTaskServiceException ut = (HumanTaskServiceException)t;
                SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.ERROR, ut.getI18NCode(), ut.getParams());
            } else if (t instanceof LocalizableException) {
            	LocalizableException lt = (LocalizableException)t;
            	SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.ERROR, lt.getI18NCode(), lt.getParams());
            	
            } else {
            	SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.ERROR, UsI18NCode.MSG_US_GENERAL_ERROR, new Object[] {t.getMessage()});
            }
        }
        
        if (code != null) SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.ERROR, code, params);
    }
    
    public static void setPrintToStdOut(boolean sendToStOut) {
    	debug = sendToStOut;
    }
    
    /**
     * Standard output gets the message only in debug mode and only when it is non-null, but the
     * logger always receives it, null included.
     */
    public static void debug(String message) {
        if (debug && message != null) {
            System.out.println(message);
        }
        SDSLogger.getLogger(USCategory.RUNTIME).debug(message);
    }
    
    public static void logException(Throwable t) {
    	// With a null code the null params are never read.
    	logException(t, null, null);
    }

     /**
      * Two nulls count as equal; exactly one null counts as unequal.
      */
     public static boolean equals(Object object1, Object object2) {
      if (object1 == object2) return true;
      if (object1 == null || object2 == null) return false;
      return object1.equals(object2);
    }
     
    /**
     * Serialize a DOM document into an XML string
     * @param doc to serialize
     * @return string representation of input document
     * @throws IOException
     */
    public static String serializeDocument(final Document doc) throws IOException {
		// Encodes in UTF-8 without indenting and keeps comments. The XML declaration is omitted,
		// so the result starts at the root element.
		OutputFormat of = new OutputFormat(doc, "UTF-8", false);
		of.setOmitComments(false);
		of.setOmitXMLDeclaration(true);

		StringWriter writer = new StringWriter();
		XMLSerializer output = new XMLSerializer(writer, of);

		output.serialize(doc);

		return writer.toString();
	}
    
}
