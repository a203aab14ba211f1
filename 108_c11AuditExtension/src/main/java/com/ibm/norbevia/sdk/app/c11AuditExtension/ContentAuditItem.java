package com.ibm.norbevia.sdk.app.c11AuditExtension;

import com.ibm.norbevia.sdk.app.c11AuditExtension.logging.LogEngine;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;

/**
 * Represents an object written to the file which is output
 * 
 */
public class ContentAuditItem {

	/**
	 * Builds one output record and derives its hierarchy hash. Any empty or null object class,
	 * search path, parent path, name or store ID throws. Null dates, owner fields and hierarchy
	 * get defaults instead of failing.
	 */
	public ContentAuditItem(String itemSearchPath, String parentSearchPath,
			String itemName, String itemStoreId, String parentStoreId,
			String objectClass, String ownerId, String ownerSp,
			Date dateCreated, Date dateModified, int depth, String[] hierarchy)
			throws Exception {

		if (_isDebug)
			_logger.debug("Creating new ContentAuditItem");

		// Each required field is checked in turn, so the first failing check decides the message
		// that is logged and thrown.
		if (objectClass == null || objectClass.length() == 0) {
			String exMsg = "Invalid object class used to create ContentAuditItem";
			_logger.error(exMsg);
			throw new Exception(exMsg);
		}
		
		if (itemSearchPath == null || itemSearchPath.length() == 0) {
			String exMsg = "Invalid (empty) item search path used to create ContentAuditItem";
			_logger.error(exMsg);
			throw new Exception(exMsg);
		}

		if (parentSearchPath == null || parentSearchPath.length() == 0) {
			String exMsg = "Invalid (empty) parent search path used to create ContentAuditItem: "+itemSearchPath;
			_logger.error(exMsg);
			throw new Exception(exMsg);
		}
		
		if (itemName == null || itemName.length() == 0) {
			String exMsg = "Invalid (empty) item name used to create ContentAuditItem: "+itemSearchPath;
			_logger.error(exMsg);
			throw new Exception(exMsg);
		}
		
		if (itemStoreId == null || itemStoreId.length() == 0) {
			String exMsg = "Invalid (empty) store ID used to create ContentAuditItem: "+itemSearchPath;
			_logger.error(exMsg);
			throw new Exception(exMsg);
		}

		if (parentStoreId == null || parentStoreId.length() == 0) {
			String exMsg = "Invalid (empty) parent store ID used to create ContentAuditItem: "+itemSearchPath;
			_logger.error(exMsg);
			throw new Exception(exMsg);
		}
		
		
		// A null date is logged as a warning rather than an error and replaced with the epoch
		// (Date(0)), so later date formatting never sees null.
		if (dateCreated == null) {
			String exMsg = "Invalid (null) creation date used to create ContentAuditItem: "+itemSearchPath;
			_logger.warn(exMsg);
			dateCreated = new Date(0);
		}
		
		if (dateModified == null) {
			String exMsg = "Invalid (null) modified date used to create ContentAuditItem: "+itemSearchPath;
			_logger.warn(exMsg);
			dateModified = new Date(0);
		}
		
		// Owner fields may be absent; they become empty strings so output code can concatenate
		// them without null checks.
		if (ownerSp == null) {
			ownerSp = "";
		}
		
		
		if (ownerId == null) {
			ownerId = "";
		}
		
		
		_itemSearchPath = itemSearchPath;
		_parentSearchPath = parentSearchPath;
		_itemName = itemName;
		_itemStoreId = itemStoreId;
		_parentStoreId = parentStoreId;
		_objectClass = objectClass;
		_ownerId = ownerId;
		_ownerSp = ownerSp;
		_dateCreated = dateCreated;
		_dateModified = dateModified;
		_depth = depth;
		// Permissions, parameters and versions start as empty arrays, never null, so callers can
		// iterate them directly.
		_permissions = new ContentAuditItemPoliciesItem[0];
		_params = new ContentAuditItemParameter[0];
		_versions = new ReportVersionSummary[0];
		
		if (hierarchy == null) {
			// A null hierarchy becomes a 20-slot array of nulls. Its entries are skipped by the
			// hash loop below, so the hash then depends only on the two search paths.
			_hierarchy = new String[20];
		} else {
			// The caller's array is kept, not copied, so later changes to it show through
			// getHierarchy() but do not alter the hash already computed.
			_hierarchy = hierarchy;
		}

		// Now that we have the attributes, build the hierarchy hash
		String hierarchyHashBase = itemSearchPath+parentSearchPath;

		// Null entries are skipped and the rest are joined with no separator. For example "ab"+"c"
		// and "a"+"bc" give the same base string and so the same hash.
		for (int i = 0; i < _hierarchy.length; i++) {
			if (_hierarchy[i] != null) {
				hierarchyHashBase += _hierarchy[i];
			}
		}
		if (_isDebug)
			_logger.debug("Using string for hierarchy hash: "+hierarchyHashBase);
		// The hash is null if SHA-1 is unavailable; callers that compare hashes must allow for
		// that.
		this._hierarchyHash = generateHash(hierarchyHashBase);
		if (_isDebug)
			_logger.debug("Got hash: "+_hierarchyHash);
		
		return;
	}

	/**
	 * Owner search path, dates, permissions and the remaining fields are left out of this summary.
	 */
	public String toString() {
		String retVal = "ContentAuditItem: " + _itemSearchPath;

		retVal += "\nAttribute parentSearchPath: " + _parentSearchPath;
		retVal += "\nAttribute itemName: " + _itemName;
		retVal += "\nAttribute storeId: " + _itemStoreId;
		retVal += "\nAttribute objectClass: " + _objectClass;
		retVal += "\nAttribute owner: " + _ownerId;
		retVal += "\nAttribute depth: " + String.valueOf(_depth);
		retVal += "\nAttribute hierarchyHash: "+_hierarchyHash;

		return retVal;
	}

	/**
     * Generates a SHA-1 hash for the input, encoded as lowercase hex.
     * @param input The string to generate a hash value for
     * @return The hash value, or null if the algorithm is unavailable
     */
    private String generateHash(final String input) {
        String hash = null;
        if (_isDebug)
        	_logger.debug("Method generateHash() called for input: "+input);

        try {
            MessageDigest messagedigest = MessageDigest.getInstance(MD_ALGORITHM);
            // getBytes() uses the platform default charset, so a non-ASCII path can hash
            // differently on different machines.
            byte[] result = messagedigest.digest(input.getBytes());
    
            hash = this.hexEncode(result);
        } catch (NoSuchAlgorithmException e) {
            // The failure is only logged; the method still returns null instead of throwing.
            _logger.error("Encryption algorithm "+MD_ALGORITHM+" not found", e);
        }
        if (_isDebug)
        	_logger.debug("Hash value "+hash+" generated for input: "+input);
        
        return hash;
    }
    
    /**
     * Method for encoding a byte array into lowercase hex
     * 
     * @param inputBytes byte[] the bytes to encode
     * @return the hex string, or null if inputBytes is null
     */
    private String hexEncode(byte[] inputBytes) {
    	String hexOut = null;
    	if (inputBytes != null) {
    		StringBuffer result = new StringBuffer();
    		
    		char[] digits = {'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'a', 'b',
                    'c', 'd', 'e', 'f' };
    		
    		// Each byte gives exactly two characters, so a 20-byte SHA-1 digest gives a
    		// 40-character string.
    		for (int idx=0; idx < inputBytes.length; idx++) {
    			byte b = inputBytes[idx];
        		
    			// High nibble first, then low nibble
    	        result.append( digits[ (b&0xf0) >> 4 ] );
    	        // Masking with 0x0f (and 0xf0 on the line above) keeps the index in 0..15 even for
    	        // negative bytes. For example, -1 (0xff) gives "ff".
    	        result.append( digits[ b&0x0f ] );
    		}
    		
    		hexOut = result.toString(); 
    	}
    	return hexOut;
    }

	
	/**
	 * @return isHidden - indicates the item is potentially hidden (determined by the user running the extraction)
	 */
	public boolean isHidden() {
		return _isHidden;
	}
	
	/**
	 * @param hidden indicates the item is potentially hidden (determined by the user running the extraction)
	 */
	public void setIsHidden(boolean hidden) {
		this._isHidden = hidden;
	}
	
	/**
	 * @return The Framework Manager package this object is based on
	 */
	public String getPackageBase() {
		return this._packageBase;
	}
	

	/**
	 * @param base the Framework Manager package this object is based on
	 */
	public void setPackageBase(String base) {
		this._packageBase = base;
	}	
	
	/**
	 * @return The permissions
	 */
	public ContentAuditItemPoliciesItem[] getPolicies() {
		return this._permissions;
	}
	
	/**
	 * @return The permissions as a hash map
	 */
	public HashMap getPermissionsMap() {
		// Null until setPermissionsMap is called; unlike the arrays, the constructor does not
		// initialise it.
		return _permissionsMap;
	}


	/**
	 * Called to set the permissions for the item
	 * @param permissions The permissions
	 */
	public void setPermissions(ContentAuditItemPoliciesItem[] permissions) {
		// A null argument becomes an empty array, keeping getPolicies() non-null.
		if (permissions == null) {
			permissions = new ContentAuditItemPoliciesItem[0];
		}
		this._permissions = permissions;
	}


	/**
	 * Called to set the permissions map for the item
	 * @param permissions The permissions map
	 */
	public void setPermissionsMap(HashMap permissions) {
		if (permissions == null) {
			permissions = new HashMap();
		}
		this._permissionsMap = permissions;
	}
	
	
	/**
	 * Called to add a permission
	 * @param permissions the permission to add
	 */
	public void addPermissions(ContentAuditItemPoliciesItem permissions) {
		
		// A null permission is ignored rather than stored.
		if (permissions == null)
			return;
		
		if (_permissions == null) {
			_permissions = new ContentAuditItemPoliciesItem[1];
			_permissions[0] = permissions;

		} else {

			// The array grows by copying on each add, so n adds cost O(n squared) copies; order of
			// addition is kept.
			ContentAuditItemPoliciesItem[] newPerms = new ContentAuditItemPoliciesItem[_permissions.length + 1];

			for (int i = 0; i < _permissions.length; i++) {
				newPerms[i] = _permissions[i];
			}

			newPerms[_permissions.length] = permissions;

			_permissions = newPerms;
		}
	}
	

	
	/**
	 * @return The target string
	 */
	public String getTarget() {
		return _target;
	}
	
	/**
	 * Setter called to set a target string for this object
	 * @param target
	 */
	public void setTarget(String target) {
		
		_target = target;
	}
	
	/**
	 * @return The URI string
	 */
	public String getUri() {
		return _uri;
	}

	/**
	 * Setter called to set a URI string for this object
	 * @param uri
	 */
	public void setUri(String uri) {

		_uri = uri;
	}
	
	/**
	 * @return Date object reflecting the creation date.
	 */
	public Date getDateCreated() {
		return _dateCreated;
	}

	/**
	 * @return Date object reflecting the modified date.
	 */
	public Date getDateModified() {
		return _dateModified;
	}

	/**
	 * @return int, reflecting how many objects up the container hierachy this object is sourced.
	 */
	public int getDepth() {
		return _depth;
	}

	/**
	 * 
	 * @return String[] of the hierarchy entries
	 */
	public String[] getHierarchy() {
		return _hierarchy;
	}

	/**
	 * @return The hierarchy hash
	 */
	public String getHierarchyHash() {
		return _hierarchyHash;
	}

	/**
	 * @return String representing the Name.
	 */
	public String getItemName() {
		return _itemName;
	}

	/**
	 * @return String representing the search path to the object
	 */
	public String getItemSearchPath() {
		return _itemSearchPath;
	}

	/**
	 * @return String representing the object class
	 */
	public String getObjectClass() {
		
		return _objectClass;
	}

	/**
	 * @return String representing the owner's object Id
	 */
	public String getOwnerId() {
		return _ownerId;
	}

	/**
	 * @return String representing the owner's search path
	 */
	public String getOwnerSp() {
		return _ownerSp;
	}

	/**
	 * @return String representing the parent search path to the object.
	 */
	public String getParentSearchPath() {
		return _parentSearchPath;
	}
	
	/**
	 * @return String representing the store Id of the object
	 */
	public String getItemStoreId() {
		return _itemStoreId;
	}

	/**
	 * @return String representing the parent's store Id
	 */
	public String getParentStoreId() {
		return _parentStoreId;
	}

	/**
	 * The parameters defined on this object (if it is a report etc)
	 * @return The parameters
	 */
	public ContentAuditItemParameter[] getParams() {
		return _params;
	}
	
	/**
 	 * Called to set the parameters defined on this object (if it is a report etc)
	 * @param params The parameters defined on this object, if any
	 */
	public void setParams(ContentAuditItemParameter[] params) {
		if (params == null) {
			params = new ContentAuditItemParameter[0];			
		}
		_params = params;
	}
	
	/**
	 * @return String representing Specification for the object, if any
	 */
	public String getSpecification() {
		return _specification;
	}
	
	/**
	 * Called to set the specification for this object
	 * @param specification Specification for the object, if any
	 */
	public void setSpecification(String specification) {
		_specification = specification;
	}
	
	/**
	 * @param versions Version summary objects
	 */
	public void setVersions(ReportVersionSummary[] versions) {
		if (versions == null) {
			versions = new ReportVersionSummary[0];
		}
		_versions = versions;
	}
	
	/**
	 * @return Version summary objects
	 */
	public ReportVersionSummary[] getVersions() {
		return _versions;
	}
	
	/**
	 * @return The last modified value for the Specification itself, as set by a Content Audit process
	 */
	public int getSpecificationLastModifiedAudit() {
		return _specificationLastModifiedAudit;
	}
	
	/**
	 * @param modifiedDate The last modified value for the Specification itself, as set by a Content Audit process
	 */
	public void setSpecificationLastModifiedAudit(int modifiedDate) {
		this._specificationLastModifiedAudit = modifiedDate;
	}
	
	
	// Members

	private String _hierarchyHash;

	private String _itemSearchPath;
	private String _parentSearchPath;
	private String _itemName;
	private String _itemStoreId;
	private String _parentStoreId;
	private String _objectClass;
	private String _ownerId;
	private String _ownerSp;

	private int _depth;

	private String[] _hierarchy;

	private Date _dateCreated;
	private Date _dateModified;
	private ContentAuditItemPoliciesItem[] _permissions;
	private HashMap _permissionsMap;
	private ContentAuditItemParameter[] _params;
	private ReportVersionSummary[] _versions;

	private String _packageBase;
	private String _target;
	private String _uri;
	private String _specification;
	
	private boolean _isHidden ;
	
	/**
	 * -1 means the value was never set.
	 */
	private int _specificationLastModifiedAudit = -1;

	private static String MD_ALGORITHM = "SHA-1";

	private static final LogEngine _logger = new LogEngine();
	/**
	 * Read once per instance at construction; later changes to the logger's level do not affect
	 * this item.
	 */
	private boolean _isDebug = _logger.isDebugEnabled();
}
