/*
 * Holds one conformance category: its name, the product name and version it belongs to, and its
 * list of items. Each setter turns null into an empty string or a new empty list, and the fields
 * start non-null, so every getter returns a non-null value.
 */
package com.ibm.norbevia.conformance;

import java.util.ArrayList;

public class CNFMCategoryInfo {

	private String m_sCategoryName = "";
	private ArrayList<CNFMItemInfo> m_lItems = new ArrayList<CNFMItemInfo>();
	private String m_sProductName = "";
	private String m_sProductVersion = "";
	
	public CNFMCategoryInfo() {
		
	}
	
	public void setCategoryName(String categoryName) {
		if(categoryName!=null)
			m_sCategoryName = categoryName;
		else
			m_sCategoryName = "";
	}
	
	public String getCategoryName() {
		return m_sCategoryName;
	}
	
	/**
	 * Stores the caller's list itself, not a copy, so later changes through either reference are
	 * shared; CNFMChecking.getMatchedCNFMItems adds these items to its result through getItems.
	 */
	public void setItems(ArrayList<CNFMItemInfo> items) {
		if(items!=null)
			m_lItems = items;
		else
			m_lItems = new ArrayList<CNFMItemInfo>();
	}
	
	public ArrayList<CNFMItemInfo> getItems() {
		return m_lItems;
	}
	
	public void setProductName(String productName) {
		if(productName!=null)
			m_sProductName = productName;
		else
			m_sProductName = "";
	}
	
	public String getProductName() {
		return m_sProductName;
	}
	
	public void setProductVersion(String productVersion) {
		if(productVersion!=null)
			m_sProductVersion = productVersion;
		else
			m_sProductVersion = "";
	}
	
	public String getProductVersion() {
		return m_sProductVersion;
	}
}
