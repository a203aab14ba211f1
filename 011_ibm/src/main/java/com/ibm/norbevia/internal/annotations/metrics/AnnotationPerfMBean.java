package com.ibm.norbevia.internal.annotations.metrics;

/**
 * This interface will be exposed via the JMX mechanism to allow the viewing of 
 * the performance counters at runtime. This is mainly for debugging purposes.
 */
public  interface  AnnotationPerfMBean
{
   /**
	 * @return time in milliseconds that the annotation Service has been executing
	 */
	public long getTimeInAnnotationService();

    
   /**
	 * @return time in milliseconds that spent in CM API
	 */
	public long getTimeInCM();

    
   /**
	 *  @return time in milliseconds that spent in Open JPA 
	 */
	public long getTimeInOpenJPA();
    


   /**
	 * @return total number of requests processed by the annotation service
     */
	public long getAnnotationServiceRequestCount();
	
   /**
	 * @return total number of CM API requests processed by the annotation service
	 */
	public long getCMRequestCount ();

	
   /**
	 * @return total number of requests processed by the OpenJPA API in the annotation service
	 */
	public long getOpenJPARequestCount ();

      /**
	 * Resets all the counters 
	 */
	public void reset();
    
}
