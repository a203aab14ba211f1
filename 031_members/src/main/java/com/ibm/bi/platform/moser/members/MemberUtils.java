/*
 * Static helpers that resolve member-service references against module metadata. They split a path
 * at "->" to get the item id, bind an id to a query item, and walk parents up to the enclosing
 * hierarchy.
 */
package com.ibm.bi.platform.moser.members;

import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.SourceCategoryType;
import com.ibm.bi.platform.moser.common.utils.ReferenceResolver;

/**
 *
 * Member service query utilities
 *
 */
public class MemberUtils
{

    // Hide the constructor.
    private MemberUtils(){ }

    /**
     * Returns the hierarchy for the query item
     * @param qi The query item
     * @return The hierarchy for the query item
     */
    public static QueryItem getHierarchy(QueryItem qi)
    {
        // Search from qi and up
        Object mo = qi;
        // Starts at qi itself and stops at the first ItemType whose query item is a hierarchy
        // level or a parent-child hierarchy. It returns null when the root is passed, and every
        // ancestor must be a MoserObject or the cast throws.
        while (mo != null)
        {
            if (mo instanceof ItemType)
            {
                QueryItem qi2 = ((ItemType)mo).getQueryItem();
                if (qi2 != null)
                {
                    SourceCategoryType scType = qi2.getSourceCategory();
                    if (SourceCategoryType.HIERARCHY_LEVEL.equals(scType) ||
                        SourceCategoryType.HIERARCHY_PARENT_CHILD.equals(scType))
                    {
                        return qi2;
                    }
                }
            }
            mo = ((MoserObject)mo).getParent();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static QueryItem findColumn(Module module, String id)
    {
        // Gives null both when the id binds to nothing and when it binds to something that is not
        // a QueryItem.
        MoserObject mo = ReferenceResolver.bindMoserObject(module, id);
        if ((Object)mo instanceof QueryItem)
        {
            return (QueryItem)(Object)mo;
        }
        return null;
    }

    public static String extractItemID(String startAtPath)
    {
        String itemId = startAtPath;
        // Only the first "->" counts, so "a->b->c" gives "a"; a null startAtPath throws.
        int idx = startAtPath.indexOf("->"); //$NON-NLS-1$
        if (idx != -1)
        {
            itemId = startAtPath.substring(0, idx);
        }
        return itemId;
    }
}
