package com.ibm.norbevia.conformance;

/**
 * This class use the singleton design pattern. It holds the product name and version
 * in the private member variables.
 * 
 *
 */
public class CNFMConfiguration {
	// Norbevia product type. default should be set to BI in the released product.
    private static final CNFMConfiguration INSTANCE = new CNFMConfiguration();
	/**
	 * Defaults used when no product is set; every checking validate call reads these unless
	 * setProductName or setProductVersion changes them.
	 */
	private static final String PRODUCT_BI = "BI";
	private static final String PRODUCT_VERSION = "10.1";
	/**
	 * Static although set through the instance; there is only one instance, so this is shared
	 * state either way.
	 */
	private static boolean m_bCNFMCheckingDisabled = false;
    
	private String m_sProductName;
	private String m_sProductVersion;	
	
	/**
	 * Get the instance of the CNFMConfiguration
	 * @return singleton instance of the CNFMConfiguration
	 */
 	public  static CNFMConfiguration getInstance(){
		return INSTANCE;
	}

	
	/**
	 * Private constructor
	 */
	private CNFMConfiguration() {
		setProductName(PRODUCT_BI);
		setProductVersion(PRODUCT_VERSION);		
		// Resets the flag at construction, which happens once when the class loads.
		m_bCNFMCheckingDisabled = false;
	}
	

	/**
	 * Set the name of the product for which the CNFMChecking is requested
	 * @param productName Name of the product
	 */
	public void setProductName(String productName) {
		// Accepts null; getMatchedCNFMItems then matches no product.
		m_sProductName = productName;
	}
	
	/**
	 * Get the name of the product for which the CNFMChecking is requested
	 * @return Name of the product
	 */
	public String getProductName() {
		return m_sProductName;
	}

	/**
	 * Set the version of the product for which the CNFMChecking is requested
	 * @param productVersion version of the product
	 */
	public void setProductVersion(String productVersion) {
		// A null version makes getMatchedCNFMItems match every version of the product.
		m_sProductVersion = productVersion;
	}
	
	/**
	 * Get the version of the product for which the CNFMChecking is requested
	 * @return version of the product
	 */
	public String getProductVersion() {
		return m_sProductVersion;
	}
	
	/**
	 * Set the flag to disable CNFMChecking
	 * @param bDisabled If true, the CNFMChecking is disabled, otherwise enabled. 
	 */
	public void setCNFMCheckingDisabled(boolean bDisabled) {
		m_bCNFMCheckingDisabled = bDisabled;
	}
	
	/**
	 * Check if the CNFMChecking is disabled
	 * @return If true, the CNFMChecking is disabled, otherwise enabled. 
	 */
	public boolean getCNFMCheckingDisabled() {
		return m_bCNFMCheckingDisabled;
	}
}
