package com.norbevia.indications.convert;

import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogIndication;
import com.norbevia.indications.LogPerfIndication;
import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogValueTraceIndication;

import org.apache.log4j.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogConvertUtils {
	/**
	 * Checks from most to least verbose and returns the most verbose enabled level, or OFF when
	 * none is.
	 */
	public static Level getLevel(Logger logger) {
	      if(logger.isDebugEnabled()) return Level.DEBUG;
	      else if(logger.isInfoEnabled()) return Level.INFO;
	      else if(logger.isWarnEnabled()) return Level.WARN;
	      else if(logger.isErrorEnabled()) return Level.ERROR;
	      return Level.OFF;
	}
	
	public static boolean isEnabled(int detail, Logger logger) {
	      switch(detail) {
	         // TRACE_INT falls to the default case and counts as disabled, although log() writes
	         // TRACE messages at debug.
	         case Level.DEBUG_INT:
	            return logger.isDebugEnabled();

	         case Level.INFO_INT:
	            return logger.isInfoEnabled();

	         case Level.WARN_INT:
	            return logger.isWarnEnabled();

	         case Level.ERROR_INT:
	         case Level.FATAL_INT:
	         // ALL and FATAL both map to the error check.
	         case Level.ALL_INT:
	        	 	return logger.isErrorEnabled();

	         default:
	            break;
	         }
	         return false;
	}
	
	   /**
	    * Logs the message with its throwable at the slf4j level matching the
	    * given log4j level value; fatal messages go to the "startup." logger
	    * and other values are ignored.
	    */
	   public static void log(int detail, Object msg, Throwable tt, 
				               Logger logger) 
	   {
		      // Log4j TRACE is written at slf4j debug; values that are not log4j level constants
		      // are dropped.
		      switch(detail) {
		      case Level.TRACE_INT:
		      case Level.DEBUG_INT:
		         logger.debug(extractMessage(msg), tt);
		         break;
		      case Level.INFO_INT:
		         logger.info(extractMessage(msg), tt);
		         break;
		      case Level.WARN_INT:
		         logger.warn(extractMessage(msg), tt);
		         break;
		      case Level.ERROR_INT:
		         logger.error(extractMessage(msg), tt);
		         break;
		      case Level.FATAL_INT:
		    	  // Fatal messages go at info to a logger named "startup." plus this logger's
		    	  // name, not to this logger.
		    	  LoggerFactory.getLogger("startup." + logger.getName()).
		    	  	info(extractMessage(msg), tt);
		      }
	   }
	  
	   /**
		 * Logs the message at the slf4j level matching the given log4j level
		 * value; fatal messages go to the "startup." logger and other values
		 * are ignored.
		 * 
		 * @param detail The log4j level value
		 * @param msg The message
		 * @param logger The logger that writes the message
		 */
	   public static void log(int detail, Object msg, Logger logger) 
	   {
		      switch(detail) {
		      case Level.TRACE_INT:
		      case Level.DEBUG_INT:
		         logger.debug(extractMessage(msg));
		         break;
		      case Level.INFO_INT:
		         logger.info(extractMessage(msg));
		         break;
		      case Level.WARN_INT:
		         logger.warn(extractMessage(msg));
		         break;
		      case Level.ERROR_INT:
		         logger.error(extractMessage(msg));
		         break;
		      case Level.FATAL_INT:
		    	  LoggerFactory.getLogger("startup." + logger.getName()).
		    	  	info(extractMessage(msg));
		      }
	   }
	 /**
	  * Convert the request ids into a string
	  */
	 
	 public static String makeRequestName(String delim, 
			                              Object message) {
			// Any other message type makes the cast below throw ClassCastException.
			if (message == null || delim == null)
			      return "";
			
			LogIndication ind = (LogIndication) message;
			// Fields are joined in order: request id, sub-request id, step id.
			return ind.getRequestID() + delim 
			       + ind.getSubRequestID() + delim 
			       + ind.getStepID();
	 }
	 
		   /**
		    * Builds the text logged for an indication; a String is logged as it
		    * is, null and unknown message types give an empty string.
		    */
		   public static String extractMessage(Object message)  {
		      String result = null;
		      
		      if (message == null) {
		         return "";
		      }
		      
		      // Matches exact classes only; subclasses fall through to the empty result.
		      if(message.getClass() == LogAuditIndication.class) {
		         LogAuditIndication ind = (LogAuditIndication) message;

		         // Fields are tab-separated.
		         result = ind.getOperation()
		                  + '\t'
		                  + ind.getLogData();
		      
		      } else if(message.getClass() == LogAuditAccessIndication.class) {
		         LogAuditAccessIndication ind =
		            (LogAuditAccessIndication) message;
		         
		         result = ind.getOperation()
		                  + '\t'
		                  + ind.getLogData()
		                  + '\t'
		                  + ind.getStatus()
		                  + '\t'
		                  + ind.getObjectType()
		                  + '\t'
		                  + ind.getObjectPath()
		                  + '\t'
		                  + ind.getErrorMessage();
		      
		      } else if(message.getClass() == LogPerfIndication.class) {
		         LogPerfIndication ind = (LogPerfIndication) message;
		         result = ind.toString();
		         
		      } else if(message.getClass() == LogTraceIndication.class) {
		         LogTraceIndication ind = (LogTraceIndication) message;
		         result = ind.toString();
		         
		      } else if(message.getClass() == LogValueTraceIndication.class) {
		         LogValueTraceIndication ind = (LogValueTraceIndication)
		            message;
		         result = ind.toString();
		      } else {
		         result = (message instanceof String) ? (String) message : "";
		      }
		      return result;
		   }

}
