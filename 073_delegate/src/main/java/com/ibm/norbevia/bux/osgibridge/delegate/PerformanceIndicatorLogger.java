package com.ibm.norbevia.bux.osgibridge.delegate;

import org.apache.commons.httpclient.HttpMethodBase;

/**
 * This interface defines the logger for performance indicators
 * 
 */
public interface PerformanceIndicatorLogger {
	
	/**
	 * Logs an outgoing (client) http request to the performance indicators.
	 * @param request    the request
	 * @return returns the correlationID used in the request
	 */
	public Object handleHttpRequest( HttpMethodBase request );

	/**
	 * Logs a returning (client) http request to the performance indicators.
	 * @param correlationID The correlationID is passed to allow for asynchronous requests.
	 * @param response   the response
	 */
	public void handleHttpResponse( Object correlationID, HttpMethodBase response );

	/**
	 * Stores the current correlationID in thread local storage, allowing
	 * for more natural logging functions.
	 *
	 * @return response the correlationID created if one does not exist.
	 */
	public Object createThreadRequestAdapter();

	/**
	 * Starts timer, data passed into this log call will be correlated to this
	 * timer.
	 *
	 * @param data data to correlate with the timer
	 * @return response the guid
	 */
	public Object startTimer( Object data );

	/**
	 * Starts a timer for the given action.
	 * @param action   action
	 * @return the timer
	 */
	public Object startTimer_action( String action );

	/**
	 * Sets the action of the timer
	 * @param timer    timer
	 * @param action   action
	 */
	public void setAction( Object timer, String action );

	/**
	 * Sets the objectPath of the timer
	 * @param timer   timer
	 * @param objectPath   objectPath
	 */
	public void setObjectPath( Object timer, String objectPath );

	/**
	 * Stops timer
	 * @param data timer
	 */
	public void stopTimer( Object data );

	/**
	 * Stops timer and removes from storage
	 * @param data timer
	 */
	public void stopAndClearTimer( Object data );

	/**
	 * Creates a marker and a begin and end timestamp in the PI xml.
	 * @param action   action
	 * @param objectPath     path
	 * @param type     type
	 */
	public void createMarker( String action, String objectPath, String type );
}
