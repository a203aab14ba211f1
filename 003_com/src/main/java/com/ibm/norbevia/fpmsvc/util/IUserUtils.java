package com.ibm.norbevia.fpmsvc.util;

import com.ibm.norbevia.fpmsvc.bean.UserInfo;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;

import java.util.List;

public interface IUserUtils
{
	/**
	 * Returns details for the user named by the token, such as a search path.
	 */
	public abstract UserInfo getUserInfo(String userToken) throws FPMSVCException;
	public abstract List<UserInfo> getUserInfos(String userToken) throws FPMSVCException;
	/**
	 * logon using supplied identity. For CAM the identity is of format UserName:Password:Namespace.
	 * Returns the SDK session credentials. 
	 * 
	 * @param identity 
	 * @return session credentials
	 * @throws FPMSVCException
	 */
	public abstract String logon(String identity) throws FPMSVCException;
}
