/*
 * Models a document as a title, a type, a lazily created property map and an ordered list of
 * top-level sections. Sections are created through createSection, so each one knows its owning
 * document. They are found by index or by name and removed the same ways. resolvePath splits a
 * path and walks it: the first part picks a section by name, the rest go to that section's
 * resolvePath, and a lone "@key" part reads a document property. encodeION and decodeION serialize
 * the whole tree, and decoding rebuilds every section with this model as its owner.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A model of a data source that consists of various sections.
 */
public class DocumentModel extends Nobject {

   // Constants
   public static final String PROP_MIME_TYPE = "mime-type";
   public static final String PROP_FILENAME = "filename";
   public static final String PROP_CONTEXT_PATH = "context-path";


   // Attributes
   private String mType;
   private String mTitle;
   private IONObject mProperties;
   /**
    * Sections keep insertion order and names are not checked for uniqueness. Name lookups and name
    * removal act on the first match only.
    */
   private final List<DocumentSection> mSections = new ArrayList<DocumentSection>();


   // Construction Methods

   public DocumentModel() {
      this("unknown", "No Name");
   }

   /**
    * Both values must be non-null and throw NullArgumentException otherwise. The no-argument
    * constructor passes fixed placeholders through this same check.
    */
   public DocumentModel(String type, String title) {
      if (null == type) {
         throw new NullArgumentException("type");
      }

      if (null == title) {
         throw new NullArgumentException("title");
      }

      mType = type;
      mTitle = title;
   }


   // Getters & Setters

   public String getType() {
      return mType;
   }

   public void setType(String type) {
      if (null == mType) {
         throw new NullArgumentException("type");
      }

      mType = type;
   }

   public String getTitle() {
      return mTitle;
   }

   public void setTitle(String title) {
      if (null == title) {
         throw new NullArgumentException("title");
      }

      mTitle = title;
   }

   /**
    * The map is created on first call and returned live, so callers change the model's properties
    * through it.
    */
   public Map<String,Object> getProperties() {
      if (null == mProperties) {
         mProperties = new IONObject();
      }

      return mProperties;
   }



   // Navigation Methods

   public int numSections() {
      return mSections.size();
   }

   public DocumentSection getSection(int index) {
      return mSections.get(index);
   }

   /**
    * Each section checked before a match needs a non-null name, since equals is called on it.
    */
   public DocumentSection getSection(String name) {
      for (DocumentSection s : mSections) {
         if (s.getName().equals(name)) {
            return s;
         }
      }

      return null;
   }

   /**
    * Returns a new array, so rearranging it does not change the model's section list.
    */
   public DocumentSection[] getSections() {
      return mSections.toArray(new DocumentSection[mSections.size()]);
   }



   // Resolution Methods

   public Object resolvePath(String path) {
      List<String> parts = ModelPath.parse(path);

      if (parts.isEmpty()) {
         return null;
      }

      String part = parts.get(0);
      DocumentSection s = getSection(part);

      if (null != s) {
         if (parts.size() > 1) {
            return s.resolvePath(parts.subList(1, parts.size()));
         } else {
            return s;
         }
      } else if (null != mProperties && parts.size() == 1 && part.startsWith("@")) {
         return mProperties.get(part.substring(1));
      }

      return null;
   }



   // Creation Methods

   public DocumentSection createSection() {
      // The new section has no name yet. It must be given one before name-based lookups or
      // removals run over it.
      DocumentSection section = new DocumentSection(this);
      mSections.add(section);
      return section;
   }



   // Removal Methods

   public boolean removeSection(DocumentSection section) {
      return mSections.remove(section);
   }

   public boolean removeSection(String name) {
      int index = 0;

      for (DocumentSection s : mSections) {
         if (s.getName().equals(name)) {
            // The method returns right after removing by index, so the enhanced-for loop never
            // goes on over the changed list.
            mSections.remove(index);
            return true;
         }

         ++index;
      }

      return false;
   }

   public void removeSection(int index) {
      mSections.remove(index);
   }



   // Nobject Methods

   @Override
   public void encodeION(IONObject ionObj) {
      // Title, type and properties are written even when null, and every section is encoded in
      // list order.
      super.encodeION(ionObj);

      ionObj.put("title", mTitle);
      ionObj.put("type", mType);
      ionObj.put("properties", mProperties);
      ionObj.put("sections", IONHelper.toIONArray(mSections));
   }

   @SuppressWarnings("unchecked")
   @Override
   public void decodeION(IONObject ionObj) {
      super.decodeION(ionObj);

      mTitle = ionObj.getString("title");
      mType = ionObj.getString("type");
      mProperties = ionObj.getIONObject("properties");

      // Clearing first makes decoding replace the sections instead of appending to them. The
      // "sections" key is read with no presence check.
      mSections.clear();
      for (Object e : ionObj.getIONArray("sections")) {
         DocumentSection section = new DocumentSection(this);
         section.decodeION((IONObject)e);
         mSections.add(section);
      }
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof DocumentModel)) return false;

      DocumentModel other = (DocumentModel) o;

      // getProperties creates an empty map on each side where none existed, so comparing or
      // hashing has that side effect.
      return new EqualsBuilder()
            .appendSuper(super.equals(o))
            .append(getType(), other.getType())
            .append(getTitle(), other.getTitle())
            .append(getProperties(), other.getProperties())
            .append(mSections, other.mSections)
            .isEquals();
   }

   @Override
   public int hashCode() {
      return new HashCodeBuilder()
            .appendSuper(super.hashCode())
            .append(getType())
            .append(getTitle())
            .append(getProperties())
            .append(mSections)
            .toHashCode();
   }
}
