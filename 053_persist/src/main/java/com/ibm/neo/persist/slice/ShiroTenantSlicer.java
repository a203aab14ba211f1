package com.ibm.neo.persist.slice;

import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.security.SubjectHelper;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.shiro.SecurityUtils;

/**
 * An implementation of {@link ISlicer} which slices the collection using a session-specific tenant id based on the 
 * authenticated Apache Shiro {@code Subject}.
 */
public class ShiroTenantSlicer implements ISlicer {
    
    private final String mKey;
    
    public ShiroTenantSlicer(String key) {
        mKey = key;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public Object getValue() {
        // The tenant id is read from the current Shiro subject's session on each call, so the
        // value depends on the calling thread's subject.
        return new IONObjectId(SubjectHelper.getSessionAttribute(SecurityUtils.getSubject(), "tenant.id", String.class, true));
    }

    @Override
    public String toString() {
        // Calls getValue, so toString also reads the current subject's session.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
            .append("key", mKey)
            .append("value", getValue())
            .toString();
    }
    
}
