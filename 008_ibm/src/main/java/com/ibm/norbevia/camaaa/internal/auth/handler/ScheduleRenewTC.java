package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.InternalVisa;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.RenewTCTask;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequest;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.dom4j.Element;

/**
 * Schedules a delayed renewTC call for type 2 requests, using the passport's primary namespace
 * visa.
 */
public class ScheduleRenewTC
    extends DefaultHandler
{
    //
    // The delay, in milliseconds, between when a request for renewTC is initiated to
    // when it is actually issued by the timertask.
    //
    private long delay;

    //
    // The thread that processes the timer tasks that the handler schedules.  A new thread
    // is created for each handler instance.
    // The tasks run as daemons so that they don't keep the JVM running.
    //
    private Timer timer;


    /**
     * Constructor.
     */
    public ScheduleRenewTC()
    {
    }


    /**
     * Terminate the timer thread so this object can be garbed collected.
     */
    public void destroy()
    {
        // Calling destroy before init, or twice, throws NullPointerException because timer is null
        // then.
        this.timer.cancel();
        this.timer = null;
    }


    /** 
     * Processes the request message.
     */
    protected boolean handleInboundRequest( MessageContext theContext )
    	throws SoapFaultException
    {
        SoapEnvelopeRequest requestEnv = (SoapEnvelopeRequest) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest" );
    	SoapBodyEntry entry = requestEnv.getBody().getBodyEntry();
    	
    	//
    	// For body entries of type 2, the passport is used to get the primary namespace
    	// and the credential id in the namespace.
    	//
    	if( 2 == entry.getType() )
    	{
    		String nsId = ( String ) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace" );
    		Passport passport = ( Passport ) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport" );
    		// A type 2 request is assumed to carry a passport on the context; without one this
    		// line throws NullPointerException.
    		String primaryNsId = passport.getPrimaryNsID();
			
    		// Both namespaces must be non-empty, otherwise nothing is scheduled and false is
    		// returned.
    		if (primaryNsId != null && !primaryNsId.equals("") && nsId != null && !nsId.equals(""))
    		{
        		// Assumes the passport holds a visa for its primary namespace.
        		InternalVisa visa = passport.getInternalVisa( primaryNsId );
        		String credentialPath = visa.getCAMID() + "/credential";
        		
        		//
        		// Create and schedule the timer task.
        		//
        		SoapEnvelopeResponse env = (SoapEnvelopeResponse) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse" );
                HandlerBinding binding = ( HandlerBinding ) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding" );
                RequestContext requestContext = (RequestContext)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
        		
                // The response XML is taken now, so the task uses the response as it is at this
                // point, not as it is when the timer fires.
                TimerTask task = new RenewTCTask( binding, env.toXML(), nsId, credentialPath, passport.getID(), requestContext.getLogContext() ); 
        		// Each call adds one task to the single timer thread; tasks run one after another
        		// on that thread.
        		this.timer.schedule( task, this.delay );
        		
        		return( true );
    		}
    	}
        
        return( false );
    }


    /**
     * Initialize the handler using the handler configuration element.  This method should set up the handler
     * with the constants and state it needs to do its work.
     */
    public void init( HandlerInfo theConfig )
    	throws LocalizableException
    {
    	//
    	// Read the delay to be used from the configuration.
    	//
        Element handlerElement = ( Element ) theConfig.get( "com.ibm.norbevia.camaaa.internal.common.handler.init.handlerConfigurationElement" );
        // A missing or non-numeric delay falls back to 0, which runs the task as soon as the timer
        // thread is free.
        String delayString = DocumentHelper.valueOf("./*[local-name()='configuration']/*[local-name()='delay']", handlerElement );
		
    	if( delayString != null )
    	{
    		try
    		{
    			this.delay = Long.parseLong( delayString );
    		}
    		catch( NumberFormatException e )
    		{
    			this.delay = 0;
    		}
    	}
    	else
    	{
    		this.delay = 0;
    	}
    	
        //
        // Create the timer to run the renewTC tasks with a separate thread per handler instance.
        // The tasks run as daemons so that they don't keep the JVM running.
        //
        this.timer = new Timer( true );
    }
}
