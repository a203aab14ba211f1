// Stand-in for the content manager's service state (the content manager is a host program that is not here).
package com.norbevia.cm.util.service;

/**
 * The state of the content manager service in this process, which its host sets: its running mode
 * (none runs here until a host says so) and whether it is loaded and still coming up.
 */
public class ServiceStateHelper {

    private static final ServiceStateHelper INSTANCE = new ServiceStateHelper();

    private volatile CMRunningMode runningMode = CMRunningMode.NOT_PRESENT;
    private volatile boolean comingUp;

    public static ServiceStateHelper getInstance() {
        return INSTANCE;
    }

    public CMRunningMode getCMRunningMode() {
        return runningMode;
    }

    public void setCMRunningMode(CMRunningMode mode) {
        this.runningMode = mode;
    }

    /** True while the service is loaded but not started yet. */
    public boolean isCMComingUp() {
        return comingUp;
    }

    public void setCMComingUp(boolean comingUp) {
        this.comingUp = comingUp;
    }
}
