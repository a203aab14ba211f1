// Stand-in for the planning application model library's administration preferences (com.ibm.norbevia.application.admin).
package com.ibm.norbevia.application.admin;

public class PreferencesInformation {
    private BouncingNotification bouncingNotification = BouncingNotification.NEVER;
    private boolean multinodeViewsEnabled;
    private int webClientStatusRefreshRate;

    public BouncingNotification getBouncingNotification() {
        return bouncingNotification;
    }

    public void setBouncingNotification(BouncingNotification b) {
        this.bouncingNotification = b;
    }

    public boolean areMultinodeViewsEnabled() {
        return multinodeViewsEnabled;
    }

    public void setMultinodeViewsEnabled(boolean enabled) {
        this.multinodeViewsEnabled = enabled;
    }

    public int getWebClientStatusRefreshRate() {
        return webClientStatusRefreshRate;
    }

    public void setWebClientStatusRefreshRate(int rate) {
        this.webClientStatusRefreshRate = rate;
    }
}
