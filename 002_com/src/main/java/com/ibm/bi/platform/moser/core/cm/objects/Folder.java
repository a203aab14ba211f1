package com.ibm.bi.platform.moser.core.cm.objects;

import com.ibm.bi.platform.moser.core.cm.objects.base.UIClass;

/**
 * This folder class indicates a folder on Content Manager.
 * 
 */
public class Folder extends UIClass
{
    /** serialVersionUID */
    private static final long serialVersionUID = 6275693841722020284L;

    public Folder()
    {
        super();
        // The type key is stamped at construction, so a new Folder always passes isExpectedType
        // until the key is overwritten.
        setType("folder");
    }

    @Override
    public boolean isExpectedType()
    {
        // Compares against the stored key, so a Folder filled from other JSON reports false when
        // that JSON carries a different type.
        return "folder".equals(getType());
    }
}
