package com.ibm.norbevia.bux.logging;

/**
 *  A 'class' specific logger.
 * <p> 
 *  This interface defines operations or functions that should be 
 *  used to log data. The methods are almost a mirror image of BUXTraceLogger, 
 *  but the logger is logged with additional class name for each 
 *  operation.
 * </p>  
 *   
 *
 */
public interface IClassLogger extends IBaseLogger {
	
    
    /**
     * Same as BUXTraceLogger without objectClassName, which the implementation fills in.
     */
    public void fatal(String logMessage, Object requestContextParameters);
	
    public void fatal(String logMessage, Throwable cause, Object requestContextParameters);

    public void error(String logMessage, Object requestContextParameters);
	
    public void error(String logMessage, Throwable cause, Object requestContextParameters);

    public void warn(String logMessage, Object requestContextParameters);

    public void info(String logMessage, Object requestContextParameters);
    
    public void debug(String logMessage, Object requestContextParameters);

    /**
     * Usually paired with exit at the end of the same method.
     */
    public void enter(String method, Object requestContextParameters);
	
    public void exit(String method, Object requestContextParameters);
	
   
}
