/*
 * Keeps a fixed registry of query item taxonomies, each a domain, class and family, and serves it
 * for lookup, validation, merging and display. The static block builds every entry through
 * initTaxonomyType. That method also indexes the entry by family and records it in a domain to
 * class to family tree; extra analytics names are then mapped onto entries already built.
 * getTaxonomy, getAFTaxonomy and validateValues read these maps, and
 * overwriteLogicalModuleQueryItemsTaxonomy merges one item's taxonomies into another by domain.
 * createTaxonomy walks the tree to produce a localized JSON description, using labels from
 * getTranslation. The maps are filled during class initialization and only read afterwards.
 */
package com.ibm.bi.platform.moser.core.module.taxonomy;

import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.TaxonomyType;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Provide utilities for modifying the query item taxonomy.
 *
 */

public final class TaxonomyUtil {
    /**
     * Maps analytics names such as "DayOfMonth" to registry entries; several names share one entry
     * object.
     */
    private static final Map<String, TaxonomyType> AF_TAXONOMY_MAP = new HashMap<String, TaxonomyType>();
    /**
     * Maps each family identifier such as "cDate" to its entry. Only initTaxonomyType fills it, so
     * it holds exactly one entry per family built in the static block.
     */
    private static final Map<String, TaxonomyType> CF_TAXONOMY_MAP = new HashMap<String, TaxonomyType>();

    /**
     * Constants for domain.
     */
    public static final String C_DOMAIN = "norbevia";

    /**
     * Constants for class.
     */
    public static final String CC_TIME = "cTime";
    public static final String CC_GEOLOCATION = "cGeoLocation";
    public static final String CC_NONE = "cNone";

    /**
     * Constants for family.
     */
    public static final String CF_NONE = "cNone";
    public static final String CF_DATE = "cDate";
    public static final String CF_YEAR = "cYear";
    public static final String CF_QUARTER = "cQuarter";
    public static final String CF_SEASON = "cSeason";
    public static final String CF_MONTH = "cMonth";
    public static final String CF_WEEK = "cWeek";
    public static final String CF_DAY = "cDay";
    public static final String CF_HOUR = "cHour";
    public static final String CF_MINUTE = "cMinute";
    public static final String CF_SECOND = "cSecond";
    public static final String CF_CONTINENT = "cContinent";
    public static final String CF_SUBCONTINENT = "cSubContinent";
    public static final String CF_COUNTRY = "cCountry";
    public static final String CF_REGION = "cRegion";
    public static final String CF_STATEPROVINCE = "cStateProvince";
    public static final String CF_COUNTY = "cCounty";
    public static final String CF_CITY = "cCity";
    public static final String CF_POSTALCODE = "cPostalCode";
    public static final String CF_STREETADDRESS = "cStreetAddress";
    public static final String CF_POSITION = "cPosition";
    public static final String CF_LATITUDE = "cLatitude";
    public static final String CF_LONGITUDE = "cLongitude";

    /**
     * Constants for analytics family.
     */
    public static final String AF_NONE = "None";
    public static final String AF_DATE = "Date";
    public static final String AF_DATEOFBIRTH = "DateOfBirth";
    public static final String AF_YEAR = "Year";
    public static final String AF_QUARTER = "Quarter";
    public static final String AF_YEARQUARTER = "YearQuarter";
    public static final String AF_SEASON = "Season";
    public static final String AF_MONTH = "Month";
    public static final String AF_YEARMONTH = "YearMonth";
    public static final String AF_WEEK = "Week";
    public static final String AF_DAYOFWEEK = "DayOfWeek";
    public static final String AF_DAYOFMONTH = "DayOfMonth";
    public static final String AF_DAYOFYEAR = "DayOfYear";
    public static final String AF_HOUR = "Hour";
    public static final String AF_MINUTE = "Minute";
    public static final String AF_SECOND = "Second";
    public static final String AF_CONTINENT = "Continent";
    public static final String AF_SUBCONTINENT = "SubContinent";
    public static final String AF_COUNTRY = "Country";
    public static final String AF_COUNTRYREGION = "CountryRegion";
    public static final String AF_STATEPROVINCE = "StateProvince";
    public static final String AF_COUNTY = "County";
    public static final String AF_CITY = "City";
    public static final String AF_POSTALCODE = "PostalCode";
    public static final String AF_STREETADDRESS = "StreetAddress";
    public static final String AF_COORDINATE = "Coordinate";
    public static final String AF_LONGITUDE = "Longitude";
    public static final String AF_LATITUDE = "Latitude";

    // must be initialized before the static block below fills it
    private static final Map<String, Map<String, List<String>>> STRUCTURE =
            new HashMap<String, Map<String, List<String>>>();

    static {
        ObjectFactory factory = new ObjectFactory();

        // The None entry uses cNone as both class and family, so the tree gets a cNone class
        // holding only the cNone family.
        AF_TAXONOMY_MAP.put(AF_NONE, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CF_NONE, CF_NONE));

        AF_TAXONOMY_MAP.put(AF_DATE, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_TIME, CF_DATE));
        // Aliases reuse an existing object instead of building a new one, so they add nothing to
        // CF_TAXONOMY_MAP or STRUCTURE. getAFTaxonomy("DateOfBirth") returns the very instance
        // stored for "Date" and for "cDate".
        AF_TAXONOMY_MAP.put(AF_DATEOFBIRTH, AF_TAXONOMY_MAP.get(AF_DATE));
        AF_TAXONOMY_MAP.put(AF_YEAR, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_TIME, CF_YEAR));
        AF_TAXONOMY_MAP.put(AF_QUARTER, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_TIME, CF_QUARTER));
        AF_TAXONOMY_MAP.put(AF_YEARQUARTER, AF_TAXONOMY_MAP.get(AF_QUARTER));
        AF_TAXONOMY_MAP.put(AF_SEASON, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_TIME, CF_SEASON));
        AF_TAXONOMY_MAP.put(AF_MONTH, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_TIME, CF_MONTH));
        AF_TAXONOMY_MAP.put(AF_YEARMONTH, AF_TAXONOMY_MAP.get(AF_MONTH));
        AF_TAXONOMY_MAP.put(AF_WEEK, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_TIME, CF_WEEK));
        // DayOfWeek, and through it DayOfMonth and DayOfYear, map to family cDay. The time class
        // ends with ten families, in insertion order from cDate to cSecond.
        AF_TAXONOMY_MAP.put(AF_DAYOFWEEK, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_TIME, CF_DAY));
        AF_TAXONOMY_MAP.put(AF_DAYOFMONTH, AF_TAXONOMY_MAP.get(AF_DAYOFWEEK));
        AF_TAXONOMY_MAP.put(AF_DAYOFYEAR, AF_TAXONOMY_MAP.get(AF_DAYOFWEEK));
        AF_TAXONOMY_MAP.put(AF_HOUR, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_TIME, CF_HOUR));
        AF_TAXONOMY_MAP.put(AF_MINUTE, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_TIME, CF_MINUTE));
        AF_TAXONOMY_MAP.put(AF_SECOND, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_TIME, CF_SECOND));

        // Analytics names do not always match family names here: CountryRegion maps to cRegion and
        // Coordinate to cPosition. The geolocation class ends with twelve families.
        AF_TAXONOMY_MAP
                .put(AF_CONTINENT,
                        initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION, CF_CONTINENT));
        AF_TAXONOMY_MAP.put(AF_SUBCONTINENT,
                initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION, CF_SUBCONTINENT));
        AF_TAXONOMY_MAP.put(AF_COUNTRY, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION,
                CF_COUNTRY));
        AF_TAXONOMY_MAP.put(AF_COUNTRYREGION, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION,
                CF_REGION));
        AF_TAXONOMY_MAP.put(AF_STATEPROVINCE,
                initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION, CF_STATEPROVINCE));
        AF_TAXONOMY_MAP.put(AF_COUNTY, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION,
                CF_COUNTY));
        AF_TAXONOMY_MAP.put(AF_CITY, initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION, CF_CITY));
        AF_TAXONOMY_MAP.put(AF_POSTALCODE,
                initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION, CF_POSTALCODE));
        AF_TAXONOMY_MAP.put(AF_STREETADDRESS,
                initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION, CF_STREETADDRESS));
        AF_TAXONOMY_MAP.put(AF_COORDINATE,
                initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION, CF_POSITION));
        AF_TAXONOMY_MAP.put(AF_LATITUDE,
                initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION, CF_LATITUDE));
        AF_TAXONOMY_MAP.put(AF_LONGITUDE,
                initTaxonomyType(factory.createTaxonomyType(), C_DOMAIN, CC_GEOLOCATION, CF_LONGITUDE));
    }

    private TaxonomyUtil() {
    }

    /**
     * Fills the given entry and registers it. It replaces any CF_TAXONOMY_MAP entry for the same
     * family and appends the family to its class list under the domain, creating the nested map
     * and list on first use. Calling it twice for one family would therefore list that family
     * twice in STRUCTURE.
     */
    private static TaxonomyType initTaxonomyType(final TaxonomyType taxonomyType, final String domain,
            final String clazz, final String family) {
        taxonomyType.setDomain(domain);
        taxonomyType.setClazz(clazz);
        taxonomyType.setFamily(family);
        CF_TAXONOMY_MAP.put(family, taxonomyType);
        Map<String, List<String>> clazzes = STRUCTURE.get(domain);
        if (clazzes == null) {
            clazzes = new HashMap<String, List<String>>();
            STRUCTURE.put(domain, clazzes);
        }
        List<String> families = clazzes.get(clazz);
        if (families == null) {
            families = new ArrayList<String>();
            clazzes.put(clazz, families);
        }
        families.add(family);
        return taxonomyType;
    }

    /**
     * Get a taxonomy object corresponding to the target family.
     *
     * @param family The target family query item is going to be added to
     * @return Taxonomy The taxonomy object corresponding to the target family
     */
    public static TaxonomyType getTaxonomy(String family) {
        // Keys are family identifiers such as "cDate"; analytics names like "Date", unknown keys
        // and differently cased keys return null. The result is the shared registry instance, so
        // changing it changes every later lookup.
        return CF_TAXONOMY_MAP.get(family);
    }


    /**
     * Get a taxonomy object corresponding to the target analytics family.
     *
     * @param analyticsFamily The target analytics family query item is going to be added to
     * @return Taxonomy The taxonomy object corresponding to the target analytics family
     */
    public static TaxonomyType getAFTaxonomy(String analyticsFamily) {
        // Keys are analytics names such as "Date" or "YearMonth"; family identifiers like "cDate"
        // return null. Alias names return the same shared instance as the name they alias.
        return AF_TAXONOMY_MAP.get(analyticsFamily);
    }

    /**
     * Overwrite the Logical Model Query Items Taxonomies from given query item
     * taxonomies.
     *
     * @param queryItem             - the Logical Model QureyItems taxonomies to be overwritten
     * @param overwriteQueryItem - the query item overwriteQueryItem definitions
     */
    public static void overwriteLogicalModuleQueryItemsTaxonomy(QueryItem queryItem, QueryItem overwriteQueryItem) {

        // When the overriding item has no taxonomies, nothing changes, not even the property
        // override list.
        if (!overwriteQueryItem.getTaxonomy().isEmpty()) {

            Map<String, TaxonomyType> overwrittenTaxonomyDictionary = new HashMap<String, TaxonomyType>();

            // Indexes the overriding taxonomies by domain, so a later one with the same domain
            // replaces an earlier one. Each domain is also marked as overridden on the target,
            // e.g. "taxonomy.norbevia".
            for (TaxonomyType tx : overwriteQueryItem.getTaxonomy()) {
                overwrittenTaxonomyDictionary.put(tx.getDomain(), tx);
                queryItem.getPropertyOverride().add("taxonomy." + tx.getDomain());
            }

            // Replaces entries in place, keeping their position. Removing each match from the
            // dictionary means only the first original entry of a domain is replaced. Example:
            // original [norbevia/cTime/cYear] with override [norbevia/cGeoLocation/cCity] becomes
            // [norbevia/cGeoLocation/cCity].
            for (int i = 0; i < queryItem.getTaxonomy().size(); i++) {
                TaxonomyType originalTaxonomy = queryItem.getTaxonomy().get(i);

                TaxonomyType overwrittenTaxonomy =
                        overwrittenTaxonomyDictionary.remove(originalTaxonomy.getDomain());
                if (overwrittenTaxonomy != null) {
                    queryItem.getTaxonomy().set(i, overwrittenTaxonomy);
                }
            }

            // Domains the target lacked are appended in HashMap iteration order, using the
            // overriding item's own objects.
            queryItem.getTaxonomy().addAll(overwrittenTaxonomyDictionary.values());
        }
    }

    /**
     * Validate taxonomy.
     *
     * @param tx the taxonomy to be validated
     * @return true if taxonomy is valid.
     */
    public static boolean validateValues(final TaxonomyType tx) {
        // A taxonomy is valid only if its domain is "norbevia", its class and family are not blank,
        // and its family is registered with that same class. For example, class cTime with family
        // cCity fails.
        boolean valid = false;
        // Null input, or a null domain (C_DOMAIN.equals(null) is false), leaves the result false.
        if (tx != null) {
            if (C_DOMAIN.equals(tx.getDomain())) {
                if (!StringUtils.isBlank(tx.getClazz())) {
                    if (!StringUtils.isBlank(tx.getFamily())) {
                        // The family must be one built in the static block, so analytics names
                        // like "Date" fail. The None entry, with class cNone and family cNone,
                        // passes.
                        TaxonomyType txOfFamily =
                                CF_TAXONOMY_MAP.get(tx.getFamily());
                        if (txOfFamily != null) {
                            valid = txOfFamily.getClazz().equals(tx.getClazz());
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Builds {"data":{"taxonomy":{"domain":[...]}},"msg":{...}}. Each domain holds "identifier",
     * "label" and a "class" array, and each class holds "identifier", "label" and a "family" array
     * of identifier and label pairs. Domain and class order follows HashMap iteration and can
     * vary; family order is registration order.
     */
    public static JSONObject createTaxonomy(final Locale productLocale) {
        JSONObject base = new JSONObject();
        JSONObject taxonomy = new JSONObject();
        JSONObject msg = new JSONObject();

        // Labels are looked up by identifier; an identifier with no translation entry would get a
        // null label.
        Map<String, String> translation = getTranslation(productLocale);


        JSONArray domainArr = new JSONArray();
        JSONObject domainObj = new JSONObject();

        for (Map.Entry<String, Map<String, List<String>>> entry : STRUCTURE.entrySet()) {
            String domainName = entry.getKey();
            JSONObject domainVal = new JSONObject();
            domainVal.put("identifier", domainName);
            domainVal.put("label", translation.get(domainName));

            JSONArray cArray = new JSONArray();
            for (Map.Entry<String, List<String>> clazz : entry.getValue().entrySet()) {
                JSONObject classObj = new JSONObject();
                JSONArray families = new JSONArray();
                String clazzName = clazz.getKey();
                classObj.put(IDENTIFIER, clazzName);
                classObj.put(LABEL, translation.get(clazzName));

                for (String family : clazz.getValue()) {
                    JSONObject familyObj = new JSONObject();
                    familyObj.put(IDENTIFIER, family);
                    familyObj.put(LABEL, translation.get(family));
                    families.add(familyObj);
                }

                classObj.put(FAMILY, families);
                cArray.add(classObj);
            }

            domainVal.put(CLAZZ, cArray);

            domainArr.add(domainVal);
        }

        domainObj.put(DOMAIN, domainArr);
        taxonomy.put(TAXONOMY, domainObj);
        base.put(DATA, taxonomy);

        // The text names the requested locale's language as rendered in the JVM default locale by
        // Locale.getDisplayLanguage(), so a French locale on an English JVM gives "French".
        msg.put("type", "info");
        msg.put("text", "This request response is in " + productLocale.getDisplayLanguage());
        base.put(MSG, msg);

        return base;
    }

    /**
     * Covers every identifier in STRUCTURE: the domain, the three classes and all families. The
     * CC_NONE entry also labels family cNone, since both constants are "cNone".
     */
    private static Map<String, String> getTranslation(Locale productLocale) {
        Map<String, String> translated = new HashMap<String, String>();

        translated.put(CF_DATE, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_DATE, productLocale));
        translated.put(CF_YEAR, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_YEAR, productLocale));
        translated.put(CF_QUARTER, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_QUARTER, productLocale));
        translated.put(CF_SEASON, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_SEASON, productLocale));
        translated.put(CF_MONTH, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_MONTH, productLocale));
        translated.put(CF_WEEK, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_WEEK, productLocale));
        translated.put(CF_DAY, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_DAY, productLocale));
        translated.put(CF_HOUR, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_HOUR, productLocale));
        translated.put(CF_MINUTE, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_MINUTE, productLocale));
        translated.put(CF_SECOND, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_SECOND, productLocale));
        translated.put(CF_CONTINENT, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_CONTINENT, productLocale));
        translated.put(CF_SUBCONTINENT,
                MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_SUBCONTINENT, productLocale));
        translated.put(CF_COUNTRY, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_COUNTRY, productLocale));
        translated.put(CF_REGION, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_REGION, productLocale));
        translated.put(CF_STATEPROVINCE,
                MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_STATEPROVINCE, productLocale));
        translated.put(CF_COUNTY, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_COUNTY, productLocale));
        translated.put(CF_CITY, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_CITY, productLocale));
        translated.put(CF_POSTALCODE, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_POSTALCODE, productLocale));
        translated
                .put(CF_STREETADDRESS, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_STREETADDRESS, productLocale));
        translated.put(CF_POSITION, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_POSITION, productLocale));
        translated.put(CF_LATITUDE, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_LATITUDE, productLocale));
        translated.put(CF_LONGITUDE, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_LONGITUDE, productLocale));

        translated.put(CC_TIME, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_TIME, productLocale));
        translated.put(CC_GEOLOCATION, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_GEOLOCATION, productLocale));

        translated.put(C_DOMAIN, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_DOMAIN, productLocale));
        translated.put(CC_NONE, MoserMessages.getMessage(MoserMessageKeys.MSR_LBL_NONE, productLocale));

        return translated;
    }

    /**
     * Keys of the JSON built by createTaxonomy.
     */
    private static final String LABEL = "label";
    private static final String CLAZZ = "class";
    private static final String FAMILY = "family";
    private static final String IDENTIFIER = "identifier";
    private static final String DOMAIN = "domain";
    public static final String TAXONOMY = "taxonomy";
    private static final String DATA = "data";
    private static final String MSG = "msg";
    private static final String TEXT = "text";
    private static final String TYPE = "type";
}
