/*
 * Locates objects inside a Module from identifiers written as segments joined by ".[".
 * findObjectById takes the first three segments and finds the owning query subject through
 * findQuerySubject, which also reports which identifier form matched. fixID then rewrites the
 * identifier into that subject's form, and the search descends according to the subject's source
 * category. When no subject matches, three-segment identifiers fall back to module-level named
 * sets and calculations. Failed lookups return null, and several of them log the missing id.
 */
package com.ibm.bi.platform.moser.core.metadata.properties;

import com.ibm.bi.platform.moser.common.generated.metadata.BaseQueryItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.NamedSet;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.SourceCategoryType;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.core.module.util.ModuleUtil;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.Pair;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FindObjectUtil
{
  private final static String DOT_OPEN_BRACKET       = ".[";
  private final static String DOT_OPEN_BRACKET_REGEX = "\\.\\[";

  private FindObjectUtil()
  {
    // Hide constructor
  }

  public static BaseQueryItemType findObjectById(Module module, String identifier)
  {
    // Splitting keeps each segment's closing bracket, so "m.[Sales].[Amount]" gives ["m",
    // "Sales]", "Amount]"]; identifiers with fewer than three segments are never resolved.
    String[] parts = identifier.split("\\.\\[");

    if (parts.length < 3)
    {
      return null;
    }

    // Rebuilds the first three segments as the candidate query subject id, dropping any deeper
    // segments.
    String qsId = parts[0] + ".[" + parts[1] + ".[" + parts[2];
    Pair<QuerySubject, MetadataProperties.IDTYPE> idPair = FindObjectUtil.findQuerySubject(qsId, module);

    QuerySubject dim = idPair.getFirst();

    if (dim != null)
    {
      MetadataProperties.IDTYPE type = idPair.getSecond();
      String idForExpression = dim.getIdForExpression();
      String newID = FindObjectUtil.fixID(identifier, idForExpression, type);
      SourceCategoryType sc = dim.getSourceCategory();

      if (sc == SourceCategoryType.TABLE)
      {
        return FindObjectUtil.findQueryItem(dim, newID);
      }
      else if (sc == SourceCategoryType.DIMENSION_REGULAR)
      {
        // In the NO_ALIAS form the identifier lacks its leading alias segment, so every segment
        // index below is one lower than in the other forms. Here, three segments in that form, or
        // four otherwise, name a hierarchy directly.
        boolean finish = (type == MetadataProperties.IDTYPE.NO_ALIAS) ? parts.length == 3 : parts.length == 4;

        if (finish)
        {
          return findHierarchy(dim, newID);
        }

        String hierId = idForExpression + DOT_OPEN_BRACKET;
        // The hierarchy id joins the subject's expression id with the next raw segment, so
        // "m.[Dim]" and "Hier]" give "m.[Dim].[Hier]".
        hierId += (type == MetadataProperties.IDTYPE.NO_ALIAS) ? parts[2] : parts[3];

        QueryItem hier = findHierarchy(dim, hierId);

        if (hier == null)
        {
          LoggerAdapter.info(FindObjectUtil.class, "Cannot find hierarchy ID = " + hierId);

          return null;
        }

        finish = (type == MetadataProperties.IDTYPE.NO_ALIAS) ? parts.length == 4 : parts.length == 5;

        if (finish)
        {
          // An item directly under the hierarchy is tried first, then the hierarchy's named sets.
          QueryItem item = FindObjectUtil.findObject(hier, newID);

          if (item != null)
          {
            return item;
          }

          return FindObjectUtil.findNamedSet(hier, newID);
        }

        // Parent-child hierarchies are not searched by level, so deeper identifiers into them
        // resolve to null.
        if (hier.getSourceCategory() == SourceCategoryType.HIERARCHY_PARENT_CHILD)
        {
          LoggerAdapter.info(FindObjectUtil.class, "Cannot find item for parent child hierarchy ID = " + hierId);

          return null;
        }

        String levelId = hierId + DOT_OPEN_BRACKET;
        levelId += (type == MetadataProperties.IDTYPE.NO_ALIAS) ? parts[3] : parts[4];

        QueryItem level = findObject(hier, levelId);

        if (level == null)
        {
          LoggerAdapter.info(FindObjectUtil.class, "Cannot find level ID = " + levelId);

          return null;
        }

        QueryItem item = FindObjectUtil.findObject(level, newID);

        if (item != null)
        {
          return item;
        }

        // When the level has no matching child, the hierarchy's named sets are searched with the
        // full identifier.
        return FindObjectUtil.findNamedSet(hier, newID);
      }
      else if (sc == SourceCategoryType.DIMENSION_MEASURE)
      {
        return findMeasure(dim, newID);
      }
      else
      {
        // Other source categories match on the last segment without its trailing bracket, so
        // "Amount]" is looked up as "Amount".
        String lastPart = parts[parts.length - 1];
        String qiID = lastPart.substring(0, lastPart.length() - 1);
        return findQueryItem(dim, qiID);
      }
    }

    // Reached only when no query subject matched. A three-segment identifier whose bracketed alias
    // names a use spec is unwrapped, so "[m].[Q].[N]" is searched as "m.[Q].[N]"; otherwise the
    // identifier is searched unchanged.
    if (parts.length == 3)
    {
      if (identifier.startsWith("["))
      {
        String alias = StringUtils.substringBetween(identifier, "[", "].");

        if (alias != null)
        {
          for (Module.UseSpec useSpec : module.getUseSpec())
          {
            if (alias.equals(useSpec.getIdentifier()))
            {
              String newID = alias + "." + StringUtils.substringAfter(identifier, "].");

              return FindObjectUtil.findModuleNamedSetOrCalculation(module, newID);
            }
          }
        }
      }

      return FindObjectUtil.findModuleNamedSetOrCalculation(module, identifier);
    }

    return null;
  }

  /**
   * Tries identifier forms in a fixed order and returns the first match with its form. A plain id
   * is looked up as is (ALIAS), and a bracketed alias naming a use spec is unwrapped
   * (ALIAS_BRACKETS). Otherwise the first two dot segments are prefixed with each use spec in turn
   * (NO_ALIAS), and last, the third dot segment without its brackets is tried alone (CONTAINER).
   * The pair's subject is null when nothing matches.
   */
  public static Pair<QuerySubject, MetadataProperties.IDTYPE> findQuerySubject(String id, Module module)
  {
    MetadataProperties.IDTYPE type = MetadataProperties.IDTYPE.ALIAS;
    QuerySubject qs = null;

    if (!id.startsWith("["))
    {
      qs = ModuleUtil.getQuerySubject(id, module);
    }
    else
    {
      String alias = StringUtils.substringBetween(id, "[", "].");

      if (alias != null)
      {
        for (Module.UseSpec useSpec : module.getUseSpec())
        {
          if (alias.equals(useSpec.getIdentifier()))
          {
            String newID = alias + "." + StringUtils.substringAfter(id, "].");

            qs = ModuleUtil.getQuerySubject(newID, module);
            type = MetadataProperties.IDTYPE.ALIAS_BRACKETS;

            break;
          }
        }
      }

      if (qs == null)
      {
        // This split is on single dots, so "[Sales].[Hier].[X]" yields "[Sales].[Hier]" as the
        // subject id and "X" for the CONTAINER attempt.
        String[] parts = id.split("\\.");
        String newID = parts[0] + "." + parts[1];

        for (Module.UseSpec useSpec : module.getUseSpec())
        {
          String fullID = useSpec.getIdentifier() + "." + newID;

          qs = ModuleUtil.getQuerySubject(fullID, module);
          type = MetadataProperties.IDTYPE.NO_ALIAS;

          if (qs != null)
          {
            break;
          }
        }

        if ((qs == null) && (parts.length >= 3))
        {
          String fullID = parts[2].substring(1, parts[2].length() - 1);

          qs = ModuleUtil.getQuerySubject(fullID, module);
          type = MetadataProperties.IDTYPE.CONTAINER;
        }
      }

      if (qs == null)
      {
        LoggerAdapter.info(FindObjectUtil.class, "Cannot find query subject for: " + id);
      }
    }

    return new Pair<>(qs, type);
  }

  /**
   * Compares against each item's expression id, or its identifier when that is empty. The whole id
   * is tried first and then its last dot segment, so "m.[Sales].[Amount]" also matches an item
   * identified as "[Amount]"; the first match in list order wins.
   */
  public static BaseQueryItemType findQueryItem(QuerySubject parent, String id)
  {
    for (QueryItem qi : MoserObjectUtils.getQueryItems(parent))
    {
      String qiID = qi.getIdForExpression();

      if ((qiID == null) || qiID.isEmpty())
      {
        qiID = qi.getIdentifier();
      }

      if (id.equals(qiID))
      {
        return qi;
      }
      else
      {
        String[] parts = id.split("\\.");
        String identifier = parts[parts.length - 1];

        if (identifier.equals(qiID))
        {
          return qi;
        }
      }
    }

    LoggerAdapter.info(FindObjectUtil.class, "Cannot find queryItem ID = " + id);

    return null;
  }

  /**
   * Unlike findQueryItem, filters match only on the whole id.
   */
  public static Filter findQuerySubjectFilter(QuerySubject parent, String id)
  {
    for (Filter qi : MoserObjectUtils.getFilters(parent))
    {
      String qiID = qi.getIdForExpression();

      if ((qiID == null) || qiID.isEmpty())
      {
        qiID = qi.getIdentifier();
      }

      if (id.equals(qiID))
      {
        return qi;
      }
    }

    LoggerAdapter.info(FindObjectUtil.class, "Cannot find filter ID = " + id);

    return null;
  }

  private static BaseQueryItemType findMeasure(QuerySubject parent, String id)
  {
    return getMeasure(MoserObjectUtils.getMeasures(parent), id);
  }

  /**
   * A measure matches on its expression id, or on its identifier against the last ".[" segment
   * with the bracket restored, so "m.[Sales].[Revenue]" matches identifier "[Revenue]".
   */
  private static QueryItem getMeasure(List<QueryItem> items, String id)
  {
    for (QueryItem qitem : items)
    {
      String idForExpression = qitem.getIdForExpression();

      if ((idForExpression != null) && id.equals(idForExpression))
      {
        return qitem;
      }

      String[] parts = id.split("\\.\\[");
      String identifier = "[" + parts[parts.length - 1];

      if (identifier.equals(qitem.getIdentifier()))
      {
        return qitem;
      }
    }

    LoggerAdapter.info(FindObjectUtil.class, "Cannot find measure ID = " + id);

    return null;
  }

  private static BaseQueryItemType findNamedSet(QueryItem parent, String id)
  {
    // Only named sets directly under the hierarchy are searched, by expression id.
    for (ItemType item : parent.getItem())
    {
      NamedSet qi = item.getNamedSet();

      if ((qi != null) && id.equals(qi.getIdForExpression()))
      {
        return qi;
      }
    }

    LoggerAdapter.info(FindObjectUtil.class, "Cannot find namedSet ID = " + id);

    return null;
  }

  private static BaseQueryItemType findModuleNamedSetOrCalculation(Module module, String id)
  {
    // Named sets are searched before calculations, so a named set wins when both share an
    // expression id.
    BaseQueryItemType obj = module.getNamedSet().stream().filter(n -> id.equals(n.getIdForExpression())).findFirst().orElse(null);

    if (obj == null)
    {
      obj = module.getCalculation().stream().filter(n -> id.equals(n.getIdForExpression())).findFirst().orElse(null);
    }

    return obj;
  }

  private static String fixID(String id, String parentId, MetadataProperties.IDTYPE type)
  {
    String newID = id;
    // The text before the first ".[" of the parent id gives the alias, such as "m" from
    // "m.[Sales]". ALIAS_BRACKETS turns "[m].[Sales].[Amount]" into "m.[Sales].[Amount]", and
    // NO_ALIAS prefixes "[Sales].[Amount]" to reach the same result; other forms keep the id.
    String alias = StringUtils.substringBetween(parentId, "", DOT_OPEN_BRACKET);

    switch (type)
    {
      case ALIAS_BRACKETS:
        newID = alias + "." + StringUtils.substringAfter(newID, "].");
        break;

      case NO_ALIAS:
        newID = alias + "." + newID;
        break;

      default:
        break;
    }

    return newID;
  }

  private static QueryItem findHierarchy(QuerySubject qs, String id)
  {
    List<ItemType> items = qs.getItem();

    // Searches direct items and the items of folders one level down; folders nested deeper than
    // that are not searched.
    for (ItemType item : items)
    {
      QueryItem qitem = item.getQueryItem();

      if ((qitem != null) && id.equals(qitem.getIdForExpression()))
      {
        return qitem;
      }

      ItemType.Folder folder = item.getFolder();

      if (folder != null)
      {
        List<ItemType> subItems = folder.getItem();

        for (ItemType subItem : subItems)
        {
          QueryItem qitem2 = subItem.getQueryItem();

          if ((qitem2 != null) && id.equals(qitem2.getIdForExpression()))
          {
            return qitem2;
          }
        }
      }
    }

    return null;
  }

  private static QueryItem findObject(QueryItem parent, String id)
  {
    // Only direct children are compared, by expression id.
    for (ItemType item : parent.getItem())
    {
      QueryItem qi = item.getQueryItem();

      if ((qi != null) && id.equals(qi.getIdForExpression()))
      {
        return qi;
      }
    }

    return null;
  }

  public static String fixIDForFilterCalc(Module module, String itemId)
  {
    // With three segments, the result is the unwrapped alias form when the bracketed alias names a
    // use spec, or otherwise the last segment's name, so "[x].[Q].[F]" gives "F". Four segments
    // give the last two names joined, so "[a].[b].[Q].[F]" gives "Q.F"; any other count gives
    // null.
    String[] parts = itemId.split(DOT_OPEN_BRACKET_REGEX);

    if (parts.length == 3)
    {
      String alias = StringUtils.substringBetween(itemId, "[", "].");

      if (alias != null)
      {
        for (Module.UseSpec useSpec : module.getUseSpec())
        {
          if (alias.equals(useSpec.getIdentifier()))
          {
            return alias + "." + StringUtils.substringAfter(itemId, "].");
          }
        }
      }

      return StringUtils.substringBetween(parts[2], "", "]");
    }
    else
    {
      if (parts.length == 4)
      {
        String qsId = StringUtils.substringBetween(parts[2], "", "]");
        String objectId = StringUtils.substringBetween(parts[3], "", "]");

        return qsId + "." + objectId;
      }
    }

    return null;
  }

  public static Filter findFilter(Module module, String itemId)
  {
    // Expression ids are checked across all filters before identifiers, so an expression id match
    // wins even when an earlier filter's identifier matches.
    Filter filter = module.getFilter().stream().filter(n -> itemId.equals(n.getIdForExpression())).findFirst().orElse(null);

    if (filter == null)
    {
      filter = module.getFilter().stream().filter(n -> itemId.equals(n.getIdentifier())).findFirst().orElse(null);
    }

    return filter;
  }

  public static Calculation findCalculation(Module module, String itemId)
  {
    // Same two-pass order as findFilter: expression id first, then identifier.
    Calculation calc = module.getCalculation().stream().filter(n -> itemId.equals(n.getIdForExpression())).findFirst().orElse(null);

    if (calc == null)
    {
      calc = module.getCalculation().stream().filter(n -> itemId.equals(n.getIdentifier())).findFirst().orElse(null);
    }

    return calc;
  }
}
