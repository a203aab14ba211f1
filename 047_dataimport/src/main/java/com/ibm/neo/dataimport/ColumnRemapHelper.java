package com.ibm.neo.dataimport;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;
import com.ibm.neo.dataimport.api.EImportFeedbackCode;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.ImportSlip;
import com.ibm.neo.dataimport.api.ImportSlipReader;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.EDataTypeGroup;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compares the columns of an old and a new dataset. It applies the import slip's "replaces"
 * renames, then either accepts the new columns or throws ANALYZE_FEEDBACK_NEEDED with an old/new
 * column map for the user.
 */
public class ColumnRemapHelper
{
   private static final String OLD_COLUMNS = "old";
   private static final String NEW_COLUMNS = "new";

   private static final Logger LOG = LoggerFactory.getLogger(ColumnRemapHelper.class);

   private final Dataset mOldDataset;
   private final Dataset mNewDataset;
   private final ImportSlipReader.ISDataset mDatasetSlip;
   private final ImportSlip.UnmatchedColumnsMode mUnmatchedMode;
   private final Map<EImportFeedbackCode, Boolean> mFeedbackModes;

   public ColumnRemapHelper(Dataset oldDataset,
                            Dataset newDataset,
                            ImportSlip.UnmatchedColumnsMode unmatchedColumnsMode,
                            ImportSlipReader.ISDataset datasetSlip,
                            Map<EImportFeedbackCode, Boolean> feedbackModes)
   {
      mOldDataset = oldDataset;
      mNewDataset = newDataset;
      mDatasetSlip = datasetSlip;
      mUnmatchedMode = unmatchedColumnsMode;
      mFeedbackModes = feedbackModes;
   }

   public void apply() throws WAImportException
   {
      // The helper does nothing unless REMAP_COLUMNS or REMAP_COLUMNS_DEBUG is mapped to TRUE. A
      // missing key counts as disabled.
      if (!isEnabled(EImportFeedbackCode.REMAP_COLUMNS) &&
          !isEnabled(EImportFeedbackCode.REMAP_COLUMNS_DEBUG))
      {
         LOG.info("Column remapping is disabled.");
         return;
      }

      LOG.info(toString());

      // apply the replaces clauses of the import slip
      Map<String, String> replacedColumnMap = Collections.emptyMap();
      if (mDatasetSlip != null)
      {
         List<ImportSlipReader.ISDataItem> remappedDataItems = mDatasetSlip.getDataItemsWithField("replaces");
         if (!remappedDataItems.isEmpty())
         {
            replacedColumnMap = remap(remappedDataItems);
         }
      }

      // In the ignore, drop and auto modes, replaces directives are still applied, but missing
      // columns and type changes are never reported.
      if (EnumSet.of(
            ImportSlip.UnmatchedColumnsMode.ignore,
            ImportSlip.UnmatchedColumnsMode.drop,
            ImportSlip.UnmatchedColumnsMode.auto).contains(mUnmatchedMode))
      {
         LOG.info("Column remap mode is {}. Not checking for missing column or changing data types.", mUnmatchedMode);
         return;
      }

      checkColumns(replacedColumnMap);
   }

   /**
    * This method will be called if there is a replaces clause in the import slip
    * and it will remap the data item to generate a valid Dataset or raise an error
    * if the import slip is wrong.
    * @param remappedDataItems
    * @throws WAImportException when the import slip remap is invalid
    */
   private Map<String, String> remap(List<ImportSlipReader.ISDataItem> remappedDataItems) throws WAImportException
   {
      // get the old column names
      Set<String> oldColumnNames = new HashSet<>();
      for (DataItem item : mOldDataset.getDataItems())
      {
         oldColumnNames.add(item.getName());
      }

      // keep track of the colum that have been replaced in the iteration below
      // clashes among the new names used for these columns have to be flagged
      Set<String> newNamesForRemappedColumns = new HashSet<>();

      Map<String, String> result = new HashMap<>();
      StringBuilder msgBuilder = new StringBuilder();
      DataItem newItem;
      for (ImportSlipReader.ISDataItem isItem: remappedDataItems)
      {
         // A directive naming a column that does not exist in the old dataset is only logged. A
         // directive whose target is absent from the new dataset is fatal.
         if (oldColumnNames.contains(isItem.getReplaces()))
         {
            newItem = isItem.getDataItem(mNewDataset.getDataItems());
            if (newItem != null)
            {
               // keep track of which columns were replaced
               result.put(isItem.getReplaces(), newItem.getName());
               // tell the user
               msgBuilder.append("Renaming data item ");
               msgBuilder.append(isItem.getReplaces());
               msgBuilder.append(" to ");
               msgBuilder.append(newItem.getName());
               msgBuilder.append(", and setting its label to ");
               msgBuilder.append(newItem.getName()).append('\n');
               // The new item takes the old column's name so it keeps using the existing table
               // column. Its own name is kept as the label. For example, with "replaces": "amt" on
               // column "amount", the item is named "amt" and labelled "amount".
               newItem.setLabel(newItem.getName());
               newItem.setName(isItem.getReplaces());
               newNamesForRemappedColumns.add(newItem.getName());
            }
            else
            {
               throw WAImportException.newBuilder()
                     .withConditionCode(EImportMessageCode.INVALID_IMPORT_SLIP)
                     .withContextAttribute(EImportMessageContext.IMPORT_SLIP, mDatasetSlip)
                     .build();
            }
         }
         else
         {
            LOG.warn("A replace directive is meant to replace a column called {}, but the latter does not exist. Ignoring directive.",
                  isItem.getReplaces());
         }
      }

      // The log is written only when the message is non-empty. Any appended message is longer than
      // 1 character.
      if (msgBuilder.length() > 1)
      {
         LOG.info(msgBuilder.toString());
      }

      ensureItemNamesAreUnique(newNamesForRemappedColumns);

      return result;
   }

   /**
    * iterates through the uploaded datasets data items and checks whether there are any remapped columns
    * that haven't changed names, and that have the same name as any other column after the replacement
    * in that case generate a new label for the column that they get after it is renamed. Worst case in this
    * procedure is whenever there are two or more remapped columns, and there was a field with the same name
    * as them before the substitution.
    *
    * @param newNamesForRemappedColumns keeps track of the new names for remapped columns so they are not used by more than one column
    */
   private void ensureItemNamesAreUnique(Set<String> newNamesForRemappedColumns)
   {
      // Suffix renaming only happens when some name in the new dataset appears twice. It applies
      // only to remapped items that have no label yet.
      if (!newNamesForRemappedColumns.isEmpty())
      {
         Set<String> newColumnNames = new HashSet<>();
         boolean conflictExists = false;
         for (DataItem item : mNewDataset.getDataItems())
         {
            if (!newColumnNames.add(item.getName()))
            {
               conflictExists = true;
            }
         }

         if (conflictExists)
         {
            for (DataItem item : mNewDataset.getDataItems())
            {
               if (newNamesForRemappedColumns.contains(item.getName()))
               {
                  if (item.getLabel() == null) // just to make sure we don't override any human changes
                  {
                     item.setLabel(item.getName());
                     int id = 0;
                     String newName;
                     // The suffix counter starts at 1 and skips names already taken. For example,
                     // if "amt" and "amt-1" exist, the new name is "amt-2". Only the names
                     // collected from the new dataset are checked, not those generated in this
                     // loop.
                     do
                     {
                        newName = item.getName() + "-" + ++id;
                     }
                     while (newColumnNames.contains(newName));
                     LOG.info("Data item {} conflicts with another remapped data item. Renaming to {} with label {}.",
                           item.getName(), newName, item.getName());
                     item.setName(newName);
                  }
               }
            }
         }
      }
   }

   /**
    * Entries are keyed by item name but matched through their label. Because the label defaults to
    * the name, this lookup works for unlabelled columns.
    */
   private void checkColumns(Map<String, String> replacedColumnMap) throws WAImportException
   {
      boolean remapNeeded = false;
      // To simplify user feedback let's use labels in here
      // columns without labels will get their name as label, so this is safe
      SortedMap<String, ColumnEntry> oldItemMap = buildColumnEntryMapByName(mOldDataset, Reason.MISSING);
      SortedMap<String, ColumnEntry> newItemMap = buildColumnEntryMapByName(mNewDataset, Reason.NEW);

      // iterate until all columns are exhausted
      // compare them until all columns are matched,
      // then count the unmatched ones as missing and new
      // if any are missing, then generate a colum remapping document, done and done.
      int index = 0;
      
      
      
      for (ColumnEntry oldEntry : oldItemMap.values())
      {
         // find if another column with that same label
         // if found remove from new columns
         // if else then compare types, if same remove from new columns
         // else leave new column in new columns and remove old column from old columns.
         // mark a remap needed
         if (newItemMap.containsKey(oldEntry.label))
         {
            ColumnEntry newEntry = newItemMap.get(oldEntry.label);
            if (replacedColumnMap.containsKey(oldEntry.label))
            {
               // the column must not be removed from the old slip, the replaces directive
               // will make sure the new column has that same name and that nothing breaks.
               newEntry.reason = null; // meed to remove it here as well so it's not flagged as new
               // A replaces directive counts as a match even when the data types differ.
               newEntry.replaces = index; // a replaces clause always take precedence, even if there is another column with the same name and data type.
            }
            else if (oldEntry.type.equals(newEntry.type))
            {
               // leave not in missing
               // and that's it... the two columns are in both sets
               newEntry.reason = null; // meed to remove it here as well so it's not flagged as new
               newEntry.match = index;
            }
            else
            {
               // a data type override in the import slip takes precedence over the data type;
               // if there is one, the column is marked for replacement
               ImportSlip.ISDataType isDataType = null;
               // A data type set in the import slip for the new column resolves a type mismatch.
               // Without one, the mismatch forces a remap.
               if (mDatasetSlip != null)
               {
                  DataItem newDataItem = mNewDataset.findDataItem(newEntry.id);
                  if (newDataItem != null)
                     isDataType = mDatasetSlip.getItemForDataItem(newDataItem).getDataType();
               }

               if (isDataType != null)
               {
                  // type mismatch was resolved by the import slip, mark the column as replace, a.k.a. just reuse the table column
                  newEntry.reason = null;
                  newEntry.replaces = index;
               }
               else
               {
                  newEntry.reason = Reason.TYPE_MISMATCH;
                  newEntry.suggestedMatch = index;
                  remapNeeded = true;
               }
            }
            // A type mismatch still clears the old entry's missing flag. It is reported on the new
            // entry instead.
            oldEntry.reason = null; // matched, so no longer missing
         }
         else
         {
            remapNeeded = true;
         }
         index++;
      }

      // The debug mode always raises the feedback exception, even when every column matched.
      if (remapNeeded || isEnabled(EImportFeedbackCode.REMAP_COLUMNS_DEBUG))
      {
         JSONObject columnRemap = buildColumnMap(oldItemMap.values(), newItemMap.values());
         try
         {
            // This logs at error level. A serialization failure is only logged, and the exception
            // is still thrown.
            LOG.error("Raising exception to remap columns: {}", columnRemap.serialize());
         }
         catch (IOException ioe)
         {
            LOG.error("Unexpected exception while serializing a column map.", ioe);
         }
         
         throw WAImportException.newBuilder()
            .withConditionCode(EImportMessageCode.ANALYZE_FEEDBACK_NEEDED)
            .withContextAttribute(EImportMessageContext.FEEDBACK_CODE, EImportFeedbackCode.REMAP_COLUMNS.toString())
            .withContextAttribute(EImportMessageContext.COLUMNS, columnRemap)
            .build();
      }
   }

   private boolean isEnabled(EImportFeedbackCode code)
   {
      return Boolean.TRUE.equals(mFeedbackModes.get(code));
   }

   private SortedMap<String, ColumnEntry> buildColumnEntryMapByName(Dataset dataset, Reason initialReason)
   {
      // A TreeMap keeps the entries in name order. This fixes the index values used in the column
      // map.
      SortedMap<String, ColumnEntry> map = new TreeMap<>(); //order is important
      for (DataItem item : dataset.getDataItems())
      {
         // The hidden "__row_id__" column is never compared or reported.
         if (item.getName().equals("__row_id__"))
         {
            // Skip hidden row id field
            continue;
         }
         map.put(item.getName(), new ColumnEntry(item, initialReason));
      }
      return map;
   }


   private JSONObject buildColumnMap(Collection<ColumnEntry> oldEntries, Collection<ColumnEntry> newEntries)
   {
      JSONObject map = new OrderedJSONObject();
      
      JSONArray oldArray = new JSONArray(oldEntries.size());
      for (ColumnEntry entry : oldEntries)
      {
         oldArray.add(entry.toJSON());
      }
      map.put(OLD_COLUMNS, oldArray);
      
      JSONArray newArray = new JSONArray(newEntries.size());
      for (ColumnEntry entry : newEntries)
      {
         newArray.add(entry.toJSON());
      }
      map.put(NEW_COLUMNS, newArray);
      
      return map;
   }

   @Override
   public String toString()
   {
      return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
            .append("oldDatasetId",   mOldDataset.getId()==null?"<_id not set>":mOldDataset.getId().getIdentifier())
            .append("newDatasetId",   mNewDataset.getId()==null?"<_id not set>":mNewDataset.getId().getIdentifier())
            .append("unmatchedMode",  mUnmatchedMode.toString())
            .append("datasetSlip",    mDatasetSlip==null?"<null>":mDatasetSlip.toString())
            .toString();
   }
   
   /**
    * Holds one column's state for the remap document. The NOT_SET (-1) fields are left out of the
    * JSON.
    */
   public class ColumnEntry
   {
      public static final String STR_ID = "id";
      public static final String STR_LABEL = "label";
      public static final String STR_TYPE = "type";
      public static final String STR_REASON = "reason";
      public static final String STR_MATCH = "match";
      public static final String STR_SUGGESTED_MATCH = "suggested-match";
      public static final String STR_REPLACES = "replaces";

      private static final int NOT_SET = -1;

      private final String id;
      private String label;
      private final EDataTypeGroup type;
      private Reason reason;
      private int match = NOT_SET;
      private int suggestedMatch = NOT_SET;
      private int replaces = NOT_SET;

      private ColumnEntry(DataItem item, Reason reason)
      {
         this.id = item.getName();
         if (item.getLabel() != null)
         {
            this.label = item.getLabel();
         }
         else
         {
            this.label = item.getName();
         }
         this.type   = EDataTypeGroup.getGroup(item.getDataType());
         this.reason = reason;
      }

      private JSONObject toJSON()
      {
         JSONObject entry = new OrderedJSONObject();
         entry.put(STR_ID, id);
         if (label != null)
         {
            entry.put(STR_LABEL, label);
         }
         entry.put(STR_TYPE, type.getLabel());
         if (reason != null)
         {
            entry.put(STR_REASON, reason.getLabel());
         }
         if (match != NOT_SET)
         {
            entry.put(STR_MATCH, match);
         }
         if (suggestedMatch != NOT_SET)
         {
            entry.put(STR_SUGGESTED_MATCH , suggestedMatch);
         }
         if (replaces != NOT_SET)
         {
            entry.put(STR_REPLACES, replaces);
         }
         return entry;
      }

      @Override
      public String toString()
      {
         return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
               .append(STR_ID,               id)
               .append(STR_LABEL,            label)
               .append(STR_TYPE,             type)
               .append(STR_REASON,           reason)
               .append(STR_MATCH,            match)
               .append(STR_SUGGESTED_MATCH,  suggestedMatch)
               .append(STR_REPLACES,         replaces)
               .toString();
      }
   }

   public enum Reason
   {
      MISSING("missing"),
      TYPE_MISMATCH("type-mismatch"),
      NEW("new");

      private final String mLabel;

      private Reason(String label)
      {
         mLabel = label;
      }

      public String getLabel()
      {
         return mLabel;
      }

      @Override
      public String toString()
      {
         return getLabel();
      }
   }

}
