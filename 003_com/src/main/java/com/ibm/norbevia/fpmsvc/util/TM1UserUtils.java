/*
 * Builds a UserInfo whose name, email and id fields all hold the given token, with no lookup.
 */
package com.ibm.norbevia.fpmsvc.util;

import com.ibm.norbevia.fpmsvc.bean.UserInfo;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;

import java.util.List;

public class TM1UserUtils implements IUserUtils {
	@Override
	public UserInfo getUserInfo(String userToken) throws FPMSVCException {
		UserInfo userInfo=new UserInfo();
		userInfo.setClientName(userToken);
		userInfo.setEmail(userToken);
		userInfo.setGivenName(userToken);
		userInfo.setSurname(userToken);
		userInfo.setNotificationEMail(userToken);
		userInfo.setClientId(userToken);
		userInfo.setDefaultName(userToken);
		return userInfo;
	}
	@Override
	public String logon(String identity) throws FPMSVCException {
		// Returns null for any identity, so callers get no logon result.
		return null;
	}
	@Override
	public List<UserInfo> getUserInfos(String userToken) throws FPMSVCException {
		// Returns null rather than a list for any token.
		return null;
	}
}
