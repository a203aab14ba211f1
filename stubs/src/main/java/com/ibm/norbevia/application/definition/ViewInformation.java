// Stand-in for the planning application model library's view of an application (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

public class ViewInformation {
    private final String viewId;
    private final String cubeId;
    private final ViewType type;
    private LocalizableString tabName;
    private LocalizableString help;
    private final boolean reviewer;

    public ViewInformation(String viewId, String cubeId, ViewType type, LocalizableString tabName, LocalizableString help,
            boolean reviewer) {
        this.viewId = viewId;
        this.cubeId = cubeId;
        this.type = type;
        this.tabName = tabName;
        this.help = help;
        this.reviewer = reviewer;
    }

    public String getViewId() {
        return viewId;
    }

    public String getCubeId() {
        return cubeId;
    }

    public ViewType getType() {
        return type;
    }

    public LocalizableString getTabName() {
        return tabName;
    }

    public LocalizableString getHelp() {
        return help;
    }

    public void setTabName(LocalizableString tabName) {
        this.tabName = tabName;
    }

    public void setHelp(LocalizableString help) {
        this.help = help;
    }

    /** True for a view of the reviewers' set. */
    public boolean isReviewer() {
        return reviewer;
    }
}
