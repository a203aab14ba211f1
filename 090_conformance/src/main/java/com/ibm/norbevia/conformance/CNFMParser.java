/*
 * Loads the conformance XML resource with dom4j and turns it into a static list of products, each
 * holding categories of items with version, platform and driver details. getConformanceList parses
 * lazily on first call and caches the list once parsing succeeds. Parsing walks product, category
 * and item elements in document order, copying the product name, version and category name down
 * onto every item so checkers can locate them. A failed parse leaves an empty list and is retried
 * on the next call.
 */
package com.ibm.norbevia.conformance;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class CNFMParser extends CNFMConstants {
	
	//Result
	private static ArrayList<CNFMProductInfo> m_lCogProducts = new ArrayList<CNFMProductInfo>();
	/**
	 * Set only from a successful parse; a false result from parse leaves it false, so the next
	 * getConformanceList call parses again.
	 */
	static boolean m_bInitialized = false;
	protected static boolean parse() {

		ArrayList<CNFMProductInfo> prodList = new ArrayList<CNFMProductInfo>();
		// The field is pointed at a fresh list before parsing, so a missing document or a file
		// without product elements leaves it empty rather than holding older results.
		m_lCogProducts = prodList;

		
		try {
			Document cnfmDoc = loadConformanceDoc();
			
			if (cnfmDoc==null) return false;
			
			Element rootElem = cnfmDoc.getRootElement();
			List<Element> lProductElems = rootElem.elements("product");
			if (lProductElems.size() == 0) return false;
			
			for (int j = 0; j < lProductElems.size(); j++) {
				Element prodElem = lProductElems.get(j);
				if (prodElem!=null) {
					CNFMProductInfo prodInfo = parseProductInfo(prodElem);
					prodList.add(prodInfo);
				}
			}
			return true;
		} catch (Exception e) {
			// Any exception while walking the elements discards the products added so far.
			m_lCogProducts = new ArrayList<CNFMProductInfo>();
			return false;
		}
	}



	private static CNFMProductInfo parseProductInfo(Element prodElem) {
		CNFMProductInfo result = new CNFMProductInfo();
		ArrayList<CNFMCategoryInfo> catList = new ArrayList<CNFMCategoryInfo>();
		
		//
		//Parse Product Name
		//
		String prodName = prodElem.attributeValue("name");
		String prodVer = prodElem.attributeValue("version");
		
		// Missing name or version attributes become empty strings, which are also passed down to
		// categories and items.
		if (prodName==null) prodName = "";
		if (prodVer==null) prodVer = "";
		
		result.setProductName(prodName);
		result.setProductVersion(prodVer);		
	
		//
		//Parse Category List
		//		
		List<Element> lCatElems = prodElem.elements("category");
				
		for (int j = 0; j < lCatElems.size(); j++) {
			Element catElem = lCatElems.get(j);
			
			if (catElem!=null){	
				CNFMCategoryInfo catInfo = parseCategoryInfo(catElem, prodName, prodVer);
				catList.add(catInfo);
			}
		}
		result.setCategories(catList);
		return result;
	}	

	private static CNFMCategoryInfo parseCategoryInfo(Element catElem, String prodName, String prodVer) {
		CNFMCategoryInfo result = new CNFMCategoryInfo();
		ArrayList<CNFMItemInfo> itemList = new ArrayList<CNFMItemInfo>();		
		//
		//Parse Category Name
		//
		String catName = catElem.attributeValue("name");
		if (catName==null) catName = "";
		
		result.setCategoryName(catName);
		result.setProductName(prodName);
		result.setProductVersion(prodVer);
	
		//
		//Parse Item List
		//		
		List<Element> itemElems = catElem.elements("item");
				
		for (int j = 0; j < itemElems.size(); j++) {
			Element itemElem = itemElems.get(j);
			
			if (itemElem!=null){	
				CNFMItemInfo itemInfo = parseItemInfo(itemElem);
				itemInfo.setCategoryName(catName);
				itemInfo.setProductName(prodName);
				itemInfo.setProductVersion(prodVer);
				
				itemList.add(itemInfo);
			}
		}
		
		result.setItems(itemList);
		return result;
	}

	private static CNFMItemInfo parseItemInfo(Element itemElem) {
		CNFMItemInfo result = new CNFMItemInfo();

		//
		//Set Attributes;
		//
		String itemType = itemElem.attributeValue("type");
		result.setType((itemType!=null)?(itemType):(""));
		String itemOSType = itemElem.attributeValue("architecture");
		result.setArchitecture((itemOSType!=null)?(itemOSType):(""));
		// A missing floor or ceiling attribute defaults to "false"; any value other than "true",
		// in any case, also gives false.
		String itemFloor = itemElem.attributeValue("floor","false");
		result.setFloorValue(itemFloor.equalsIgnoreCase("true"));
		String itemCeiling = itemElem.attributeValue("ceiling","false");		
		result.setCeilingValue(itemCeiling.equalsIgnoreCase("true"));
		
		//
		//Parse description
		//
		result.setDescription(getElementValue(itemElem,"description"));
		
		//
		//status
		//
		result.setStatus(getElementValue(itemElem,"status"));

		//
		//Parse version information
		//
		Element verElem = itemElem.element("version");
		// Without a version element all version fields keep the empty defaults set by the
		// CNFMItemInfo constructor.
		if (verElem!=null){
			result.setVersionPatchLevel(getElementValue(verElem,"patchLevel"));
			result.setVersionRelease(getElementValue(verElem,"release"));
			result.setVersionUpdate(getElementValue(verElem,"update"));
			result.setVersionVendor(getElementValue(verElem,"vendor"));
			result.setVersionArchitecture(getElementValue(verElem,"architecture"));
			//
			//Parse version edition information
			//
			Element editionsElem=verElem.element("editions");
			if (editionsElem!=null){
				result.setVersionEditions(getElementValueList(editionsElem,"edition"));
			}
		}
	
		//
		//Parse platform information
		//
		Element platElem = itemElem.element("platform");
		if (platElem!=null){
			result.setPlatformArchs(getElementValueList(platElem,"arch"));
		}

		//
		//Parse JDBCDriver information
		//		
		List<Element> driverElements = itemElem.elements("driver");
		for(Element driverElem : driverElements){
			if (driverElem != null){
				JDBCDriver driver = new JDBCDriver();
				// A driver element without a name attribute stores a null name, which
				// propertiesMatch in the database checker never matches.
				driver.setName(driverElem.attributeValue("name"));
				// Each version child of the driver becomes one accepted version string, in
				// document order.
				driver.setJDBCDriverVersions(getElementValueList(driverElem,"version"));
				result.addJDBCDriver(driver);
			}
		}	

		return result;
	}


	/**
	 * Collects the text of every direct child with the given name, in document order; an absent
	 * child yields an empty list.
	 */
	private static ArrayList<String> getElementValueList(Element parentElem, String elemName){
		ArrayList<String> valueList = new ArrayList<String>();
		
		List<Element>  elems= parentElem.elements(elemName);
		for (int i=0; i<elems.size(); i++){
			Element elem = elems.get(i);
			if (elem!=null){
				String value = elem.getText();
				valueList.add((value!=null)?(value):(""));
			}
		}
		return valueList;
	}
	
	/**
	 * Reads only the first direct child of that name and returns its text, or an empty string when
	 * the child is absent.
	 */
	private static String getElementValue(Element parentElem, String elemName){
		Element elem = parentElem.element(elemName);
		if(elem!=null){
			String elemValue = elem.getText();
			if(elemValue!=null)return elemValue;
		} 
		return "";
	}	
	
	private static Document loadConformanceDoc() {
		SAXReader saxReader = new SAXReader();
		Document cnfmDoc = null;
		try {
			// The leading slash resolves the path from the classpath root; a missing resource
			// gives a null document, making parse return false.
			InputStream cnfmIs = CNFMParser.class.getResourceAsStream("/conformance/conformance.xml");
			
			if( cnfmIs == null ){
				cnfmDoc = null;
			}else{
				cnfmDoc = saxReader.read( cnfmIs );
			}
		} catch(DocumentException e) {
			cnfmDoc = null;
		}
		return cnfmDoc;
	}
	
	public static ArrayList<CNFMProductInfo> getConformanceList(){
		if (!m_bInitialized) {
			m_bInitialized = parse();
		}	
		return m_lCogProducts;
	}
}
