package com.ibm.norbevia.internal.annotations.metrics;

import java.util.Date;

/**
 * This class exposes the API for which timings and invocation counts can be
 * collected.
 * 
 * A single instance is predefined and can be accessed directly.
 * 
 * All timings and counts start from startup or the last time reset() is
 * called.
 * 
 */
public class AnnotationPerfMBeanImpl implements AnnotationPerfMBean
{
	/** This is the time spent in the Annotation Service */
	private long timeInAnnotationService = 0;

	/** This is the time spent in Norbevia API */
	private long timeInCM = 0;

	/** This is the time spent in OpenJPA */
	private long timeInOpenJPA = 0;

	/** The total number of annotation service requests**/
	private long annotationServiceRequestCount = 0;

	/** The total number of Norbevia API requests */
	private long cmRequestCount = 0;

	/** The total number of OpenJPA requests */
	private long openJPARequestCount = 0;

	/** This is the instance that will be used globally for all the requests */
	private static AnnotationPerfMBeanImpl m_instance = new  AnnotationPerfMBeanImpl();

	/**
	 * private constructor this means this class is to be used as singleton. If
	 * there is a reason to create other instances or sub-class then this
	 * behaviour needs to change. It should be private so users don't construct by
	 * mistake.
	 */
	private AnnotationPerfMBeanImpl()
	{
	}
	
	/**
	 * This methods returns the performance Object. This is a singleton.
	 */
	public static AnnotationPerfMBeanImpl getInstance()
	{
		// Created at class load, so counts run from the first use of this class.
		return m_instance;
	}
	
	/**
	 * @return total time in milliseconds that spent in the annotation service
	 *         since startup or the last reset
	 */
	public long getTimeInAnnotationService() {
		return timeInAnnotationService;
	}

	/**
	 * @return total time in milliseconds that spent in instrumented methods
	 *         for Norbevia API since startup
	 */
	public long getTimeInCM() {
		return timeInCM;
	}
	
	public long getTimeInOpenJPA() {
		return timeInOpenJPA;
	}
	
	public long getAnnotationServiceRequestCount() {
		return annotationServiceRequestCount;
	}

	/**
	 * @return invocation count of requests to the CM API 
	 */
	public long getCMRequestCount() {
		return cmRequestCount;
	}
	
	/**
	 * @return invocation count of OpenJPA requests 
	 */
	public long getOpenJPARequestCount() {
		return openJPARequestCount;
	}
	
	/**
	 * Resets all the timers and counters.
	 */
	public void reset() {
		// The fields are plain longs with no locking, so a reset concurrent with an update can
		// lose either side.
		timeInAnnotationService = 0;
		timeInCM = 0;
		timeInOpenJPA = 0;
		annotationServiceRequestCount = 0;
		cmRequestCount = 0;
		openJPARequestCount = 0;
	}
	
	/**
	 * Updates the respective timers
	 * @param startAnnotationServiceTime The time Annotation Service Was Invoked.
	 * @param endAnnotationServiceTime The time that we could of returned to the user.
	 */
	public void updateTimeInAnnotationService(Date startAnnotationServiceTime,Date endAnnotationServiceTime) {
		// Adds end minus start in milliseconds; a start of 1000 and end of 1250 adds 250. An end
		// earlier than the start subtracts from the total.
		this.timeInAnnotationService += (endAnnotationServiceTime.getTime() - startAnnotationServiceTime.getTime());
	}

	public void updateTimeInCM(Date startCMTime,Date endCMTime) {
		this.timeInCM += (endCMTime.getTime() - startCMTime.getTime());
	}

	public void updateTimeInOpenJPA(Date startOpenJPATime,Date endOpenJPATime) {
		this.timeInOpenJPA += (endOpenJPATime.getTime() - startOpenJPATime.getTime());
	}

	public void incrementAnnotationServiceRequestCount() {
		// Unsynchronized increment; concurrent callers can lose counts.
		this.annotationServiceRequestCount ++;
	}
	
	/**
	 * 
	 * Increment the number of CM API invocations  
	 */
	public void incrementCmRequestCount() {
		this.cmRequestCount ++;
	}	
	
		
	/**
	 * 
	 * Increment the number of OpenJPA invocations  
	 */
	public void incrementOpenJPARequestCount() {
		this.openJPARequestCount ++;
	}

	
}
