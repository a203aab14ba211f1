/*
 * Exposes the annotation service's timings and request counts as a JMX MBean while holding no
 * state of its own. Each getter and reset() forwards to the single AnnotationPerfMBeanImpl
 * instance, so every reader sees the same counters the service updates. Timings are sums of
 * end-minus-start milliseconds added by the impl's update methods.
 */
package com.ibm.norbevia.internal.annotations.metrics;

/**
 *  This class is the implementation of the AnnotationPerf MBean
 *
 */
public class  AnnotationPerf 
    implements  AnnotationPerfMBean
{
    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBean#getTimeInAnnotationService()
     */
    public  long  getTimeInAnnotationService()
    {
        // Sum of end minus start over each updateTimeInAnnotationService call; calls spanning 120
        // ms and 30 ms give 150.
        return  AnnotationPerfMBeanImpl.getInstance().getTimeInAnnotationService();
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBean#getTimeInCM()
     */
    public  long  getTimeInCM()
    {
        return  AnnotationPerfMBeanImpl.getInstance().getTimeInCM();
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBean#getTimeInOpenJPA()
     */
    public  long  getTimeInOpenJPA()
    {
        return  AnnotationPerfMBeanImpl.getInstance().getTimeInOpenJPA();
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBean#getAnnotationServiceRequestCount()
     */
    public  long  getAnnotationServiceRequestCount() 
    {
        return  AnnotationPerfMBeanImpl.getInstance().getAnnotationServiceRequestCount();
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBean#getCMRequestCount()
     */
    public  long  getCMRequestCount() 
    {
        return  AnnotationPerfMBeanImpl.getInstance().getCMRequestCount();
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBean#getOpenJPARequestCount()
     */
    public  long  getOpenJPARequestCount() 
    {
        return  AnnotationPerfMBeanImpl.getInstance().getOpenJPARequestCount();
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.annotations.metrics.AnnotationPerfMBean#reset()
     */
    public  void  reset() 
    {
         // Zeros all six timers and counters in the shared instance, so later reads from any
         // caller start again from 0.
         AnnotationPerfMBeanImpl.getInstance().reset();
    }
}
