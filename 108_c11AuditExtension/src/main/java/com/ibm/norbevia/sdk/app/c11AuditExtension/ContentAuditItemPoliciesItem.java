/*
 * Records one security policy entry for an object: a security object identifier plus its search
 * path, name and type. It also holds five grant flags and five deny flags, covering execute, read,
 * policy, traverse and write. All ten flags start false. The main constructor requires a non-empty
 * identifier, and the copy constructor duplicates every field of another entry. Grant and deny
 * flags are stored independently, and nothing here reconciles a grant with a deny for the same
 * privilege.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

/**
 * Individual security policy for an object
 */
public class ContentAuditItemPoliciesItem {
	
	/**
	 * Only the identifier is required; search path, name and type stay null until their setters
	 * run.
	 */
	public ContentAuditItemPoliciesItem(String securityObject) throws Exception {

		if (securityObject == null || securityObject.length() == 0) {
			String exMsg = "Invalid (empty) security object search path used to create ContentAuditItemPoliciesItem";
			throw new Exception(exMsg);
		}
		
		this._securityObjectId = securityObject;
	}
	
	/**
	 * Copy constructor
	 * @param item
	 * @throws Exception
	 */
	public ContentAuditItemPoliciesItem(ContentAuditItemPoliciesItem item) throws Exception {
        
        // A null source is rejected with an Exception, rather than failing later when its fields
        // are read.
        if (item == null) {
            String exMsg = "Invalid item (null) is used to clone ContentAuditItemPoliciesItem";
            throw new Exception(exMsg);
        }
        
        // All fourteen fields (four strings, ten flags) are copied, so a field added to this class
        // must also be added here or copies will drop it. Sharing the String references is
        // harmless because Java strings are immutable.
        this._securityObjectId = item._securityObjectId;
        this._securityObjectSp = item._securityObjectSp;
        this._securityObjectName = item._securityObjectName;
        this._securityObjectType = item._securityObjectType;
        this._isGrantExecute = item._isGrantExecute;
        this._isGrantRead = item._isGrantRead;
        this._isGrantPolicy = item._isGrantPolicy;
        this._isGrantTraverse = item._isGrantTraverse;
        this._isGrantWrite = item._isGrantWrite;
        this._isDenyExecute = item._isDenyExecute;
        this._isDenyRead = item._isDenyRead;
        this._isDenyPolicy = item._isDenyPolicy;
        this._isDenyTraverse = item._isDenyTraverse;
        this._isDenyWrite = item._isDenyWrite;
        
	}

	/**
	 * @return true if the execute privilege is denied
	 */
	public boolean isDenyExecute() {
		return _isDenyExecute;
	}
	
	/**
	 * Setter called to tell the policy execute is denied
	 * @param denyExecute
	 */
	public void setIsDenyExecute(boolean denyExecute) {

		_isDenyExecute = denyExecute;
	}
	
	/**
	 * @return true if the set policy privilege is denied
	 */
	public boolean isDenyPolicy() {
		return _isDenyPolicy;
	}	

	/**
	 * Setter called to tell the policy set policy is denied
	 * @param denyPolicy
	 */
	public void setIsDenyPolicy(boolean denyPolicy) {

		_isDenyPolicy = denyPolicy;
	}
	
	/**
	 * The deny flag is read on its own; a true result says nothing about isGrantRead, which can
	 * also be true.
	 */
	public boolean isDenyRead() {
		return _isDenyRead;
	}
	

	public void setIsDenyRead(boolean denyRead) {

		_isDenyRead = denyRead;
	}

	public boolean isDenyTraverse() {
		return _isDenyTraverse;
	}

    public void setIsDenyTraverse(boolean denyTraverse) {

        _isDenyTraverse = denyTraverse;
    }

    public boolean isDenyWrite() {
        return _isDenyWrite;
    }

    public void setIsDenyWrite(boolean denyWrite) {

        _isDenyWrite = denyWrite;
    }

    public boolean isGrantExecute() {
        return _isGrantExecute;
    }

    public void setIsGrantExecute(boolean grantExecute) {

        _isGrantExecute = grantExecute;
    }
    
    /**
     * Sets all five grant flags to the same value but leaves every deny flag as it was. For
     * example, setIsGrantAll(true) after setIsDenyWrite(true) leaves write both granted and
     * denied.
     */
    public void setIsGrantAll(boolean grant) {
    	_isGrantExecute = grant;
    	_isGrantRead = grant;
    	_isGrantPolicy = grant;
    	_isGrantWrite = grant;
    	_isGrantTraverse = grant;    	
    }

    public boolean isGrantPolicy() {
        return _isGrantPolicy;
    }

    public void setIsGrantPolicy(boolean grantPolicy) {

        _isGrantPolicy = grantPolicy;
    }

    public boolean isGrantRead() {
        return _isGrantRead;
    }

    public void setIsGrantRead(boolean grantRead) {

        _isGrantRead = grantRead;
    }

    public boolean isGrantTraverse() {
        return _isGrantTraverse;
    }

    public void setIsGrantTraverse(boolean grantTraverse) {

        _isGrantTraverse = grantTraverse;
    }

    public boolean isGrantWrite() {
        return _isGrantWrite;
    }

    public void setIsGrantWrite(boolean grantWrite) {

        _isGrantWrite = grantWrite;
    }
	
    /**
     * @return String identifying the security object.
     */
    public String getSecurityObjectId() {
        return _securityObjectId;
    }
    
    public String getSecurityObjectSp() {
        return _securityObjectSp;
    }


    /**
     * Unlike the constructor, this setter performs no emptiness check, so any string, including
     * null, is stored.
     */
    public void setSecurityObjectId(String objectId) {
        this._securityObjectId = objectId;
    }
    
    public void setSecurityObjectSp(String objectSp) {
        this._securityObjectSp = objectSp;
    }

	public String getSecurityObjectName() {
		
		return _securityObjectName;
	}

	public String getSecurityObjectType() {
		
		return _securityObjectType;
	}
	
	public void setSecurityObjectName(String objectName) {
		
		_securityObjectName = objectName;
	}

	public void setSecurityObjectType(String objectType) {
		
		_securityObjectType = objectType;
	}


	// Fields
	private String _securityObjectId;
	private String _securityObjectSp;    
	private String _securityObjectName;
	private String _securityObjectType;
	
	/**
	 * A newly built entry grants nothing until a grant setter or setIsGrantAll runs.
	 */
	private boolean _isGrantExecute = false;
	private boolean _isGrantRead  = false;
	private boolean _isGrantPolicy  = false;
	private boolean _isGrantTraverse  = false;
	private boolean _isGrantWrite  = false;
	
	/**
	 * Deny flags likewise start false and only change through their own setters or the copy
	 * constructor.
	 */
	private boolean _isDenyExecute  = false;
	private boolean _isDenyRead  = false;
	private boolean _isDenyPolicy  = false;
	private boolean _isDenyTraverse  = false;
	private boolean _isDenyWrite  = false;
	

}
