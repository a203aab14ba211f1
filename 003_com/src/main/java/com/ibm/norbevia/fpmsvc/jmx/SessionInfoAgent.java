/*
 * Publishes the active sessions over JMX: registerSessionInfoMBean registers a SessionInfoHolder
 * under SessionInfoAgent:name=sessionInfo, and setSessionInfoMBean turns every active session into
 * a JSON array string, stores it in its own holder and sets the registered MBean's SessionInfo
 * attribute to it. Each agent owns a separate holder, so the attribute update is what reaches the
 * registered bean when another agent instance registered it.
 */
package com.ibm.norbevia.fpmsvc.jmx;

import com.ibm.norbevia.fpmsvc.bean.SessionInfo;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.fpmsvc.session.FPMSession;
import com.ibm.norbevia.fpmsvc.session.FPMSessionManager;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.json.java.JSONArray;

import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Locale;

import javax.management.Attribute;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class SessionInfoAgent 
{
	private static Logger _logger = Logger.getLogger( FPMSessionManager.class);
	
	private MBeanServer	mbs = null;
	private SessionInfoHolder sessionInfoBeans = new SessionInfoHolder();
	
	/**
     * Registers the session info MBean with the platform MBean server.
	 * @throws FPMSVCException 
     */
	public void registerSessionInfoMBean() throws FPMSVCException
	{
		
		mbs = ManagementFactory.getPlatformMBeanServer();	
		ObjectName sessionInfoName = null;
		try
		{
			sessionInfoName = new 
					ObjectName(		"SessionInfoAgent:name=sessionInfo"
	                );
			// Registering again under the same name fails and comes back as FPMSVCException.
			mbs.registerMBean(sessionInfoBeans, sessionInfoName);
		}
		catch( Throwable e)
		{
			throw new FPMSVCException ( PlanningServiceExceptionCode.EXCEPTION, Locale.getDefault(), e);
		}
	}



	public SessionInfoHolder setSessionInfoMBean() throws FPMSVCException
	{
		
		mbs = ManagementFactory.getPlatformMBeanServer();	
		JSONArray sessionInfoArray = new JSONArray();
		try
		{
			List<String> lSessionIDs = FPMSessionManager.getActiveSessions();
	
			for (String strSessionID : lSessionIDs)
			{
				FPMSession nextSession = FPMSessionManager.getSession( strSessionID);
				// Any failure while listing or converting sessions aborts the refresh before the
				// holder is touched.
				sessionInfoArray.add ( new SessionInfo ( nextSession).toJSON());	
			}
		}
		catch( Throwable ex)
		{
			throw new FPMSVCException ( PlanningServiceExceptionCode.EXCEPTION, Locale.getDefault(), ex);
		}
		sessionInfoBeans.setSessionInfo( sessionInfoArray.toString());
		ObjectName sessionInfoName = null;
		
		try
		{
			sessionInfoName = new 	ObjectName(	"SessionInfoAgent:name=sessionInfo" );	
				
			Attribute sessionInfoAttribute = new Attribute	( "SessionInfo", sessionInfoArray.toString() );  
			mbs.setAttribute(sessionInfoName, sessionInfoAttribute);
		}
		catch( InstanceNotFoundException e)
		{
			// With nothing registered under that name, the local holder still keeps the new value
			// and the method returns normally.
			if (_logger.isInfoEnabled())
				_logger.info( "Javax management is not available");
		}
		catch( Throwable e)
		{
			throw new FPMSVCException ( PlanningServiceExceptionCode.EXCEPTION, Locale.getDefault(), e);
		}
		return sessionInfoBeans;
	}
}
