// Stand-in for the content manager's AAA interface access request record.
package com.norbevia.CAM;

/**
 * One access check of a bulk request: the object's policy blob, the permission asked for and the
 * object's owner; the bridge answers in nAccess (0 granted, 1 denied).
 */
public class AAA_AznRequest_t {

    public byte[] PolicyBlob;

    public String sPermission;

    public String sObjectOwnerCAMID;

    public int nAccess;
}
