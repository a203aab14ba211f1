/*
 * Fills in missing expression ids across a module. Top-level query subjects, calculations and
 * filters without one take their own identifier; nested query items, calculations and filters
 * reached through items and folders get a dotted path built by generateIdForExpression from their
 * ancestors. Ids already present are never overwritten.
 */
package com.ibm.bi.platform.moser.core.metadata.util;

import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;

import java.util.ArrayList;
import java.util.List;

public class SetIdForExpressionUtil {
    
    public static void setIdForExpression(Module module) {
        // A null module, or any null list within it, is treated as empty.
        if (module == null) {
            return;
        }
        List<QuerySubject> qsList = module.basicGetQuerySubject();
        if (qsList != null) {
            for (QuerySubject qs : qsList) {
                if (qs.basicGetIdForExpression() == null) {
                    qs.setIdForExpression(qs.getIdentifier());
                }
                // Items are walked whether or not this subject already had an id, unlike nested
                // query items below.
                setIdForExpressionItemTypeList(qs.basicGetItem());
            }
        }
        List<Calculation> calcList = module.basicGetCalculation();
        if (calcList != null) {
            for (Calculation c : calcList) {
                if (c.basicGetIdForExpression() == null) {
                    c.setIdForExpression(c.getIdentifier());
                }
                setIdForExpressionItemTypeList(c.basicGetItem());
            }
        }
        List<Filter> filterList = module.basicGetFilter();
        if (filterList != null) {
            // Top-level filters are not walked for nested items.
            for (Filter flt : filterList) {
                if (flt.basicGetIdForExpression() == null) {
                    flt.setIdForExpression(flt.getIdentifier());
                }
            }
        }
    }
    
    protected static void setIdForExpressionItemTypeList(List<ItemType> itemTypeList) {
        if (itemTypeList == null) {
            return;
        }
        for (ItemType itm : itemTypeList) {
            QueryItem queryItem = itm.getQueryItem();
            // A query item or calculation that already has an id is not recursed into, so items
            // beneath it keep whatever ids they have.
            if (queryItem != null
                && queryItem.basicGetIdForExpression() == null) {
                String idForExpr = generateIdForExpression(queryItem);
                queryItem.setIdForExpression(idForExpr);
                setIdForExpressionItemTypeList(queryItem.basicGetItem());
            }
            Calculation c = itm.getCalculation();
            if (c != null
                && c.basicGetIdForExpression() == null) {
                String idForExpr = generateIdForExpression(c);
                c.setIdForExpression(idForExpr);
                setIdForExpressionItemTypeList(c.basicGetItem());
            }
            Filter flt = itm.getFilter();
            if (flt != null
                    && flt.basicGetIdForExpression() == null) {
                String idForExpr = generateIdForExpression(flt);
                flt.setIdForExpression(idForExpr);
            }
            // Folders get no id themselves; only their items are visited.
            ItemType.Folder folder = itm.getFolder();
            if(folder != null) {
                setIdForExpressionItemTypeList(folder.basicGetItem());
            }
        }
    }
    
    protected static String generateIdForExpression(ObjectType obj) {
        // Climbs the parents: a Module ends the climb without adding anything, a QuerySubject is
        // added and ends it, QueryItem, Calculation and Filter parents are added and the climb
        // goes on, and any other type is passed over. Parts are joined outermost-first with
        // periods. Example: query item qi1 under subject qs1 gives parts [qi1, qs1] and id
        // qs1.qi1; calculation c2 inside calculation c1 directly under the module gives c1.c2.
        List<String> parts = new ArrayList<>();
        parts.add(obj.getIdentifier());
        MoserObject parent = obj.getParent();
        while (parent != null) {
            String objType = parent.getObjectType();
            if ("Module".equals(objType)) {
                break;
            } else if ("QuerySubject".equals(objType)) {
                // The cast relies on parents of these object types being ObjectType instances.
                parts.add(((ObjectType) parent).getIdentifier());
                break;
            } else if ("QueryItem".equals(objType)
                       || "Calculation".equals(objType)
                       || "Filter".equals(objType)) {
                parts.add(((ObjectType) parent).getIdentifier());
            }
            parent = parent.getParent();
        }
        StringBuilder sb = new StringBuilder();
        int s = parts.size() -1;
        for (int i = s; i >= 0; --i) {
            if (i != s) {
                sb.append(".");
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
        
    }
}
