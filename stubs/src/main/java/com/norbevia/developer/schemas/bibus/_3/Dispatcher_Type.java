// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class Dispatcher_Type extends BaseClass {
    private static final long serialVersionUID = 1L;
    private IntProp brsMaximumProcesses;
    private LoadBalancingModeEnumProp loadBalancingMode;
    private IntProp msNonPeakDemandBeginHour;
    private IntProp pdsConnections;
    private IntProp rsMaximumProcesses;
    private IntProp rsQueueLimit;
    private RunTimeStateProp runningState;

    public Dispatcher_Type() {
    }

    public IntProp getBrsMaximumProcesses() {
        return brsMaximumProcesses;
    }

    public void setBrsMaximumProcesses(IntProp brsMaximumProcesses) {
        this.brsMaximumProcesses = brsMaximumProcesses;
    }

    public LoadBalancingModeEnumProp getLoadBalancingMode() {
        return loadBalancingMode;
    }

    public void setLoadBalancingMode(LoadBalancingModeEnumProp loadBalancingMode) {
        this.loadBalancingMode = loadBalancingMode;
    }

    public IntProp getMsNonPeakDemandBeginHour() {
        return msNonPeakDemandBeginHour;
    }

    public void setMsNonPeakDemandBeginHour(IntProp msNonPeakDemandBeginHour) {
        this.msNonPeakDemandBeginHour = msNonPeakDemandBeginHour;
    }

    public IntProp getPdsConnections() {
        return pdsConnections;
    }

    public void setPdsConnections(IntProp pdsConnections) {
        this.pdsConnections = pdsConnections;
    }

    public IntProp getRsMaximumProcesses() {
        return rsMaximumProcesses;
    }

    public void setRsMaximumProcesses(IntProp rsMaximumProcesses) {
        this.rsMaximumProcesses = rsMaximumProcesses;
    }

    public IntProp getRsQueueLimit() {
        return rsQueueLimit;
    }

    public void setRsQueueLimit(IntProp rsQueueLimit) {
        this.rsQueueLimit = rsQueueLimit;
    }

    public RunTimeStateProp getRunningState() {
        return runningState;
    }

    public void setRunningState(RunTimeStateProp runningState) {
        this.runningState = runningState;
    }
}
