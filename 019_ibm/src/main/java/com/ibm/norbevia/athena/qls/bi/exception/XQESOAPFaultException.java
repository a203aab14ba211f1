package com.ibm.norbevia.athena.qls.bi.exception;

import com.norbevia.pogo.impl.MessageContextImpl;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.Fault;

import java.io.IOException;
import java.io.StringWriter;

/**
 * The class XQESOAPFaultException
 */
public class XQESOAPFaultException extends RuntimeException
{
    private static final long serialVersionUID = 2734874592387532L;
    private BIBusEnvelope faultEnvelope = null;

    /**
     * Constructor for XQESOAPFaultException object
     */
    public XQESOAPFaultException( BIBusEnvelope theFaultEnvelope )
    {
        // The envelope is stored as given; getMessage needs it to be non-null.
        this.faultEnvelope = theFaultEnvelope;
    }

    /**
     * Constructor for XQESOAPFaultException object
     */
    public XQESOAPFaultException( BIBusEnvelope theFaultEnvelope, Throwable cause )
    {
        super( cause );
        this.faultEnvelope = theFaultEnvelope;
    }

    /**
     * Method getFaultEnvelope
     * 
     * @return BIBusEnvelope
     */
    public BIBusEnvelope getFaultEnvelope()
    {
        return faultEnvelope;
    }

    /**
     * Method getFault, XQE SOAP Fault is thrown by any failure during the execution given all SOAP components. Return the
     * Fault element extracted from the faultEnvelope
     * 
     * @return Fault
     */
    public Fault getFault()
    {
        // Wraps the stored envelope in a Fault with an empty first argument and a new message
        // context on every call.
        Fault fault = new Fault( "", getFaultEnvelope() );
        fault.setMessageContext( new MessageContextImpl() );
        return fault;
    }

    /**
     * Method getMessage, Return the XML String representation of Fault Envelope
     * 
     * @return String
     */
    @Override
    public String getMessage()
    {
        // The message is the whole fault envelope written as XML, not a short text.
        StringWriter strWriter = new StringWriter();
        try
        {
            faultEnvelope.writeAsXML( strWriter );
            return strWriter.toString();
        }
        catch ( IOException ioe )
        {
            // If writing the envelope fails, falls back to the message of the cause when one was
            // given, otherwise null.
            return super.getMessage();
        }
    }

    /**
     * Method getLocalizedMessage
     * 
     * @return String
     */
    @Override
    public String getLocalizedMessage()
    {
        // Returns the same XML as getMessage; no localization is applied.
        return getMessage();
    }

}
