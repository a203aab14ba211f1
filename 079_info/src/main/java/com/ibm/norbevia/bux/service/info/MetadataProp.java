/*
 * Holds one property description: an id, a label, a hint, a data type and a map from item keys to
 * display labels. The constructor matches the type code, ignoring case, and takes fixed id, label
 * and hint text from MetadataResponseConverter. It fetches the matching list from the
 * configuration in the requested language. Locale lists are reordered alphabetically by display
 * label, using collation for that language, while time zones keep the order the configuration
 * returns.
 */
package com.ibm.norbevia.bux.service.info;

import com.ibm.norbevia.bux.config.BiBusConfiguration;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class MetadataProp {
    private String label;
    private String hint;
    private String dataType;
    private String id;
    private Map<String, String> prop;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }

    public String getHint() { return hint; }
    public void setHint(String hint) { this.hint = hint; }

    public String getDataType() { return dataType; }
    public void setDataType(String dataType) { this.dataType = dataType; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public Map<String, String> getProp() { return prop; }
    /**
     * When sorting, the stored map is a new ordered copy; any exception from parsing the language
     * falls back to English collation, for example when productLanguage is null.
     */
    public void setProp(Map<String, String> prop, boolean sortByLabels, String productLanguage) { 
    	if (sortByLabels)
    	{
    		Locale productLocale = null;
    		try
    		{
    			productLocale = createLocale(productLanguage);
    		}
    		catch (Exception e)
    		{
    			productLocale = Locale.ENGLISH;
    		}
        	this.prop = sortProp(prop, productLocale); 
    	}
    	else
    		this.prop = prop; 
    }
    
    /**
     * Returns a LinkedHashMap so that iteration follows the sorted order when the items are
     * written out.
     */
    public static LinkedHashMap<String, String> sortProp(Map<String, String> map, final Locale productLocale) 
    {
    	LinkedHashMap<String, String> sortedMap = new LinkedHashMap<String, String>();
    	// Convert the HashMap into a list
    	ArrayList<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(map.entrySet());
    	// Sort using a custom comparator
    	Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
    		public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
    			// Compares values (display labels), not keys; Collections.sort is stable, so
    			// entries with equal labels keep their incoming order.
    			return Collator.getInstance(productLocale).compare(o1.getValue(),o2.getValue());
    		}
	    });
	    
    	// Copy the sorted list back into the map
    	for (Map.Entry<String, String> entry : entries) {
    		sortedMap.put(entry.getKey(), entry.getValue());
    	}
    	return sortedMap;
	}
       
    public MetadataProp(BiBusConfiguration config, String paraLan, String propType) {
    	
    	Map<String, String> mapMetadata = null;
    	boolean bSort = true;
    	
    	// The three checks are independent and case-insensitive, so "CL" selects content locales;
    	// for a code matching none of them, id, label, hint and the list stay null.
    	if (propType.compareToIgnoreCase(InfoService.MEATADATA_PROPERTYDESC_PARA_TYPE_CONTENTLOCALE) == 0){
    		setId(MetadataResponseConverter.ELE_TXT_CONTENTLOCALE_ID);
    		setLabel(MetadataResponseConverter.ELE_TXT_CONTENTLOCALE_LABEL);
    		setHint(MetadataResponseConverter.ELE_TXT_CONTENTLOCALE_HINT);
    		mapMetadata = config.getContentLocaleList(paraLan);
    	}
    	if (propType.compareToIgnoreCase(InfoService.MEATADATA_PROPERTYDESC_PARA_TYPE_PRODUCTLOCALE) == 0){
    		setId(MetadataResponseConverter.ELE_TXT_PRODUCTLOCALE_ID);
    		setLabel(MetadataResponseConverter.ELE_TXT_PRODUCTLOCALE_LABEL);
    		setHint(MetadataResponseConverter.ELE_TXT_PRODUCTLOCALE_HINT);
    		mapMetadata = config.getProductLocaleList(paraLan);
    	}
    	
    	if (propType.compareToIgnoreCase(InfoService.MEATADATA_PROPERTYDESC_PARA_TYPE_TIMEZONES) == 0){
    		setId(MetadataResponseConverter.ELE_TXT_TIMEZONES_ID);
    		setLabel(MetadataResponseConverter.ELE_TXT_TIMEZONES_LABEL);
    		setHint(MetadataResponseConverter.ELE_TXT_TIMEZONES_HINT);
    		mapMetadata = config.getTimeZoneList(paraLan);
    		//no need to sort timezones
    		bSort = false;
    	}
    	// paraLan serves both as the language of the configured labels and as the collation
    	// language for sorting them.
    	setProp(mapMetadata,  bSort,  paraLan);
    	setDataType(MetadataResponseConverter.ELE_TXT_DATATYPE_STRING);
    }
    
    private Locale createLocale(String lang)
    {
    	int sep;
		// Only a hyphen after the first character splits the string: "fr-CA" gives language fr and
		// country CA, while "-CA" or "fr" goes whole to the single-argument Locale constructor.
		if ((sep = lang.indexOf('-')) > 0) 
		{
    		return new Locale(lang.substring(0, sep), lang.substring(sep + 1));
    	}
    	else
    	{
    		return new Locale(lang);
    	}
    }
}
