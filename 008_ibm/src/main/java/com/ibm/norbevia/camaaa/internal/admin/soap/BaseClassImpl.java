/*
 * Base implementation of a directory object identified by a search path; equality and hash code
 * both come from the search path alone. Localized names are kept in a map keyed by Locale, where a
 * null key holds the name that has no locale, and getDefaultName resolves a display name from the
 * request context's locales. A set records which property names have been given a value. The
 * constructor seeds that set with search path and object class, each setter and addName adds its
 * own entry, and callers read it through getPropertiesWithValue. User data is stored separately
 * and is never recorded as a property.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BaseClassImpl implements BaseClass {

    public static final String ANCESTORS_PROPERTY = "ancestors";

    public static final String NAME_PROPERTY = "name";

    public static final String DEFAULT_NAME_PROPERTY = "defaultName";

    public static final String HAS_CHILDREN_PROPERTY = "hasChildren";

    public static final String SEARCH_PATH_PROPERTY = "searchPath";

    public static final String OBJECT_CLASS_PROPERTY = "objectClass";

    public static final String TENANT_ID_PROPERTY = "tenantID";

    public static final String DISABLED_PROPERTY = "disabled";

    static final String OBJECT_CLASS_VALUE = "baseClass";

    /**
     * Maps a Locale, or null, to a name. It stays null until the first addName.
     */
    private HashMap names;

    private BaseClass[] ancestors;

    private Boolean hasChildren;

    private final SearchPath searchPath;

    /**
     * Property names that have been assigned. Search path and object class are present from
     * construction, since both always have a value.
     */
    private final HashSet propertiesWithValues = new HashSet();

    private Object userData;

    private String tenantID;

    private boolean disabled;

    public BaseClassImpl(SearchPath theSearchPath) {
        searchPath = theSearchPath;
        propertiesWithValues.add(SEARCH_PATH_PROPERTY);
        propertiesWithValues.add(OBJECT_CLASS_PROPERTY);
        userData = null;
        tenantID = "";
        disabled = false;
    }

    /**
     * Stores the pair unless both the locale and the name are null, and a later name for the same
     * locale replaces the earlier one. For example, addName(null, "Sales") stores the locale-less
     * name "Sales". Both the name and default-name properties are marked even when nothing is
     * stored.
     */
    public void addName(Locale theLocale, String theName) {
        if (names == null) {
            names = new HashMap();
        }
        if (theLocale != null || theName != null) {
            names.put(theLocale, theName);
        }
        propertiesWithValues.add(NAME_PROPERTY);
        propertiesWithValues.add(DEFAULT_NAME_PROPERTY);
    }

    /**
     * Compares search paths only, so objects of different subclasses with equal search paths are
     * equal. This matches hashCode, which also uses only the search path.
     */
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof BaseClassImpl) {
            BaseClassImpl rhs = (BaseClassImpl) obj;
            isEqual = searchPath.equals(rhs.searchPath);
        }
        return isEqual;
    }

    public BaseClass[] getAncestors() {
        return ancestors;
    }

    /**
     * Order comes from the HashMap and is unspecified. The result is null when no name was ever
     * added.
     */
    public Locale[] getAvailableNameLocales() {
        if (names != null) {
            Set keySet = names.keySet();
            Locale[] array = new Locale[keySet.size()];
            return (Locale[]) keySet.toArray(array);
        }

        return null;
    }

    /**
     * For example, with names {fr: "Ventes", null: "Sales"}, content locale en and server locale
     * fr, the en lookup misses and the null key gives "Sales", so the server locale is never
     * tried.
     */
    public String getDefaultName(RequestContext requestContext) {
        // look first for a name in the content locale,
        // then for the name stored without a locale,
        // then for a name in the server locale,
        // and then for any other name we have
        String defaultName = null;
        // A null context skips both locale-based steps, leaving only the locale-less name and the
        // last fallback.
        if (requestContext != null) {
            defaultName = getName(requestContext.getContentLocale());
        }
        if (defaultName == null) {
            defaultName = getName(null);
        }
        if (defaultName == null && requestContext != null) {
            defaultName = getName(requestContext.getServerLocale());
        }
        if (defaultName == null) {
            Locale[] locales = getAvailableNameLocales();
            // Takes the first key in the map's iteration order, so which name wins here is not
            // defined by the code.
            if (locales != null && locales.length > 0) {
                defaultName = getName(locales[0]);
            }
        }

        return defaultName;
    }

    public Boolean getHasChildren() {
        return hasChildren;
    }

    /**
     * Looks up the exact Locale key, with no fallback from a regional locale to its language. A
     * null locale reads the locale-less name.
     */
    public String getName(Locale theLocale) {
        if (names != null) {
            return (String) names.get(theLocale);
        }

        return null;
    }

    public String getObjectClass() {
        return OBJECT_CLASS_VALUE;
    }

    /**
     * Read-only view that also reflects properties marked after the call.
     */
    public Set getPropertiesWithValue() {
        return Collections.unmodifiableSet(propertiesWithValues);
    }

    public SearchPath getSearchPath() {
        return searchPath;
    }

    public String getTenantID() {
        return tenantID;
    }

    public Object getUserData() {
        return userData;
    }

    public int hashCode() {
        return searchPath.hashCode();
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Subclass setters call this to mark their own properties in the same set.
     */
    protected void propertyHasValue(String thePropertyName) {
        propertiesWithValues.add(thePropertyName);
    }

    /**
     * A null array is refused; a non-null array is kept by reference.
     */
    public void setAncestors(BaseClass[] theAncestors) {
        if (theAncestors == null) {
            throw new IllegalArgumentException();
        }
        ancestors = theAncestors;
        propertiesWithValues.add(ANCESTORS_PROPERTY);
    }

    /**
     * Builds the full ancestor chain: first the namespace's own ancestors, then the namespace
     * itself, then the given ancestors in order. For example, namespace ancestors {D}, namespace N
     * and within-namespace {F1, F2} give {D, N, F1, F2}. A namespace with null ancestors counts as
     * having none.
     */
    public void setAncestors(Namespace theNamespace, BaseClass[] theAncestorsWithinNamespace) {
        if (theNamespace == null || theAncestorsWithinNamespace == null) {
            throw new IllegalArgumentException();
        }
        List objectAncestors = new ArrayList();
        BaseClass[] nsAncestors = theNamespace.getAncestors();
        if (nsAncestors != null) {
            for (int i = 0; i < nsAncestors.length; i++) {
                objectAncestors.add(nsAncestors[i]);
            }
        }
        objectAncestors.add(theNamespace);
        for (int i = 0; i < theAncestorsWithinNamespace.length; i++) {
            objectAncestors.add(theAncestorsWithinNamespace[i]);
        }
        // Goes through the single-argument setter so that the ancestors property gets marked.
        setAncestors((BaseClass[]) objectAncestors.toArray(new BaseClass[0]));
    }

    public void setDisabled(boolean theDisabledFlags) {
        disabled = theDisabledFlags;
        propertiesWithValues.add(DISABLED_PROPERTY);
    }

    public void setHasChildren(Boolean theHasChildrenFlag) {
        hasChildren = theHasChildrenFlag;
        propertiesWithValues.add(HAS_CHILDREN_PROPERTY);
    }

    public void setTenantID(String theTenantID) {
        tenantID = theTenantID;
        propertiesWithValues.add(TENANT_ID_PROPERTY);
    }

    /**
     * Not added to the property set, unlike the other setters.
     */
    public void setUserData(Object theUserData) {
        userData = theUserData;
    }

}
