/*
 * Serves application data over HTTP for a logged-in session. GET asks the session's application
 * for an update and streams it back, gzip-compressed when the client accepts it, with timestamps
 * added as response headers. POST feeds the request body, unpacked if gzip-encoded, to the same
 * application. Both first gather request values into UpdateParameters, which also tags the log4j
 * NDC with user and session, then do the work while holding the session's application sync object.
 * Checked failures are logged and rethrown as ServletException.
 */
package com.ibm.norbevia.pmpsvc.servlet;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.pmta.api.modelmanagement.model.Application;
import com.norbevia.pmta.api.modelmanagement.model.ISetTimestamp;
import com.norbevia.pmta.api.modelmanagement.model.ViewSet;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.application.ApplicationManager;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class UpdateServlet
extends PMPSVCServlet
{
	private static Logger _logger = Logger.getLogger(UpdateServlet.class);
	private static ICCFPerformanceLogger _perfLogger = CCFPerformanceLoggerFactory.getInstance().getPerformanceLogger(UpdateServlet.class.toString());

	/**
	 * Request headers whose values arrive URL-encoded; they are decoded as UTF-8 into the node
	 * lists passed on with a GET.
	 */
	private static final String SOAP_HEADER_NEW_NODES = "NewNodes";
	private static final String SOAP_HEADER_EXISTING_NODES = "ExistingNodes";

	/**
	 * POST bodies must carry one of these two content types, and GET responses always use the
	 * second.
	 */
	static final String APPLICATION_TM1_CONTRIBUTOR_DATA_EXPERIMENTAL = "application/x-ibm-tm1-contributor-data";
	static final String APPLICATION_TM1_CONTRIBUTOR_DATA = "application/vnd.ibm.cognos.tm1.contributor.data";
	static final String RESPONSE_HEADER_UPDATE_TIMESTAMP = "x-ibm-norbevia-tm1-update-timestamp";
	static final String TIMESTAMP_PARAM = "ts";
	private static final String VIEW_SET_PARAM = "viewSet";

	private static final String GZIP_COMPRESSION = "gzip";
	private static final String ACCEPT_ENCODING_HEADER = "Accept-Encoding";
	private static final String CONTENT_ENCODING_HEADER = "Content-Encoding";


	private static final long   serialVersionUID = 8060989714954301491L;

	/**
	 * Reads what a GET or POST needs from the request once, before the session lock is taken; the
	 * fields are final, so the values stay fixed for the whole request.
	 */
	class UpdateParameters
	{
		UpdateParameters( HttpServletRequest req )
		throws
		FPMSVCException,
		PMPSVCException,
		UnsupportedEncodingException,
		PMPTM1Exception
		{
			session = getSession( req );
			appDefId = req.getParameter( "aid" );
			nodes = req.getParameterValues( "nodeID" );
			previousTimeStamp = req.getParameter( TIMESTAMP_PARAM );
			existingNodes = URLDecoder.decode( req.getHeader( SOAP_HEADER_EXISTING_NODES ), "UTF-8" );
			newNodes = URLDecoder.decode( req.getHeader( SOAP_HEADER_NEW_NODES ), "UTF-8" );

			// The server name from the application definition is the key later used to fetch the
			// application object from the session.
			ApplicationManager appManager = new ApplicationManager( appDefId, session );
			AppDefinition applicationModel = appManager.getApplicationModel();
			serverName = applicationModel.getServerName();

			String viewSetParam = req.getParameter( VIEW_SET_PARAM );
			// Only a value equal to ViewSet.Reviewer.toString() picks the reviewer set; a missing
			// parameter or any other value falls back to Contributor.
			if( viewSetParam != null && viewSetParam.equals( ViewSet.Reviewer.toString() ) ) {
				viewSet = ViewSet.Reviewer;
			}
			else {
				viewSet = ViewSet.Contributor;
			}

			// Replaces the entry doGet or doPost just pushed with user:sessionId:entry. Later log
			// lines then name the caller, while the stack depth stays one and the single pop in
			// their finally block still balances.
			String strCurNDC = NDC.peek();
			NDC.pop();
			NDC.push( session.getUserName() + ":" + session.getId() + ":" + strCurNDC );

		}

		final PMPSVCSession session;
		final String appDefId;
		final String[] nodes;
		final String existingNodes;
		final String newNodes;
		final String previousTimeStamp;
		final String serverName;
		final ViewSet viewSet;
	}

	/**
	 * Answers with only an Accept-Encoding: gzip header and an empty body, which matches
	 * updateServer unpacking gzip request bodies.
	 */
	@Override
	protected void doHead(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException
	{
		// announce that GZIP compressed content is accepted
		resp.setHeader(ACCEPT_ENCODING_HEADER, GZIP_COMPRESSION);
		resp.setContentLength(0);
	}

	@Override
	protected void doGet( HttpServletRequest req, HttpServletResponse resp )
			throws javax.servlet.ServletException, java.io.IOException
	{
		try {
			NDC.push( "doGetApplicationUpdate" );
			_perfLogger.logStart( "doGetApplicationUpdate" );
			UpdateParameters parms = new UpdateParameters( req );
			// Holding the session's application sync object keeps this refresh from running
			// alongside another GET or POST of the same session.
			synchronized( parms.session.getApplicationSyncObject() ) {
				refreshClient( parms, req, resp );
			}
		}
		catch ( FPMSVCException e ) {
			_logger.error("GET ApplicationUpdate failed", e);
			throw new ServletException( e );
		}
		catch ( PMPSVCException e ) {
			_logger.error("GET ApplicationUpdate failed", e);
			throw new ServletException( e );
		}
		catch ( PMPTM1Exception e ) {
			_logger.error("GET ApplicationUpdate failed", e);
			throw new ServletException( e );
		}
		finally {
			// Runs even when UpdateParameters fails. It ends the timing, pops the one NDC entry,
			// and then drops the thread's NDC so it does not carry into a later request on the
			// same thread.
			_perfLogger.logEnd( "doGetApplicationUpdate" );
			NDC.pop();
			NDC.remove();
		}
	}

	// Update application
	@Override
	protected void doPost( HttpServletRequest req, HttpServletResponse resp )
			throws javax.servlet.ServletException, java.io.IOException
	{
		try {
			NDC.push( "doPostApplicationUpdate" );
			_perfLogger.logStart( "doPostApplicationUpdate" );
			UpdateParameters parms = new UpdateParameters( req );
			synchronized (parms.session.getApplicationSyncObject())
			{
				updateServer( parms, req, resp );
				// 200 is set only after the update went through. The checked failures below set
				// 500 instead, while a ServletException from updateServer passes through
				// untouched.
				resp.setStatus( HttpServletResponse.SC_OK );
			}
		}
		catch ( FPMSVCException e ) {
			resp.setStatus( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );
			_logger.error("POST ApplicationUpdate failed", e);
			throw new ServletException( e );
		}
		catch ( PMPSVCException e ) {
			resp.setStatus( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );
			_logger.error("POST ApplicationUpdate failed", e);
			throw new ServletException( e );
		}
		catch ( PMPTM1Exception e ) {
			resp.setStatus( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );
			_logger.error("POST ApplicationUpdate failed", e);
			throw new ServletException( e );
		}
		finally {
			_perfLogger.logEnd("doPostApplicationUpdate");
			NDC.pop();
			NDC.remove();
		}
	}

	/**
	 * Callback handed to the application so it can report the update timestamp; each report
	 * becomes one response header.
	 */
	private class TimestampHandler
	implements ISetTimestamp
	{
		private HttpServletResponse resp;

		TimestampHandler( HttpServletResponse resp )
		{
			this.resp = resp;
		}

		public void putTimestamp( String timestamp )
		{
			resp.addHeader( RESPONSE_HEADER_UPDATE_TIMESTAMP, timestamp );
		}

	}

	private void refreshClient( UpdateParameters parms, HttpServletRequest req, HttpServletResponse resp )
	throws FPMSVCException, PMPSVCException
	{
		_perfLogger.logStart( "refreshClient" );
		try
		{
			Application tm1App = (Application) parms.session.getApplication( parms.serverName );
			resp.setContentType( APPLICATION_TM1_CONTRIBUTOR_DATA );
			try {

				// check if GZIP compression is requested
				String acceptEncodingHeader = req.getHeader(ACCEPT_ENCODING_HEADER);
				OutputStream outputStream = resp.getOutputStream();
				boolean isUsingGZIP = false;
				// This is a substring test, so a header such as "gzip, deflate" also turns
				// compression on.
				if( acceptEncodingHeader != null && acceptEncodingHeader.contains( GZIP_COMPRESSION ) ) {
					outputStream = new GZIPOutputStream( outputStream, 1024000 ) ;
					resp.addHeader( CONTENT_ENCODING_HEADER, GZIP_COMPRESSION );
					isUsingGZIP = true;

				}
				_logger.info( "Refreshing client state from server" );

				// The application writes the update straight into the response stream, compressed
				// or not, using the client's previous timestamp and view set.
				tm1App.getApplicationUpdate( parms.appDefId, parms.existingNodes, parms.newNodes, outputStream, parms.previousTimeStamp, new TimestampHandler( resp ), parms.viewSet );

				// finish() writes the gzip trailer without closing the response stream; without it
				// the client would receive an incomplete gzip body.
				if ( isUsingGZIP ) {
					((GZIPOutputStream)outputStream).finish();
				}
			}
			catch (IOException e) {
				// I/O and runtime failures become PMPSVCException with the request locale, which
				// doGet logs and rethrows as ServletException.
				throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION,  req.getLocale(), e );
			}
			catch ( RuntimeException e ) {
				throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION,  req.getLocale(), e );
			}
		}
		finally
		{
			_perfLogger.logEnd( "refreshClient" );
		}
	}

	private void updateServer( UpdateParameters parms, HttpServletRequest req, HttpServletResponse resp )
	throws FPMSVCException, ServletException, PMPSVCException
	{
		_perfLogger.logStart( "updateServer" );
		try
		{
			Application tm1App = (Application) parms.session.getApplication( parms.serverName );
			// The content type is compared whole, ignoring case, so a value with extra parameters
			// such as "; charset=UTF-8" does not match and the request is rejected.
			if ( req.getContentType().equalsIgnoreCase(APPLICATION_TM1_CONTRIBUTOR_DATA) ||
					req.getContentType().equalsIgnoreCase(APPLICATION_TM1_CONTRIBUTOR_DATA_EXPERIMENTAL) ) {
				try {
					_logger.info( "Posting update to server" );

					String contentEncoding = req.getHeader( CONTENT_ENCODING_HEADER );

					InputStream inputStream = req.getInputStream();

					// check if GZIP compressed
					if( contentEncoding != null && contentEncoding.contains( GZIP_COMPRESSION ) ) {
						inputStream = new GZIPInputStream( inputStream, 512000 );
					}
					tm1App.processApplicationUpdate( inputStream );
				}
				catch (IOException e) {
					throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION,  req.getLocale(), e );
				}
				catch ( RuntimeException e ) {
					throw new PMPSVCException( PlanningServiceExceptionCode.EXCEPTION,  req.getLocale(), e );
				}
			}
			else {
				// doPost does not catch this ServletException, so it reaches the container as is.
				throw new ServletException( "Unexpected CONTENT-TYPE for update request" );
			}
		}
		finally
		{
			_perfLogger.logEnd( "updateServer" );
		}
	}

}
