/*
 * Holds one entitlement record for the role audit: a capability, namespace, role, group, folder or
 * account, with its own search path, its parent's path and two top-level paths. The constructor
 * rejects a type outside 1 to 6 and any empty required path, ID or name. It then derives two
 * values once: the namespace ID, cut from the namespace search path, and a SHA-1 hex hash over the
 * item path, the parent path, the everyone entry-point path and the hierarchy entries. Getters
 * return the stored values, and the static getItemTypeDesc maps a type number to its label.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.norbevia.c8HelperLibs.misc.ConversionTools;
import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
* This class models the data for Detailed Role Entitlements
* < p>
* Class instances shall be considered immutable
*/
public class RoleAuditDetailItem
{
   //
   // Constants
   // **************************************************************************

   public static final int ITEM_TYPE_UNDEFINED    = 0;
   /**
    * Only CAPABILITY (1) through ACCOUNT (6) pass the constructor's range check; UNDEFINED (0) is
    * rejected there and serves only as the fallback in getItemTypeDesc.
    */
   public static final int ITEM_TYPE_CAPABILITY   = 1;
   public static final int ITEM_TYPE_NAMESPACE    = 2;
   public static final int ITEM_TYPE_ROLE         = 3;
   public static final int ITEM_TYPE_GROUP        = 4;
   public static final int ITEM_TYPE_NAMESPACEFOLDER = 5;
   public static final int ITEM_TYPE_ACCOUNT      = 6;
   
   /**
    * These are the labels returned by getItemTypeDesc; the namespace-folder type is shown as
    * "Folder".
    */
   private static final String ITEM_TYPE_DESC_UNDEFINED       = "Undefined";
   private static final String ITEM_TYPE_DESC_CAPABILITY      = "Capability";
   private static final String ITEM_TYPE_DESC_NAMESPACE       = "Namespace";
   private static final String ITEM_TYPE_DESC_ROLE            = "Role";
   private static final String ITEM_TYPE_DESC_GROUP           = "Group";
   private static final String ITEM_TYPE_DESC_NAMESPACEFOLDER = "Folder";
   private static final String ITEM_TYPE_DESC_ACCOUNT         = "Account";

   //
   // Private members
   // **************************************************************************

   private String       _itemStoreId;
   /**
    * Hex SHA-1 digest set once in the constructor; it is null if the digest algorithm could not be
    * obtained.
    */
   private String       _hierarchyHash;
   private String       _topSearchPath1;
   private String       _topSearchPath2;
   private String       _itemSearchPath;
   private String       _parentSearchPath;
   private String       _parentStoreId;
   private String       _namespaceSearchPath;
   private String       _namespaceId;
   private String       _itemName;
   /**
    * Optional; when non-null it is added to the hash text between the parent path and the
    * hierarchy entries.
    */
   private String       _everyoneEntryPointSearchPath = null;
   
   private int          _itemType;
   private int          _depth;
   /**
    * Never null after construction, because a null argument is replaced by 20 empty slots.
    */
   private String[]     _hierarchy;
   
   private static String MD_ALGORITHM = "SHA-1";
   
   private static final LogEngine _logger = new LogEngine();
   /**
    * Read once per instance, so every debug check in the constructor and in generateHash gets the
    * same answer.
    */
   private boolean _isDebug;

   //
   // Constructor
   // **************************************************************************

   public RoleAuditDetailItem(String  itemSearchPath, 
                               String  itemStoreId, 
                               String  topSearchPath1,
                               String  topSearchPath2, 
                               String  parentSearchPath, 
                               String  parentStoreId,
                               String  namespaceSearchPath,
                               String  itemName, 
                               int     itemType, 
                               String  everyoneEntryPointSearchPath,
                               int     depth,
                               String[] hierarchy) throws IllegalArgumentException
   {
      // init debug
      _isDebug = _logger.isDebugEnabled();
      if (_isDebug){
         _logger.debug("Creating new AuditDetailItem");
      } // if
      
      // sanity
      if ((itemType < ITEM_TYPE_CAPABILITY) || (itemType > ITEM_TYPE_ACCOUNT)){
         // The type is checked first, so a bad type is reported even when other arguments are also
         // empty; each failure is logged before the exception is thrown.
         String exMsg = "Invalid item type used to create AuditDetailItem: " + itemType;
         _logger.error(exMsg);
         throw new IllegalArgumentException(exMsg);
      } // if
      // Each required string must be non-null and non-empty; namespaceSearchPath and
      // everyoneEntryPointSearchPath are not checked and may be null, and depth has no range
      // check.
      if (itemSearchPath == null || itemSearchPath.length() == 0){
         String exMsg = "Invalid (empty) item search path used to create AuditDetailItem";
         _logger.error(exMsg);
         throw new IllegalArgumentException(exMsg);
      } // if
      if (itemStoreId == null || itemStoreId.length() == 0){
         String exMsg = "Invalid (empty) item store ID used to create AuditDetailItem";
         _logger.error(exMsg);
         throw new IllegalArgumentException(exMsg);
      } // if
      if (topSearchPath1 == null || topSearchPath1.length() == 0){
         String exMsg = "Invalid (empty) top level (1) search path used to create AuditDetailItem";
         _logger.error(exMsg);
         throw new IllegalArgumentException(exMsg);
      } // if
      if (topSearchPath2 == null || topSearchPath2.length() == 0){
         String exMsg = "Invalid (empty) top level (2) search path used to create AuditDetailItem";
         _logger.error(exMsg);
         throw new IllegalArgumentException(exMsg);
      } // if
      if (parentSearchPath == null || parentSearchPath.length() == 0){
         String exMsg = "Invalid (empty) parent search path used to create AuditDetailItem";
         _logger.error(exMsg);
         throw new IllegalArgumentException(exMsg);
      } // if
      if (parentStoreId == null || parentStoreId.length() == 0){
         String exMsg = "Invalid (empty) parent store ID used to create AuditDetailItem";
         _logger.error(exMsg);
         throw new IllegalArgumentException(exMsg);
      } // if
      if (itemName == null || itemName.length() == 0){
         String exMsg = "Invalid (empty) item name used to create AuditDetailItem";
         _logger.error(exMsg);
         throw new IllegalArgumentException(exMsg);
      } // if
        
      // init
      _topSearchPath1    = topSearchPath1;
      _topSearchPath2    = topSearchPath2;
      _itemSearchPath    = itemSearchPath;
      _itemStoreId       = itemStoreId;
      _parentSearchPath  = parentSearchPath;
      _parentStoreId     = parentStoreId;
      _namespaceSearchPath = namespaceSearchPath;
      // Derived once at construction and not recomputed later; for example CAMID("AD") gives AD,
      // and a null path gives null.
      _namespaceId       = extractNamespaceId(namespaceSearchPath);
      _itemName          = itemName;
      _everyoneEntryPointSearchPath = everyoneEntryPointSearchPath;
      _itemType          = itemType;
      _depth             = depth;
      // With a null hierarchy all 20 slots are null, so the loop below adds nothing to the hash
      // text.
      if (hierarchy == null){
         _hierarchy = new String[20];
      } else {
         _hierarchy = hierarchy;
      } // else
      
      // init hash from the search paths and hierarchy of this item
      StringBuffer hierarchyHashBaseBuf = new StringBuffer();
      
      // start with cur item searchpath
      hierarchyHashBaseBuf.append(itemSearchPath);

      // append parent search path
      hierarchyHashBaseBuf.append(parentSearchPath);
      
      // append any everyone entry point
      if (_everyoneEntryPointSearchPath != null){
         // No separators are inserted; the hash input is the plain concatenation of item path,
         // parent path, this optional path and each non-null hierarchy entry in index order, so
         // reordering the hierarchy changes the hash.
         hierarchyHashBaseBuf.append(_everyoneEntryPointSearchPath);
      } // if

      // append the hierarchy contents
      for (int i = 0; i < _hierarchy.length; i++){
         // Null slots are skipped, so a hierarchy of {"a", null, "b"} produces the same hash text
         // as {"a", "b", null}.
         if (_hierarchy[i] != null){
            hierarchyHashBaseBuf.append(hierarchy[i]);
         } // if
      } // for
      // debug
      if (_isDebug){
         _logger.debug("Using string for hierarchy hash: " + hierarchyHashBaseBuf.toString());
      } // if
      
      // apply hash function to hierarchyHash
      _hierarchyHash = generateHash(hierarchyHashBaseBuf.toString());
      if (_isDebug){
         _logger.debug("Got hash: " + _hierarchyHash);
      } // if

   } // Constructor
   
   //
   // Public methods
   // **************************************************************************

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      // Lists the paths, name, type number, depth and hash; the store IDs, namespace fields and
      // hierarchy entries are left out.
      StringBuffer sb = new StringBuffer();
      sb.append("AuditDetailItem: ");
      sb.append(_itemSearchPath);
      sb.append("\nAttribute topSearchPath1: ");
      sb.append(_topSearchPath1);
      sb.append("\nAttribute topSearchPath2: ");
      sb.append(_topSearchPath2);
      sb.append("\nAttribute parentSearchPath: ");
      sb.append(_parentSearchPath);
      sb.append("\nAttribute itemName: ");
      sb.append(_itemName);
      sb.append("\nAttribute itemType: ");
      sb.append(String.valueOf(_itemType));
      sb.append("\nAttribute depth: ");
      sb.append(String.valueOf(_depth));
      sb.append("\nAttribute hierarchyHash: ");
      sb.append(_hierarchyHash);
      
      return sb.toString();
   } // toString
   
   /**
    * Internal class method used to extract the namespace ID from the namespace camid.
    * The native Norbevia namespace CAMID(\":\") yields "Norbevia"; otherwise the text
    * between the leading CAMID(\" and the trailing \") is returned.
    * Eg: <br> namespaceCamid = CAMID(\"AD\") -> returns AD
    * 
    * @param namespaceCamid
    * @return
    */
   private String extractNamespaceId(String namespaceCamid){
      // A null input returns null, while an empty one returns "", so callers can tell a missing
      // namespace path from a blank one.
      String retVal = "";
      if (namespaceCamid == null) {
         return null;
      } // if
      if (namespaceCamid.length() == 0) {
         return "";
      } // if
      // Exact match only; any other value, including a Norbevia namespace written differently, goes
      // through the substring path.
      if (namespaceCamid.equals("CAMID(\":\")")) {
         // this is the Norbevia native security namespace
         retVal =  "Norbevia";
      } else {
         // find start and end string
         if (namespaceCamid.length() > 9){
            // Strips the first 7 characters and the last 2 without checking what they are;
            // CAMID("AD") has length 11, so substring(7, 9) gives AD.
            retVal =  namespaceCamid.substring(7, namespaceCamid.length() - 2);
         } else {
            // A string of 9 characters or fewer, such as CAMID("") with nothing inside the quotes,
            // leaves no ID, so a warning is logged and "" is returned.
            _logger.warn("Invalid namespaceCamid passed to getNamespaceId(): " + namespaceCamid);
            retVal = "";
         } // else
      } // else
      return retVal;
   } // extractNamespaceId
  
   // **************************************************************************

   private String generateHash(String input){
      // Returns the hex form of the SHA-1 digest of the input's bytes in the platform default
      // charset, or null when the algorithm lookup fails.
      String hash = null;
      
      if (_isDebug){
         _logger.debug("Method generateHash() called for input: " + input);
      }
      
      try {
         MessageDigest messagedigest = MessageDigest.getInstance(MD_ALGORITHM);
         
         // apply the hash
         byte [] result = messagedigest.digest(input.getBytes());
         hash = ConversionTools.byteArrayToHexString(result);
      } catch (NoSuchAlgorithmException e){
         // The exception is logged and not rethrown, so construction still succeeds and the item
         // stores a null hash.
         _logger.error("Encryption algorithm " + MD_ALGORITHM + " not found", e);
      } // catch
      
      if (_isDebug){
         _logger.debug("Hash value " + hash + " generated for input: " + input);
      } // if
      return hash;
   } // generateHash
   
   public String getItemStoreId() {
      return _itemStoreId;
   }

   public int getDepth() {
      return _depth;
   }

   public String getEveryoneEntryPointSearchPath() {
      return _everyoneEntryPointSearchPath;
   }
   
   /**
    * Returns the stored array itself, so changes made through it do not update the hash computed
    * at construction.
    */
   public String[] getHierarchy() {
      return _hierarchy;
   }
   
   public String getItemName(){
      return _itemName;
   }
   
   public String getItemSearchPath(){
      return _itemSearchPath;
   }
   
   public int getItemType(){
      return _itemType;
   }
   
   public String getParentSearchPath(){
      return _parentSearchPath;
   }
   
   public String getParentStoreId(){
      return _parentStoreId;
   }
   
   public String getTopSearchPath1(){
      return _topSearchPath1;
   }
   
   public String getTopSearchPath2(){
      return _topSearchPath2;
   }
   
   /**
    * Utility method returns the namespace ID extracted from the namespace search path. 
    * This will be null if no namespace search path was given.
    * 
    * @return namespace ID (type of namespace) 
    */
   public String getNamespaceId(){
      // Null only when no namespace search path was given; the result is "" for an empty or
      // too-short path.
      return _namespaceId;
   }

   /**
    * Utility method returns the namespace search path for this item. 
    * 
    * @return namespace search path 
    */
   public String getNamespaceSearchPath(){
      return _namespaceSearchPath;
   }

   public String getHierarchyHash() {
      return _hierarchyHash;
   }

   public String getItemTypeDesc(){
      // Delegates to the static lookup with this item's type, which the constructor limits to 1 to
      // 6, so this never returns "Undefined".
      return getItemTypeDesc(_itemType);
   } // getItemTypeDesc
   
   /**
    * Static utility method which returns a String type description of the provided ID
    * @param itemTypeId
    */
   public static String getItemTypeDesc(int itemTypeId){
      // Starts from "Undefined", so any ID outside 0 to 6, such as 7 or -1, falls through every
      // branch and keeps that label; the order of the checks does not matter because the constants
      // are distinct.
      String retVal = ITEM_TYPE_DESC_UNDEFINED;
      
      if (itemTypeId == ITEM_TYPE_UNDEFINED){
         retVal = ITEM_TYPE_DESC_UNDEFINED;
      } else if (itemTypeId == ITEM_TYPE_NAMESPACE){
         retVal = ITEM_TYPE_DESC_NAMESPACE;
      } else if (itemTypeId == ITEM_TYPE_ROLE){
         retVal = ITEM_TYPE_DESC_ROLE;
      } else if (itemTypeId == ITEM_TYPE_GROUP){
         retVal = ITEM_TYPE_DESC_GROUP;
      } else if (itemTypeId == ITEM_TYPE_NAMESPACEFOLDER){
         retVal = ITEM_TYPE_DESC_NAMESPACEFOLDER;
      } else if (itemTypeId == ITEM_TYPE_ACCOUNT){
         retVal = ITEM_TYPE_DESC_ACCOUNT;
      }  else if (itemTypeId == ITEM_TYPE_CAPABILITY){
         retVal = ITEM_TYPE_DESC_CAPABILITY;
      } // else if
      return retVal;
   } // getItemTypeDesc
   
} // RoleAuditDetailItem
