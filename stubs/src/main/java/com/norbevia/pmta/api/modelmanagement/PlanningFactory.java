// Stand-in for the planning engine SDK's entry point (com.norbevia.pmta.api.modelmanagement).
package com.norbevia.pmta.api.modelmanagement;

public final class PlanningFactory {
    private PlanningFactory() {
    }

    /** The model manager of the local admin host. */
    public static ModelManager getModelManager() {
        return new ModelManager("localhost");
    }

    /** The model manager of an admin host. */
    public static ModelManager getModelManager(String adminHost) {
        return new ModelManager(adminHost);
    }
}
