package com.ibm.norbevia.conformance;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This abstract class implements the ICNFMChecking interface. It is the base class 
 * 	for all the conformance checking class for all categories. All the checking class 
 * 	for specific category has to extending this class and implement the three abstract 
 * 	methods in it. The first method define what to be checked(getVersionInfo), second 
 * 	method defines how to compare the version(validate), third method defines which category
 * 	of CNFM data to be read from the CNFM file(getCategory).
 * 		
 *
 */
public abstract class CNFMChecking implements ICNFMChecking {

	
	/**
	 * Subclasses compare the local item against the candidates read for their category.
	 */
	public abstract CNFMCheckResult validate(CNFMItemInfo osVer, ArrayList<CNFMItemInfo> itemList);
	
	public abstract CNFMItemInfo getVersionInfo();
	
	
	/*
	 * Get the CNFM category of the specific type. This method is used to limit the range 
	 * 	of the search that the CNFMChecking object process. The module will get all of the 
	 * 	CNFM items of the specified category and report the status of the specified information 
	 * 	in the CNFM file.
	 * 
	 * @return String
	 * 			The CNFM category of the specific checking class
	 */
	@Override
	public abstract String getCategory();
	
	
	/**
	 * Validate against the product name and version held by CNFMConfiguration;
	 * the given parameters are not used
	 * @param productName Product type into which the subject product the conformance is required
	 * @param productVersion Product version for which the conformance is required
	 * @return CNFMCheckResult object pointer
	 */
	@Override
	public CNFMCheckResult validate(String productName, String productVersion) {
		CNFMItemInfo osVer = getVersionInfo();
		String sproductName = CNFMConfiguration.getInstance().getProductName();
		String sproductVer = CNFMConfiguration.getInstance().getProductVersion();
		// Matching uses the product name and version from CNFMConfiguration, not the arguments
		// passed to this method.
		ArrayList<CNFMItemInfo> items = getMatchedCNFMItems(sproductName, sproductVer, getCategory());
		return validate(osVer, items);
	}
	
	
	/**
	 * Validate product on its current product name and version
	 * @return CNFMCheckResult object pointer
	 */
	@Override
	public CNFMCheckResult validate() {
		String productName = CNFMConfiguration.getInstance().getProductName();
		String productVer = CNFMConfiguration.getInstance().getProductVersion();
		return validate(productName, productVer);
	}
	
	/**
	 * Get the CNFM items for the given product name, version and category 
	 * @param productName Product type into which the subject product the conformance has been queried
	 * @param productVersion Product version for which the conformance has been queried
	 * @param category Category of the CNFM items
	 * @return Matched CNFM items
	 */
	public ArrayList<CNFMItemInfo> getMatchedCNFMItems(String productName, String productVersion, String category) {
		ArrayList<CNFMItemInfo> resultList = new ArrayList<CNFMItemInfo>();
		ArrayList<CNFMProductInfo> cnfmList = CNFMParser.getConformanceList();
		// Collects items from every product entry that matches, so duplicate product entries
		// contribute all their items.
		for(int i=0; i<cnfmList.size(); i++) {
			CNFMProductInfo prod = cnfmList.get(i);
			String prodName = prod.getProductName();
			String prodVer = prod.getProductVersion();
			if(prodName != null && prodName.equalsIgnoreCase(productName)) {
				// A null version matches any product version; a null product name matches nothing.
				if(productVersion == null || productVersion.equalsIgnoreCase(prodVer)) {
					CNFMCategoryInfo catInfo = getMatchedCategory(prod.getCategories(), category); 
					if(catInfo!=null) {
						// Only the first category with a matching name in each product is used.
						resultList.addAll(catInfo.getItems());
					}
				}
			}
		}
		return resultList;
	}
	
	/**
	 * Get the CNFM items of the given CNFM category
	 * @param categoryList CNFM category list 
	 * @param category CNFM category type for which to be queried
	 * @return Matched CNFM items
	 */
	private CNFMCategoryInfo getMatchedCategory(ArrayList<CNFMCategoryInfo> categoryList, String category) {
		for(int i=0; i<categoryList.size(); i++) {
			CNFMCategoryInfo cat = categoryList.get(i);
			String catName = cat.getCategoryName();
			if(catName != null && catName.equalsIgnoreCase(category)) {
				return cat;
			}
		}
		return null;
	}
	
	/**
	 * Check if the local item release value is out of the ceiling or floor range
	 * @param localInfo local CNFMItemInfo
	 * @param ceilingInfo ceiling CNFMItemInfo
	 * @param floorInfo floor CNFMItemInfo
	 * @return Return true if out of boundary, otherwise return false
	 */
	protected boolean verifyVersionOutOfRange(CNFMItemInfo localInfo, CNFMItemInfo ceilingInfo, CNFMItemInfo floorInfo)
	{
		// With no local item or neither bound, the item is treated as in range.
		boolean result = false;
        if (localInfo == null || (ceilingInfo == null && floorInfo == null))
            return false;
        
        // Verify that the local release value is within two tiers.
        if (ceilingInfo != null)
        {
            if (propertiesOutOfRangeMatch(localInfo.getVersionRelease(), ceilingInfo.getVersionRelease(), "ceiling"))
            {
                return true;
            }
        }
        
        if (floorInfo != null)
        {
            // The floor is checked only after the ceiling passes, so the first bound breached
            // returns true.
            if (propertiesOutOfRangeMatch(localInfo.getVersionRelease(), floorInfo.getVersionRelease(), "floor"))
            {
                return true;
            }
        }
        
        return result;
	}

    /**
     * In order to handle different release value, need to parse the release value, and check tier1 and tier2 
     * For example: If release value is 201.1, the tier1 is 201, the tier2 is 1 
     *              If release value is 10.0, the tier1 is 10, the tier2 is 0 
     * @param localRelease Local release value
     * @param confRelease Ceiling/floor release value
     * @param flag Determine is check ceiling or check floor
     * @return Return true if match, otherwise return false
     */
    protected boolean propertiesOutOfRangeMatch(String localRelease, String confRelease, String flag)
	{
        try
        {
            StringTokenizer localTokens = new StringTokenizer(localRelease, ".");
            StringTokenizer confTokens = new StringTokenizer(confRelease, ".");
            int iLocalVer = 0;
            int iConfVer = 0;
            //Only check the first two value
            int idx = 0;
            // Compares at most the first two dot-separated numbers; a missing number counts as 0,
            // so "10" equals "10.0" and "10.1.5" equals "10.1.9".
            while((localTokens.hasMoreTokens() || confTokens.hasMoreTokens()) && idx < 2)
            {
                iLocalVer = 0;
                iConfVer = 0;
                if(localTokens.hasMoreTokens())
                    iLocalVer = Integer.parseInt(localTokens.nextToken());
                if(confTokens.hasMoreTokens())
                    iConfVer  = Integer.parseInt(confTokens.nextToken());

                idx++;

                //Do nothing for now if is equal.
                if (iLocalVer == iConfVer)
                {
                    continue;
                }
                //Current version is greater than ceiling version, need to return true.
                else if(flag.equalsIgnoreCase("ceiling"))
                {
                    if(iLocalVer > iConfVer)
                        return true;
                    else if(iLocalVer < iConfVer)
                        return false;
                }
                //current version is less than floor version, return true.
                else if(flag.equalsIgnoreCase("floor"))
                {
                    if(iLocalVer < iConfVer)
                        return true;
                    else if(iLocalVer > iConfVer)
                        return false;
                }
            }

            return false;
        }
        catch(Exception e)
        {
            return false;
        }
    }
}
