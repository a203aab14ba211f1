/*
 * Adds description lookups to the base adapter for SOAP UiClass objects, passing both calls to the
 * wrapped object.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy.adapters;

import com.norbevia.CAM_AAA.authentication.IUiClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.UiClass;

import java.util.Locale;

/**
 * Adapter for SOAP UiClass objects.
 */
public class UiClassAdapter extends BaseClassAdapter implements IUiClass {

    public UiClassAdapter(UiClass uiClass) {
        super(uiClass);
    }

    @Override
    public Locale[] getAvailableDescriptionLocales() {
        return getObjectAsUiClass().getAvailableDescriptionLocales();
    }

    @Override
    public String getDescription(Locale theLocale) {
        return getObjectAsUiClass().getDescription(theLocale);
    }
    
    /**
     * The cast holds because the only constructor passes a UiClass up as the wrapped object.
     */
    private UiClass getObjectAsUiClass() {
        return (UiClass) getBaseObject();
    }
}
