/*
 * Holds the settings that describe how a document's data is read: name, field delimiter, locale,
 * charset, quote character, null tokens, first data row, row limit and string length limits. It
 * also holds the per-item metadata and its overrides, crosstab info, groupings and related
 * artifacts. All state is set through the constructor and read through getters; there are no
 * setters. encodeION and decodeION map the fields to and from fixed ION keys. The encoder skips
 * unset values, and the decoder rebuilds nested items through their own decodeION.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DocumentMetadata extends Nobject {

      /**
       * Every field starts null, meaning unset, and encodeION writes only fields that are set. A
       * null field and an absent key therefore mean the same thing once serialized.
       */
      private String name = null;
      private String fieldDelimiter = null;

      private String locale = null;
      private String charset= null;

      private MetadataItem[] dataItems = null;
      private CrossTabInfo crossTabInfo = null;
      private String[] nullTokens = null;
      private Integer firstDataRow = null;
      private Integer rowLimit = null;
      private String quotesChar = null;
      private Integer stringLengthLimit = null;
      /**
       * Maps a field index to that field's own string length limit. It is stored beside the single
       * stringLengthLimit and is kept separate from it.
       */
      private Map<Integer,Integer> fieldStringLengthLimits = null;
      private MetadataItem[] dataOverrides = null;
      private IONObject relatedArtifacts = null;

      private Grouping[] groupings = null;


      public DocumentMetadata() {}

      /**
       * The arrays, the map and the IONObject are stored as the very references passed in. Later
       * changes the caller makes to them show through the getters.
       */
      public DocumentMetadata(
            String name, String fieldDelimiter, String locale, String charset,
            MetadataItem[] dataItems, CrossTabInfo info, String[] nullTokens, Integer firstDataRow,
            Integer rowLimit, String quotesChar, Integer stringLenghtLimit, Map<Integer,Integer> fieldStringLengthLimits,
            MetadataItem[] dataOverrides, IONObject relatedArtifacts, Grouping[] groupings) {
         this.name = name;
         this.fieldDelimiter = fieldDelimiter;
         this.locale = locale;
         this.charset = charset;
         this.dataItems = dataItems;
         this.crossTabInfo = info;
         this.nullTokens = nullTokens;
         this.firstDataRow = firstDataRow;
         this.rowLimit = rowLimit;
         this.quotesChar = quotesChar;
         this.stringLengthLimit = stringLenghtLimit;
         this.fieldStringLengthLimits = fieldStringLengthLimits;
         this.dataOverrides = dataOverrides;
         this.relatedArtifacts = relatedArtifacts;

         this.groupings = groupings;
      }


      public MetadataItem[] getDataOverrides() {
         return dataOverrides;
      }

      public Integer getRowLimit() {
         return rowLimit;
      }

      public String getQuotesChar() {
         return quotesChar;
      }

      public Integer getStringLenghtLimit() {
         return stringLengthLimit;
      }

      public Map<Integer,Integer> getFieldStringLengthLimits() {
         return fieldStringLengthLimits;
      }

      /**
       * The int index is boxed to an Integer for the map lookup. The result is null both when no
       * map was given and when the index has no entry.
       */
      public Integer getFieldStringLengthLimit(int index) {
         if (fieldStringLengthLimits == null) {
            return null;
         }
         return fieldStringLengthLimits.get(index);
      }

      public Integer getFirstDataRow() { return firstDataRow; }

      public String[] getNullTokens() {
         return nullTokens;
      }

      public String getName() {
         return name;
      }

      public String getFieldDelimiter() { return fieldDelimiter; }

      public String getLocale() {
         return locale;
      }

      public String getCharset() {
         return charset;
      }

      public MetadataItem[] getMetadataDataItems() {
         return dataItems;
      }

      public CrossTabInfo getCrossTabInfo() {
         return crossTabInfo;
      }

      public IONObject getRelatedArtifacts() {
         return relatedArtifacts;
      }

      public Grouping[] getGroupings() {
         return groupings;
      }

      @Override
      public void encodeION(IONObject ionObj) {
         super.encodeION(ionObj);
         if (name != null) {
            ionObj.put("name", name);
         }
         if (fieldDelimiter != null) {
            ionObj.put("field-delimiter", fieldDelimiter);
         }

         if (crossTabInfo != null) {
            ionObj.put("crosstab-info", IONHelper.toION(crossTabInfo));
         }

         // Empty arrays are skipped just like null ones, and decodeION then sets the field to
         // null. An empty dataItems array therefore comes back as null after a round trip.
         if (dataItems != null && dataItems.length > 0) {
            ionObj.put("data-items", IONHelper.toIONArray(Arrays.asList(dataItems)));
         }
         if (dataOverrides != null && dataOverrides.length > 0) {
            ionObj.put("data-items-overrides", IONHelper.toIONArray(Arrays.asList(dataOverrides)));
         }
         if (nullTokens != null && nullTokens.length > 0) {
            ionObj.put("null-tokens", IONHelper.toIONArray(Arrays.asList(nullTokens)));
         }
         if (firstDataRow != null) {
            ionObj.put("first-data-row", firstDataRow);
         }

         if (locale != null) {
            ionObj.put("locale", locale);
         }

         if (charset != null) {
            ionObj.put("charset", charset);
         }

         if (rowLimit != null) {
            ionObj.put("row-limit", rowLimit);
         }
         if (quotesChar != null) {
            // The key mixes a hyphen and an underscore. decodeION reads the same literal, so the
            // two places must change together.
            ionObj.put("quotes-encapsulate_char", quotesChar);
         }
         if (stringLengthLimit != null) {
            ionObj.put("string-length-limit", stringLengthLimit);
         }
         if (relatedArtifacts != null) {
            ionObj.put("related-artifacts", relatedArtifacts);
         }

         // Unlike the item arrays, groupings are written even when the array is empty.
         if (groupings != null) {
            ionObj.put("groupings", IONHelper.toIONArray(Arrays.asList(groupings)));
         }

      }

      @SuppressWarnings("unchecked")
      @Override
      public void decodeION(IONObject ionObj) {
         super.decodeION(ionObj);
         name = ionObj.getString("name");
         fieldDelimiter = ionObj.getString("field-delimiter");

         if (ionObj.containsKey("first-data-row")) {
            firstDataRow = ionObj.getInt("first-data-row");
         }

         // Unlike most fields, crosstab info is read with no presence check.
         crossTabInfo = IONHelper.toPOJO(ionObj.getIONObject("crosstab-info"), CrossTabInfo.class);
         List<String> nulls = new ArrayList<>();
         if (ionObj.containsKey("null-tokens")) {
            // Each element is cast to String. An element of any other type makes the cast throw
            // ClassCastException, which ends the decode with nullTokens unchanged.
            for (Object e : ionObj.getIONArray("null-tokens")) {
               String nn = (String) e;
               nulls.add(nn);
            }
            nullTokens = nulls.toArray(new String[0]);
         }
         // getDataItems returns null for an absent key, so both item arrays are always replaced
         // here, unlike the optional fields below.
         dataItems = getDataItems(ionObj, "data-items");
         dataOverrides = getDataItems(ionObj, "data-items-overrides");
         if (ionObj.containsKey("locale")) {
            locale = ionObj.getString("locale");
         }
         if (ionObj.containsKey("charset")) {
            charset = ionObj.getString("charset");
         }
         if (ionObj.containsKey("row-limit")) {
            rowLimit = ionObj.getInt("row-limit");
         }
         if (ionObj.containsKey("quotes-encapsulate_char")) {
            quotesChar = ionObj.getString("quotes-encapsulate_char");
         }
         if (ionObj.containsKey("string-length-limit")) {
            stringLengthLimit = ionObj.getInt("string-length-limit");
         }
         if (ionObj.containsKey("related-artifacts")) {
            relatedArtifacts = ionObj.getIONObject("related-artifacts");
         }

         if (ionObj.containsKey("groupings")) {
            // The decoded groupings replace the current groupings field.
            groupings = IONHelper.<Grouping>toArray(ionObj.getIONArray("groupings"), new Grouping[0]);
         }
      }

      /**
       * Decodes each array element into a new MetadataItem through its own decodeION. It returns
       * null when the key is absent and an empty array when the key holds an empty array.
       */
      private static MetadataItem[] getDataItems(IONObject ionObj, String tagItems) {
         if(ionObj.containsKey(tagItems)) {
            List<MetadataItem> dil = new ArrayList<>();
            for (Object e : ionObj.getIONArray(tagItems)) {
               MetadataItem di = new MetadataItem();
               di.decodeION((IONObject)e);
               dil.add(di);
            }
            return dil.toArray(new MetadataItem[0]);
         }
         return null;
      }

      /**
       * EqualsBuilder compares the arrays element by element, so two instances with equal contents
       * are equal even when their arrays are different objects. fieldStringLengthLimits,
       * relatedArtifacts and groupings take no part, so instances that differ only in those are
       * equal.
       */
      @Override
      public boolean equals(Object o) {
         if (this == o) return true;
         if (!(o instanceof DocumentMetadata)) return false;

         DocumentMetadata other = (DocumentMetadata) o;

         return new EqualsBuilder()
                 .appendSuper(super.equals(o))
                 .append(getName(), other.getName())
                 .append(getFieldDelimiter(), other.getFieldDelimiter())
                 .append(getCrossTabInfo(), other.getCrossTabInfo())
                 .append(getLocale(), other.getLocale())
                 .append(getCharset(), other.getCharset())
                 .append(getMetadataDataItems(), other.getMetadataDataItems())
                 .append(getNullTokens(), other.getNullTokens())
                 .append(getFirstDataRow(), other.getFirstDataRow())
                 .append(getRowLimit(), other.getRowLimit())
                 .append(getQuotesChar(), other.getQuotesChar())
                 .append(getStringLenghtLimit(),other.getStringLenghtLimit())
                 .append(getDataOverrides(), other.getDataOverrides())
                 .isEquals();
      }

      /**
       * Uses the same fields as equals, which keeps equal objects on equal hash codes.
       */
      @Override
      public int hashCode() {
         return new HashCodeBuilder()
                 .appendSuper(super.hashCode())
                 .append(getName())
                 .append(getFieldDelimiter())
                 .append(getLocale())
                 .append(getCharset())
                 .append(getMetadataDataItems())
                 .append(getCrossTabInfo())
                 .append(getNullTokens())
                 .append(getFirstDataRow())
                 .append(getRowLimit())
                 .append(getQuotesChar())
                 .append(getStringLenghtLimit())
                 .append(getDataOverrides())
                 .toHashCode();
      }
   }
