package com.ibm.norbevia.camaaa.internal.common.logging;

/**
 * Carries the hopCount, requestContext, sessionContext & stepContext for use in auditing.
 * These values are usually pulled out of the message context for SOAP requests.
 *
 */
public class LogContextImpl implements LogContext {

    /**
     * hopCount and stepContext are fixed after construction; only the request and session contexts
     * can be reset.
     */
    private final Integer hopCount;
    private String requestContext;
    private String sessionContext;
    private final String stepContext;

    /**
     * Constructor.
     *
     * @param theLogContext
     *            -Creates an instance using values from another LogContext
     *            instance
     */
    public LogContextImpl(LogContext theLogContext) {
        // Copying through the getters turns nulls from the source into 0 and empty strings, so the
        // copy never holds null.
        this.hopCount = theLogContext.getHopCount();
        this.requestContext = theLogContext.getRequestContext();
        this.sessionContext = theLogContext.getSessionContext();
        this.stepContext = theLogContext.getStepContext();
    }

    /**
     * Constructor.
     *
     * @param theSessionContext
     *            -The sessionContext and can be null
     * @param theRequestContext
     *            -The requestContext and can be null
     * @param theHopCount
     *            -The hopCount and can be null
     * @param theStepContext
     *            -The stepContext and can be null
     */
    public LogContextImpl(String theSessionContext, String theRequestContext,
            Integer theHopCount, String theStepContext) {
        this.hopCount = theHopCount;
        this.requestContext = theRequestContext;
        this.sessionContext = theSessionContext;
        this.stepContext = theStepContext;
    }

    /* (non-Javadoc)
     * @see com.ibm.cognos.camaaa.internal.common.logging.LogContext#getHopCount()
     */
    public Integer getHopCount() {
        // Getters never return null, because audit indications call toString on the hop count and
        // store these values directly.
        if (hopCount != null) {
            return hopCount;
        }
        return new Integer(0);
    }

    /* (non-Javadoc)
     * @see com.ibm.cognos.camaaa.internal.common.logging.LogContext#getRequestContext()
     */
    public String getRequestContext() {
        if (requestContext != null) {
            return requestContext;
        }
        return new String();
    }

    /* (non-Javadoc)
     * @see com.ibm.cognos.camaaa.internal.common.logging.LogContext#getSessionContext()
     */
    public String getSessionContext() {
        if (sessionContext != null) {
            return sessionContext;
        }
        return new String();
    }

    /* (non-Javadoc)
     * @see com.ibm.cognos.camaaa.internal.common.logging.LogContext#getStepContext()
     */
    public String getStepContext() {
        if (stepContext != null) {
            return stepContext;
        }
        return new String();
    }

    /* (non-Javadoc)
     * @see com.ibm.cognos.camaaa.internal.common.logging.LogContext#setSessionContext(java.lang.String)
     */
    public void setSessionContext(String theSessionContext) {
        this.sessionContext = theSessionContext;
    }

    /* (non-Javadoc)
     * @see com.ibm.cognos.camaaa.internal.common.logging.LogContext#setRequestContext(java.lang.String)
     */
    public void setRequestContext(String theRequestContext) {
        this.requestContext = theRequestContext;
    }

}
