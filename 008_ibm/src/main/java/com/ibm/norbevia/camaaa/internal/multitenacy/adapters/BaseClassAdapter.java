/*
 * Wraps a SOAP BaseClass so it can be handed out as an IBaseClass. Names, locales and the child
 * flag are passed straight to the wrapped object. Ancestors are wrapped one by one, each getting
 * an adapter subclass chosen from its objectClass string, so callers receive typed wrappers for
 * accounts, namespaces and namespace folders.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy.adapters;

import com.norbevia.CAM_AAA.authentication.IBaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.NamespaceFolder;

import java.util.Locale;

/**
 * Adapter for SOAP BaseClass objects into IBaseClasses.
 */
public class BaseClassAdapter implements IBaseClass {
    
    /**
     * The wrapped object. Subclasses reach it through getBaseObject and cast it to their own SOAP
     * type.
     */
    private final BaseClass baseClass;

    public BaseClassAdapter(BaseClass theBaseClass) {
        baseClass = theBaseClass;
    }

    /**
     * Maps objectClass to an adapter: "namespace" gives a NamespaceAdapter and "directory" a plain
     * BaseClassAdapter. Any other value, including null, throws IllegalArgumentException, which
     * aborts the whole getAncestors call.
     */
    private BaseClassAdapter getAdapterFor(BaseClass theBaseClass) {
        BaseClassAdapter result = null;
        String objectClass = theBaseClass.getObjectClass();

        if ("account".equals(objectClass)) {
            result = new AccountAdapter((Account) theBaseClass);
        } else if ("namespace".equals(objectClass)) {
            result = new NamespaceAdapter((Namespace) theBaseClass);
        } else if ("namespaceFolder".equals(objectClass)) {
            result = new NamespaceFolderAdapter((NamespaceFolder) theBaseClass);
        } else if ("directory".equals(objectClass)) {
            result = new BaseClassAdapter(theBaseClass);
        } else {
            throw new IllegalArgumentException("Illegal objectClass '" + objectClass + "' provided as ancestor.");
        }
        return result;
    }

    @Override
    public IBaseClass[] getAncestors() {
        BaseClass[] baseAncestors = baseClass.getAncestors();
        IBaseClass[] adaptedAncestors = new IBaseClass[baseAncestors.length];

        // Keeps the order of the SOAP ancestor array, and an empty array gives an empty result.
        for (int i = 0; i < baseAncestors.length; i++) {
            adaptedAncestors[i] = getAdapterFor(baseAncestors[i]);
        }
        return adaptedAncestors;
    }

    @Override
    public Locale[] getAvailableNameLocales() {
        return baseClass.getAvailableNameLocales();
    }

    protected BaseClass getBaseObject() {
        return baseClass;
    }

    @Override
    public boolean getHasChildren() {
        return baseClass.getHasChildren();
    }

    @Override
    public String getName(Locale theLocale) {
        return baseClass.getName(theLocale);
    }

    @Override
    public String getObjectID() {
        // The ID is read from the object's search path, not from the object itself.
        return baseClass.getSearchPath().getObjectID();
    }
}
