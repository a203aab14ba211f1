// Stand-in for the job scheduler common SDK (jsmcommon): JSMCommonCategory, the SDK's own logging categories.
package com.norbevia.jsmcommon.util;

import com.norbevia.jsmcommon.logging.SDSCategory;

public class JSMCommonCategory extends SDSCategory
{
    public static final SDSCategory TRACE = new JSMCommonCategory("JSMCommon.Trace");
    public static final SDSCategory AUDIT_REQUEST = new JSMCommonCategory("JSMCommon.Audit.Request");

    private JSMCommonCategory(String name)
    {
        super(name, null);
    }
}
