/*
 * Serializable carrier for SSL certificate material. The constructor reads the certificate
 * authority file into a byte array, and the revocation list file too when one is given, keeping a
 * trimmed file name for each; the certificate ID is stored as passed. Values are exposed only
 * through getters.
 */
package com.ibm.norbevia.fpmsvc.bean;

import com.norbevia.ccl4j.util.CCLFileUtils;

import java.io.File;
import java.io.Serializable;

public final class SSLInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String _strCertificateAuthority = null;
	private String _strCertificateID = null;
	private String _strCertificateRevocationList = null;
	private byte[] _baCertificateAuthority = null;
	private byte[] _baCertificateRevocationList = null;
	
	public SSLInfo()
	{
	}
	
	public SSLInfo(String strCertificateAuthority, String strCertificateID, String strCertificateRevocationList)
	{
		// lastIndexOf gives -1 when there is no separator, which Math.max clamps to 0 so the whole
		// string is kept; otherwise the separator stays, e.g. "/etc/ca.pem" gives "/ca.pem".
		_strCertificateAuthority = strCertificateAuthority.substring(Math.max(0, strCertificateAuthority.lastIndexOf(File.separator)));
		_strCertificateID = strCertificateID;
		
		_baCertificateAuthority = CCLFileUtils.getBytes(strCertificateAuthority);
		if (strCertificateRevocationList != null)
		{
			_strCertificateRevocationList = strCertificateRevocationList.substring(Math.max(0, strCertificateRevocationList.lastIndexOf(File.separator)));
			_baCertificateRevocationList = CCLFileUtils.getBytes(strCertificateRevocationList);
		}
	}

	public String getCertificateAuthority()
	{
		return _strCertificateAuthority;
	}
	
	public byte[] getCertificateAuthorityData()
	{
		return _baCertificateAuthority;
	}
	
	public String getCertificateID()
	{
		return _strCertificateID;
	}
	
	public String getCertificateRevocationList()
	{
		return _strCertificateRevocationList;
	}
	
	public byte[] getCertificateRevocationListData()
	{
		return _baCertificateRevocationList;
	}
}
