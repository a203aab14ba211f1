package com.ibm.norbevia.bux.service.main;

/**
 * Holds which UI regions the page template should show. All three default to shown.
 */
public class UIFeatureCheck
{

	private boolean showBanner = true;
	
	private boolean showContentPane = true;
	
	private boolean showCollaborationPane = true;
	
	
    public UIFeatureCheck()
    {
    	
    }
    
    /**
     * Arguments are in the order banner, content pane, collaboration pane.
     */
    public UIFeatureCheck(boolean showBanner, boolean showContentPane, boolean showCollaborationPane)
    {
        this.showBanner = showBanner;
        this.showContentPane = showContentPane;
        this.showCollaborationPane = showCollaborationPane;
    }
    
	/**
	 * @return the showBanner
	 */
	public boolean isShowBanner()
	{
		return showBanner;
	}

	/**
	 * @param showBanner the showBanner to set
	 */
	public void setShowBanner(boolean showBanner)
	{
		this.showBanner = showBanner;
	}

	/**
	 * @return the showContentPane
	 */
	public boolean isShowContentPane()
	{
		return showContentPane;
	}

	/**
	 * @param showSideBar the showContentPane to set
	 */
	public void setShowContentPane(boolean showSideBar)
	{
		// The "sidebar" option in remUI clears this flag.
		this.showContentPane = showSideBar;
	}

	/**
	 * @return the showCollaborationPane
	 */
	public boolean isShowCollaborationPane()
	{
		return showCollaborationPane;
	}

	/**
	 * @param showCollaborationPane the showCollaborationPane to set
	 */
	public void setShowCollaborationPane(boolean showCollaborationPane)
	{
		this.showCollaborationPane = showCollaborationPane;
	}

    
}
