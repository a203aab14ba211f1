// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Unlike an Axis 1.4 generated bean, this stub declares no equals or hashCode of its own, whereas
 * the generated bean compares every property. It also has none of the static type descriptor or
 * serializer and deserializer factory methods that the generated bean carries for Axis.
 */
public class Dispatcher_Type extends BaseClass {
    private static final long serialVersionUID = 1L;
    private IntProp brsExecutionTimeLimit;
    private IntProp brsNonAffineConnections;
    private IntProp msNonPeakDemandMaximumTasks;
    private IntProp msPeakDemandBeginHour;
    private IntProp msPeakDemandMaximumTasks;
    private IntProp pdsMaximumProcesses;
    private IntProp rdsMaximumDataSize;
    private IntProp rsAffineConnections;
    private IntProp rsNonAffineConnections;
    private FloatProp capacity;
    private StringProp serverGroup;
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

    public IntProp getBrsExecutionTimeLimit() {
        return brsExecutionTimeLimit;
    }

    public void setBrsExecutionTimeLimit(IntProp brsExecutionTimeLimit) {
        this.brsExecutionTimeLimit = brsExecutionTimeLimit;
    }

    public IntProp getBrsNonAffineConnections() {
        return brsNonAffineConnections;
    }

    public void setBrsNonAffineConnections(IntProp brsNonAffineConnections) {
        this.brsNonAffineConnections = brsNonAffineConnections;
    }

    public IntProp getMsNonPeakDemandMaximumTasks() {
        return msNonPeakDemandMaximumTasks;
    }

    public void setMsNonPeakDemandMaximumTasks(IntProp msNonPeakDemandMaximumTasks) {
        this.msNonPeakDemandMaximumTasks = msNonPeakDemandMaximumTasks;
    }

    public IntProp getMsPeakDemandBeginHour() {
        return msPeakDemandBeginHour;
    }

    public void setMsPeakDemandBeginHour(IntProp msPeakDemandBeginHour) {
        this.msPeakDemandBeginHour = msPeakDemandBeginHour;
    }

    public IntProp getMsPeakDemandMaximumTasks() {
        return msPeakDemandMaximumTasks;
    }

    public void setMsPeakDemandMaximumTasks(IntProp msPeakDemandMaximumTasks) {
        this.msPeakDemandMaximumTasks = msPeakDemandMaximumTasks;
    }

    public IntProp getPdsMaximumProcesses() {
        return pdsMaximumProcesses;
    }

    public void setPdsMaximumProcesses(IntProp pdsMaximumProcesses) {
        this.pdsMaximumProcesses = pdsMaximumProcesses;
    }

    public IntProp getRdsMaximumDataSize() {
        return rdsMaximumDataSize;
    }

    public void setRdsMaximumDataSize(IntProp rdsMaximumDataSize) {
        this.rdsMaximumDataSize = rdsMaximumDataSize;
    }

    public IntProp getRsAffineConnections() {
        return rsAffineConnections;
    }

    public void setRsAffineConnections(IntProp rsAffineConnections) {
        this.rsAffineConnections = rsAffineConnections;
    }

    public IntProp getRsNonAffineConnections() {
        return rsNonAffineConnections;
    }

    public void setRsNonAffineConnections(IntProp rsNonAffineConnections) {
        this.rsNonAffineConnections = rsNonAffineConnections;
    }

    public FloatProp getCapacity() {
        return capacity;
    }

    public void setCapacity(FloatProp capacity) {
        this.capacity = capacity;
    }

    public StringProp getServerGroup() {
        return serverGroup;
    }

    public void setServerGroup(StringProp serverGroup) {
        this.serverGroup = serverGroup;
    }
}
