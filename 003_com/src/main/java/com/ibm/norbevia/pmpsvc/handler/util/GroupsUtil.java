package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.planning.api.interfaces.read.ITableRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.common.util.MDXQueryUtil;
import com.norbevia.planning.data.cell.Cell;
import com.norbevia.planning.data.client.Group;
import com.norbevia.planning.data.client.User;
import com.norbevia.planning.data.model.attributes.MemberAttributes;
import com.norbevia.planning.data.model.identifiers.MemberID;
import com.norbevia.planning.exception.ServerConnectionLostException;
import com.norbevia.pmta.api.modelmanagement.model.Application;
import com.norbevia.pmta.utilities.IDHelper;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.fpmsvc.bean.GroupInfo;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.bean.Groups;
import com.ibm.norbevia.pmpsvc.bean.TM1Object;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;
import com.ibm.norbevia.pmpsvc.session.PMPSVCSession;
import com.ibm.norbevia.tm1.Server;
import com.ibm.norbevia.tm1.TM1Exception;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is an utility class for CAM Groups (used by security)
 *
 */
public class GroupsUtil {

	/** Logger */
	private static Logger _logger = Logger.getLogger(GroupsUtil.class);

	/**
	 * Return the server's groups, for the given server name
	 * <p>
	 *
	 * This method assumes the following:
	 *
	 * <ol>
	 * <li>Must be admin, and exist in CAM</li>
	 * </ol>
	 *
	 * @param pmpsvcSession
	 *            Service Session retrieved from a TM1 session for the user.
	 * @param serverName
	 *            Name of this server in CAM
	 */
	public static Group[] getGroupsInfo(PMPSVCSession pmpsvcSession, String serverName) throws FPMSVCException,
			PMPSVCException {
		// The loop below retries the whole operation after a lost connection. It has no limit, so
		// a server that stays unreachable keeps it looping.
		Group[] groups = null;
		boolean bLostConnection = false;
		do {
			bLostConnection = false;

			// Fetching the application and using it happen under the session's sync object, so a
			// concurrent closeApplication cannot run between them.
			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				try {
					IApplication app = pmpsvcSession.getApplication(serverName);

					// The admin check runs inside the retry loop, after the application has been
					// fetched. A non-admin caller therefore still triggers getApplication before
					// being refused.
					if (!pmpsvcSession.isAdmin(true)) {
						if (_logger.isInfoEnabled()) {
							_logger.info("getGroupsInfo - admin user required but caller("
									+ pmpsvcSession.getUserName() + ") is not admin");
						}

						throw new PMPSVCException(PlanningServiceExceptionCode.NO_PERMISSION,
								pmpsvcSession.getProductLocale());
					}

					List<Group> groupList = app.getSecurity().getGroups(true);
					groups = groupList.toArray(new Group[groupList.size()]);

				} catch (ServerConnectionLostException ex) {
					_logger.error("getGroupsInfo connection lost exception raised.", ex);
					// Closing the application makes the next pass through the loop get a fresh
					// connection rather than reuse the broken one.
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			}
		} while (bLostConnection);

		return groups;
	}

	/**
	 * Return the names of the users in the given group, for the given server name
	 *
	 * @param pmpsvcSession
	 *            Service Session retrieved from a TM1 session for the user.
	 * @param serverName
	 *            Name of this server in CAM
	 * @param groupToken
	 *            Group token to find users in.
	 */
	public static String[] findUsersInGroup(PMPSVCSession pmpsvcSession, String serverName, String groupToken)
			throws FPMSVCException, PMPSVCException {
		String[] users = null;
		boolean bLostConnection = false;
		do {
			bLostConnection = false;

			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				try {
					IApplication app = pmpsvcSession.getApplication(serverName);

					// This calls the IApplication overload, which returns an empty list when the
					// query does not have exactly one column, so an empty array is returned.
					List<String> userList = GroupsUtil.findUsersInGroup(app, groupToken);
					users = userList.toArray(new String[userList.size()]);
				} catch (ServerConnectionLostException ex) {
					_logger.error("getGroupsInfo connection lost exception raised.", ex);
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			}
		} while (bLostConnection);

		return users;
	}

	/**
	 * Returns the groups the given user is assigned to on the TM1 server.
	 */
	public static String[] getUserGroups(PMPSVCSession pmpsvcSession, String serverName, String userNM)
			throws TM1Exception, FPMSVCException {

		boolean bLostConnection = false;
		do {
			bLostConnection = false;

			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				try {
					IApplication app = pmpsvcSession.getApplication(serverName);
					Server tm1Server = ((Application) app).getServer();
					// Returning from inside the loop means the null return at the end is reached
					// only if the loop exits without a result, which this code never does.
					return tm1Server.listAssignedGroups(userNM);
				} catch (ServerConnectionLostException ex) {
					_logger.error("getGroupsInfo connection lost exception raised.", ex);
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			}
		} while (bLostConnection);

		return null;
	}

	/**
	 * Return the captions of the users in the given group, or an empty list if the
	 * group query does not return exactly one column.
	 *
	 * @param application
	 *            Application to query.
	 * @param groupToken
	 *            Group token to find users in.
	 */
	public static List<String> findUsersInGroup(IApplication application, String groupToken) {
		CCLCheck.nonNull(application);
		CCLCheck.nonNull(groupToken);
		IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(
				application,
				"}ClientGroups",
				"{" + IDHelper.makeBracketedName(new String[] { "}Groups",
						groupToken
				}) + "}",
				"[}Clients].members");

		CCLCheck.nonNull(resultSetRead);
		ITableRead tableRead = resultSetRead.getTable();
		CCLCheck.nonNull(tableRead);

		List<MemberAttributes> columnMemberList = PmtaCubeUtil.listColumnMembers(resultSetRead);
		CCLCheck.nonNull(columnMemberList);
		// The column set names one group, so anything other than exactly one column means the
		// group was not resolved. The method then returns an empty list.
		if (columnMemberList.size() != 1) {
			return new ArrayList<String>();
		}
		List<MemberAttributes> rowMemberList = PmtaCubeUtil.listRowMembers(resultSetRead);
		CCLCheck.nonNull(rowMemberList);
		// This argument is a boxed Boolean and is never null, so the check always passes. An empty
		// row list simply yields an empty result.
		CCLCheck.nonNull(rowMemberList.size() > 0);

		List<String> users = new ArrayList<String>();
		for (int j = 0; j < rowMemberList.size(); ++j) {
			MemberAttributes userMember = rowMemberList.get(j);
			CCLCheck.nonNull(userMember);

			// The row index j is assumed to match the order of rowMemberList. A non-empty cell
			// marks a user who belongs to the group.
			Cell cell = tableRead.getCell(j, 0);
			CCLCheck.nonNull(cell);

			String value = cell.getValue().getTextValue();
			// If getTextValue returns null, this comparison throws a NullPointerException.
			if (!value.equals("")) {
				users.add(userMember.getDisplayInformation().getCaption());
			}
		}
		return users;
	}

	/**
	 * Same query and membership rule as findUsersInGroup, but it returns each user's GUID and
	 * caption. It returns null unless the query has exactly one column.
	 */
	public static List<TM1Object> findUsersInfoInGroup(IApplication application, String groupToken) {
		CCLCheck.nonNull(application);
		CCLCheck.nonNull(groupToken);
		IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(
			application,
			"}ClientGroups",
			"{" + IDHelper.makeBracketedName(new String[] { "}Groups", groupToken }) + "}",
			"[}Clients].members");

		CCLCheck.nonNull(resultSetRead);
		ITableRead tableRead = resultSetRead.getTable();
		CCLCheck.nonNull(tableRead);

		List<MemberAttributes> columnMemberList = PmtaCubeUtil.listColumnMembers(resultSetRead);
		CCLCheck.nonNull(columnMemberList);
		if (columnMemberList.size() != 1) {
			return null;
		}
		List<MemberAttributes> rowMemberList = PmtaCubeUtil.listRowMembers(resultSetRead);
		CCLCheck.nonNull(rowMemberList);
		CCLCheck.nonNull(rowMemberList.size() > 0);

		List<TM1Object> users = new ArrayList<TM1Object>();
		for (int j = 0; j < rowMemberList.size(); ++j) {
			MemberAttributes userMember = rowMemberList.get(j);
			CCLCheck.nonNull(userMember);

			Cell cell = tableRead.getCell(j, 0);
			CCLCheck.nonNull(cell);

			String value = cell.getValue().getTextValue();
			if (!value.equals("")) {
				// The element ID is cast to MemberID to read the GUID. A different ID type would
				// throw a ClassCastException.
				users.add(new TM1Object(((MemberID) userMember.getElementID()).getGuid(), userMember
						.getDisplayInformation().getCaption()));
			}
		}
		return users;
	}

	/**
	 * Gets all users of the server; the given {@link Group}s are not used.
	 *
	 * @param pmpsvcSession
	 * @param serverName
	 * @param groups
	 */
	public static List<User> getUsersForGroups(PMPSVCSession pmpsvcSession, String serverName, Group[] groups)
			throws FPMSVCException, PMPSVCException {
		boolean bLostConnection = false;
		List<User> userList = null;
		do {
			bLostConnection = false;

			synchronized (pmpsvcSession.getApplicationSyncObject()) {
				try {
					IApplication app = pmpsvcSession.getApplication(serverName);
					// The groups argument plays no part, and every user of the server is returned.
					userList = app.getSecurity().getUsers();

				} catch (ServerConnectionLostException ex) {
					_logger.error("getGroupsInfo connection lost exception raised.", ex);
					pmpsvcSession.closeApplication();
					bLostConnection = true;
				}
			}
		} while (bLostConnection);

		return userList;
	}

	/**
	 * Takes a list of {@link NodeSecurityInformation} and returns another one, by converting
	 * {@link NodeSecurityInformation#getUserId()} into the respective {@link Group} display name. Any group ID that is
	 * not mapped into the map created from given {@link Group} arrays will keep the given data, meaning no conversion
	 * is done here.
	 *
	 * @param securityList
	 * @param groups
	 */
	public static List<NodeSecurityInformation> convertCamToName(List<NodeSecurityInformation> securityList,
			Group[] groups) throws PMPSVCException {
		Map<String, String> camToDisplayMap = new HashMap<String, String>();
		// If two groups share an ID, the later one's display name wins.
		for (int i = 0; i < groups.length; i++) {
			Group group = groups[i];
			camToDisplayMap.put(group.getId(), group.getDisplayName());
		}
		List<NodeSecurityInformation> convertedList = new ArrayList<NodeSecurityInformation>(securityList.size());
		for (Iterator<NodeSecurityInformation> iter = securityList.iterator(); iter.hasNext();) {
			NodeSecurityInformation info = iter.next();
			String groupCamId = info.getUserId();
			String groupDisplayName = camToDisplayMap.get(groupCamId);
			// IDs with no matching group pass through unchanged, so user entries and unknown
			// groups keep their original value.
			if (groupDisplayName == null) {
				groupDisplayName = groupCamId;
			}

			NodeSecurityInformation converted = new NodeSecurityInformation(info.getNodeId(), groupDisplayName, info
					.getUserRights(), info.getReviewDepth(), info.getViewDepth());
			convertedList.add(converted);
		}
		return convertedList;
	}

	public static String getCAMEveryoneInvariantName(PMPSVCSession pmpsvcSession, String serverName)
			throws FPMSVCException, PMPSVCException {
		// If the Everyone group is not found, this CAMID string itself is returned in place of a
		// display name.
		String camidEveryone = "CAMID(\"::Everyone\")";
		Group[] groups = getGroupsInfo(pmpsvcSession, serverName);
		// The CAMID is compared ignoring case.
		for (int i = 0; i < groups.length; i++) {
			Group group = groups[i];
			if (camidEveryone.equalsIgnoreCase(group.getId())) {
				return group.getDisplayName();
			}
		}
		return camidEveryone;
	}

	/**
	 * Extracts the {@link Group}'s display names, sorted with the Collator of the given locale.
	 *
	 * @param groups
	 * @param locale
	 */
	public static String[] extractSortedGroupNames(Group[] groups, Locale locale) {
		String[] groupNames = new String[groups.length];
		for (int g = 0; g < groups.length; g++) {
			groupNames[g] = groups[g].getDisplayName();
		}
		Collator collator = Collator.getInstance(locale);
		// The collator sorts names by the given locale's rules rather than by raw character order.
		Arrays.sort(groupNames, collator);
		return groupNames;
	}

	/**
	 * Checks the {@link NodeSecurityInformation}'s user IDs against the display names of the given {@link Group}s
	 * and returns the matching groups as {@link Groups}.
	 *
	 * @param securityList
	 * @param groups
	 */
	static public Groups getCAMGroups(List<NodeSecurityInformation> securityList, Group[] groups) {
		List<Group> groupsList = new ArrayList<Group>();
		Map<String, Group> camToDisplayMap = new HashMap<String, Group>();
		// The map is keyed by display name, so entries whose user ID holds a group display name
		// match here. Groups that share a display name collapse, and the last one wins.
		for (int i = 0; i < groups.length; i++) {
			Group group = groups[i];
			camToDisplayMap.put(group.getDisplayName(), group);
		}
		for (Iterator<NodeSecurityInformation> iter = securityList.iterator(); iter.hasNext();) {
			NodeSecurityInformation info = iter.next();
			String groupCamId = info.getUserId();
			// One GroupInfo is added per matching entry, so duplicate entries produce duplicate
			// groups.
			if (camToDisplayMap.containsKey(groupCamId)) {
				Group group = camToDisplayMap.get(groupCamId);
				groupsList.add(group);
			}
		}
		GroupInfo[] groupBeans = new GroupInfo[groupsList.size()];
		for (int i = 0; i < groupsList.size(); i++) {
			Group group = groupsList.get(i);
			GroupInfo groupInfo = new GroupInfo();
			// The display name fills both the default name and the group name.
			groupInfo.setDefaultName(group.getDisplayName());
			groupInfo.setGroupId(group.getId());
			groupInfo.setGroupName(group.getDisplayName());
			groupBeans[i] = groupInfo;
		}
		return new Groups(groupBeans, null);
	}
}
