/*
 * A node in a document's section tree, holding a name, a type, sheet info, a lazily created
 * property map and ordered child sections. The owning document and the parent are fixed at
 * construction, and createChild passes both down so every descendant shares one document. getPath
 * builds the path from the parent's path once and caches it. The package-private resolvePath
 * continues a walk begun by DocumentModel through children and "@" properties. encodeION and
 * decodeION serialize the subtree recursively, and decoding rebuilds the children with this
 * section as their parent.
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
 * A document section: a section of a document, which may contain child sections.
 */
public class DocumentSection extends Nobject {

   // Attributes

   private final DocumentModel mDocument;
   /**
    * Null for a section made with the one-argument constructor, which DocumentModel uses for its
    * top-level sections.
    */
   private final DocumentSection mParent;
   private String mName;
   private String mType;
   /**
    * Filled on the first getPath call and never cleared. A later setName or decodeION leaves the
    * cached path as it was.
    */
   private String mPath;
   private SheetInfo mSheetInfo;
   private IONObject mProperties;
   private final List<DocumentSection> mChildren = new ArrayList<DocumentSection>();


   // Construction Methods

   public DocumentSection(DocumentModel document) {
      mDocument = document;
      mParent = null;
   }

   public DocumentSection(DocumentModel document, DocumentSection parent) {
      mDocument = document;
      mParent = parent;
   }


   // Getters & Setters


   public DocumentModel getDocument() {
      return mDocument;
   }

   public DocumentSection getParent() {
      return mParent;
   }

   public String getName() {
      return mName;
   }

   public void setName(String name) {
      if (null == name) {
         throw new NullArgumentException("name");
      }
      mName = name;
   }

   public String getType() {
      return mType;
   }

   public void setType(String type) {
      mType = type;
   }

   /**
    * A section without a parent takes its name as its path. A child joins its parent's path and
    * its own name through ModelPath.make, and recurses up to the root the first time it is called.
    */
   public String getPath() {
      if (null == mPath) {
         if (null == mParent) {
            mPath = mName;
         } else {
            mPath = ModelPath.make(mParent.getPath(), mName);
         }
      }

      return mPath;
   }

   public SheetInfo getSheetInfo() {
      return mSheetInfo;
   }

   public void setSheetInfo(SheetInfo sheetInfo) {
      mSheetInfo = sheetInfo;
   }

   public Map<String,Object> getProperties() {
      if (null == mProperties) {
         mProperties = new IONObject();
      }

      return mProperties;
   }


   // Navigation Methods

   public int numChildren() {
      return mChildren.size();
   }

   public DocumentSection getChild(int index) {
      return mChildren.get(index);
   }

   /**
    * The first child with an equal name wins. Each child checked before a match must have a
    * non-null name.
    */
   public DocumentSection getChild(String name) {
      for (DocumentSection s : mChildren) {
         if (s.getName().equals(name)) {
            return s;
         }
      }

      return null;
   }

   public DocumentSection[] getChildren() {
      return mChildren.toArray(new DocumentSection[mChildren.size()]);
   }



   // Creation Methods

   public DocumentSection createChild() {
      DocumentSection child = new DocumentSection(mDocument, this);
      mChildren.add(child);
      return child;
   }



   // Resolution Methods

   Object resolvePath(List<String> parts) {
      if (parts.isEmpty()) {
         return null;
      }

      String part = parts.get(0);
      DocumentSection s = getChild(part);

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



   // Nobject Methods


   @Override
   public void encodeION(IONObject ionObj) {
      super.encodeION(ionObj);

      ionObj.put("name", mName);
      ionObj.put("type", mType);
      ionObj.put("sheet-info", IONHelper.toION(mSheetInfo));
      ionObj.put("properties", mProperties);

      // Children are omitted when there are none. decodeION treats a missing key as an empty child
      // list, so a round trip keeps the result the same.
      if (!mChildren.isEmpty()) {
         ionObj.put("children", IONHelper.toIONArray(mChildren));
      }
   }

   @SuppressWarnings("unchecked")
   @Override
   public void decodeION(IONObject ionObj) {
      super.decodeION(ionObj);

      mName = ionObj.getString("name");
      mType = ionObj.getString("type");
      mSheetInfo = IONHelper.toPOJO(ionObj.getIONObject("sheet-info"), SheetInfo.class);
      mProperties = ionObj.getIONObject("properties");

      // Clearing first makes decoding replace the children. Each decoded child is built with this
      // section as parent and this section's document.
      mChildren.clear();

      if (ionObj.containsKey("children")) {
         for (Object e : ionObj.getIONArray("children")) {
            DocumentSection section = new DocumentSection(getDocument(), this);
            section.decodeION((IONObject)e);
            mChildren.add(section);
         }
      }
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof DocumentSection)) return false;

      DocumentSection other = (DocumentSection) o;

      // The parent and the document take no part, so equal subtrees under different owners compare
      // equal. Children are compared recursively in order through List equality.
      return new EqualsBuilder()
            .appendSuper(super.equals(o))
            .append(getName(), other.getName())
            .append(getType(), other.getType())
            .append(getSheetInfo(), other.getSheetInfo())
            .append(getProperties(), other.getProperties())
            .append(mChildren, other.mChildren)
            .isEquals();
   }

   @Override
   public int hashCode() {
      return new HashCodeBuilder()
            .appendSuper(super.hashCode())
            .append(getName())
            .append(getType())
            .append(getSheetInfo())
            .append(getProperties())
            .append(mChildren)
            .toHashCode();
   }
}
