/*
 * Holds one parsed product: its name, its version and the categories read from the conformance
 * file.
 */
package com.ibm.norbevia.conformance;

import java.util.ArrayList;

public class CNFMProductInfo {

	private String m_sProductName = "";
	private String m_sProductVersion = "";	

	private ArrayList<CNFMCategoryInfo> m_lCategories = new ArrayList<CNFMCategoryInfo>();
	
	public CNFMProductInfo() {
		super();
		m_sProductName = "";
		m_sProductVersion = "";
		m_lCategories = new ArrayList<CNFMCategoryInfo>();;
	}
	
	/**
	 * @param productName
	 */
	public void setProductName(String productName){
		// Setters turn null into an empty string or list, so the getters never return null.
		if (productName!=null)
			m_sProductName = productName;
		else
			m_sProductName = "";
	}
	
	/**
	 * @return prodName
	 */
	public String getProductName(){
		return m_sProductName;
	}

	/**
	 * @param productVer
	 */
	public void setProductVersion(String productVer){
		if (productVer!=null)
			m_sProductVersion = productVer;
		else
			m_sProductVersion = "";
	}
	
	/**
	 * @return prodVer
	 */
	public String getProductVersion(){
		return m_sProductVersion;
	}

	/**
	 * @param categories
	 */
	public void setCategories(ArrayList<CNFMCategoryInfo> categories){
		// The given list is stored as is, not copied, so later changes by the caller show through
		// getCategories.
		if (categories!=null)
			m_lCategories = categories;
		else
			m_lCategories = new ArrayList<CNFMCategoryInfo>();
	}
	
	/**
	 * @return categories
	 */
	public ArrayList<CNFMCategoryInfo> getCategories(){
		return m_lCategories;
	}
	

}
