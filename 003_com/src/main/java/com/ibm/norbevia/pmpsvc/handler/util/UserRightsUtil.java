package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.message.CCLMsgParam;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.pmta.api.modelmanagement.SecurityMode;
import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.application.security.Rights;
import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.fpmsvc.util.FileUtil;
import com.ibm.norbevia.pmpsvc.bean.NodeSecurity;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningUserRight;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.Problem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Parses, validates and writes user rights information
 */
public class UserRightsUtil {

	public static final String LINE_BREAK = "\r\n"; //$NON-NLS-1$

	public static final String NAMESPACE_SEP = "\\"; //$NON-NLS-1$

	public static final String COLUMN_SEPARATOR = "\t"; //$NON-NLS-1$

	public static final String COLUMN_NODE_NONE = "--"; //$NON-NLS-1$

	public static final String COLUMN_DEPTH_NONE = COLUMN_NODE_NONE;

	public static final String COLUMN_DEPTH_ALL = "ALL"; //$NON-NLS-1$

	public static final String COLUMN_DEFAULT_CamNamespaceName = COLUMN_NODE_NONE;

	public static final String COLUMN_DEFAULT_CamObjectType = "Group"; //$NON-NLS-1$

	public static final String[] COLUMNS = { "EListItemName", "CamObjectName", "EListItemUserRights", //$NON-NLS-2$ //$NON-NLS-1$ //$NON-NLS-3$
			"CamNamespaceName", "CamObjectType", "ViewDepth", "ReviewDepth" //$NON-NLS-2$ //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$
	};

	public static class UserRightsParseException extends Exception {

		private static final long serialVersionUID = 1L;

		public List<IProblem> problems;

		public UserRightsParseException(List<IProblem> problems) {
			this.problems = problems;
		}

		@Override
		public String getMessage() {
			StringBuffer buf = new StringBuffer("Error parsing user rights:"); //$NON-NLS-1$
			for (IProblem problem : problems) {
				buf.append('\n').append(problem.toString());
			}
			buf.append('\n');
			return buf.toString();
		}

	}

	private UserRightsUtil() {
	}

	/** 
	 * Checks that the file is not empty.
	 * @param fileContent
	 * @param resource
	 * @return number of BOM bytes found at the start of the content
	 * @throws UserRightsParseException if the content is empty
	 */
	public static int checkFileContent(byte[] fileContent,
			CCLResource resource) throws UserRightsParseException {
		if (fileContent.length == 0) {
			List<IProblem> problems = new ArrayList<IProblem>();
			Problem problem = new Problem(IProblem.Type.ERROR,
					resource.get("ui.sec.validation.failed"),//$NON-NLS-1$
					""); //$NON-NLS-1$
			problems.add(problem);
			throw new UserRightsParseException(problems);
		}
		int iBOMBytes = FileUtil.testForBOM(fileContent);
		return iBOMBytes;
	}

	/**
	 * Reads tab-separated user rights from a reader.
	 * 
	 * @param reader
	 *            used to read data from
	 * @param resource
	 *            used to get strings for presentation in case of validation
	 *            problems
	 * @return the parsed node securities
	 * @throws IOException
	 * @throws UserRightsParseException
	 *             if no valid line was found
	 */
	public static NodeSecurity[] readUserRights(Reader reader,
			CCLResource resource) throws IOException,
			UserRightsParseException {
		HashMap<NodeSecurity[], List<IProblem>> userRightsInfo = readUserRights(
				reader, COLUMN_SEPARATOR, 0, resource);
		return userRightsInfo.keySet().iterator().next();
	}

	/**
	 * Reads tab-separated user rights from a reader skipping some lines.
	 * 
	 * @param reader
	 *            used to read data from
	 * @param skipLineCount
	 *            number of lines to skip
	 * @param resource
	 *            used to get strings for presentation in case of validation
	 *            problems
	 * @return the parsed node securities mapped to the validation problems, if any
	 * @throws IOException
	 * @throws UserRightsParseException
	 *             if no valid line was found
	 */
	public static HashMap<NodeSecurity[], List<IProblem>> readUserRights(
			Reader reader, int skipLineCount, CCLResource resource)
			throws IOException, UserRightsParseException {
		return readUserRights(reader, COLUMN_SEPARATOR, skipLineCount, resource);
	}

	/**
	 * Reads user rights from a reader skipping some lines.
	 * 
	 * @param reader
	 *            used to read data from
	 * @param columnSeparator
	 *            strings used to separate columns
	 * @param skipLineCount
	 *            number of lines to skip
	 * @param resource
	 *            used to get strings for presentation in case of validation
	 *            problems
	 * @return the parsed node securities mapped to the validation problems, if any
	 * @throws IOException
	 * @throws UserRightsParseException
	 *             if no valid line was found
	 */
	public static HashMap<NodeSecurity[], List<IProblem>> readUserRights(
			Reader reader, String columnSeparator, int skipLineCount,
			CCLResource resource) throws IOException,
			UserRightsParseException {
		CCLCheck.nonNull(reader);
		CCLCheck.nonNull(columnSeparator);
		List<NodeSecurity> nodeSecurityList = new ArrayList<NodeSecurity>();
		BufferedReader bufferedReader = new BufferedReader(reader);
		String line = null;
		NodeSecurity nodeSecurity = null;
		List<IProblem> problems = new ArrayList<IProblem>();
		int lineNumber = 0;
		// Reading stops at the first empty line as well as at end of input, so any rows after a
		// blank line are silently ignored.
		while ((line = bufferedReader.readLine()) != null
				&& line.length() != 0) {
			lineNumber++;
			// The first non-skipped line counts as a header only when it is line 1 and starts with
			// the first two tab-joined column names; with skipLineCount of 0 a headerless file
			// parses its first row as data.
			if (lineNumber <= skipLineCount
					|| (lineNumber == 1 && line.startsWith(COLUMNS[0]
							+ COLUMN_SEPARATOR + COLUMNS[1]))) { // header line
				continue;
			}

			String lineStr = String.format("%3d", lineNumber); //$NON-NLS-1$
			String location = getStr(resource, "ui.sec.validation.line",//$NON-NLS-1$
					lineStr);

			// A bad line does not abort the read: its message is recorded with the line location
			// and parsing continues with the next line.
			try {
				nodeSecurity = parseLine(line, columnSeparator, location,
						resource);
				nodeSecurityList.add(nodeSecurity);
			} catch (Exception e) {
				Problem problem = new Problem(IProblem.Type.ERROR,
						e.getMessage(), location);
				problems.add(problem);
			}
		}
		// Input with no data lines at all, such as a lone header, gets a generic failure problem
		// so the caller never receives an empty result without a reason.
		if (problems.size() == 0 && nodeSecurityList.size() == 0) {
			Problem problem = new Problem(IProblem.Type.ERROR,
					getStr(resource, "ui.sec.validation.failed"),//$NON-NLS-1$
					""); //$NON-NLS-1$
			problems.add(problem);

		}
		
		// Problems are thrown only when no line parsed; with at least one good line the problems
		// are returned alongside the results instead.
		if (problems.size() > 0 && nodeSecurityList.size() == 0) {
			throw new UserRightsParseException(problems);
		}
		
		// The map always holds exactly one entry, the parsed array keyed to its problem list,
		// which is why the two-argument overload can take the first key.
		HashMap<NodeSecurity[], List<IProblem>> ret = new HashMap<NodeSecurity[], List<IProblem>>();
		ret.put(nodeSecurityList.toArray(new NodeSecurity[0]), problems);

		return ret;
	}

	private static NodeSecurity parseLine(String line, String columnSeparator,
			String location, CCLResource resource) throws Exception {
		// StringTokenizer merges consecutive separators and drops empty fields, so an empty column
		// shifts the later ones and usually fails the column count check.
		StringTokenizer stringTokenizer = new StringTokenizer(line,
				columnSeparator);
		List<String> tokenList = new ArrayList<String>();
		while (stringTokenizer.hasMoreTokens()) {
			tokenList.add(stringTokenizer.nextToken());
		}
		// Five columns means no depth columns, and depths are then derived from the right; seven
		// columns give explicit view and review depths.
		if (tokenList.size() != 5 && tokenList.size() != 7) {
			throw new Exception(getStr(resource,
					"ui.sec.validation.invalid_columns")); //$NON-NLS-1$
		}
		String node = tokenList.get(0).replaceAll("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String group = tokenList.get(1).replaceAll("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String rightStr = tokenList.get(2).replaceAll("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Rights userRight;
		try {
			userRight = PlanningUserRight.valueOf(rightStr.toUpperCase())
					.toRights();
			rightStr = userRight.toString();
		} catch (Exception e) {
			throw new Exception(getStr(resource,
					"ui.sec.validation.invalid_right", rightStr)); //$NON-NLS-1$
		}
		// The namespace column is read only when a resource is given, a resource manager exists
		// and security mode is CAM; otherwise the fourth column is ignored.
		if (resource != null
				&& 
				com.ibm.norbevia.fpmsvc.config.FPMConfig
				.getResourceManager() != null // Authentication is supported
				&& com.ibm.norbevia.fpmsvc.config.FPMConfig
				.getSecurityMode() == SecurityMode.CAM)
		{ // CAM namespace is supported
			String namespace = tokenList.get(3).replaceAll("\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (namespace.length() == 0) {
				throw new Exception(getStr(resource,
						"ui.sec.validation.invalid_CamNamespaceName")); //$NON-NLS-1$
			}
			// The default marker means no namespace; any other value is joined to the group, for
			// example "NS" and "Planners" give "NS\Planners".
			if (!COLUMN_DEFAULT_CamNamespaceName.equals(namespace)) { // CAM Namespace is included
				group = namespace + NAMESPACE_SEP + group;
			}
		}
		int viewDepth;
		int reviewDepth;
		if (tokenList.size() == 7) {
			String viewStr = tokenList.get(5).replaceAll("\"", "") //$NON-NLS-1$ //$NON-NLS-2$
					.trim();
			viewDepth = stringToDepth(resource, viewStr);
			String reviewStr = tokenList.get(6)
					.replaceAll("\"", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
			reviewDepth = stringToDepth(resource, reviewStr);
		}
		else {
			// Defaults for five-column rows: EDIT has no depths, VIEW sees all with no review,
			// REJECT and SUBMIT see and review all.
			switch (userRight) {
			case EDIT:
				viewDepth = reviewDepth = NodeSecurityInformation.DEPTH_NONE;
				break;
			case VIEW:
				viewDepth = NodeSecurityInformation.DEPTH_ALL;
				reviewDepth = NodeSecurityInformation.DEPTH_NONE;
				break;
			case REJECT:
			case SUBMIT:
				viewDepth = reviewDepth = NodeSecurityInformation.DEPTH_ALL;
				break;
			default:
				throw new IllegalStateException(getStr(resource,
						"ui.sec.validation.invalid_right", userRight //$NON-NLS-1$
								.toString()));
			}
		}
		// Review depth is passed before view depth.
		return new LocationNodeSecurity(group, node, rightStr, reviewDepth,
				viewDepth, location);
	}

	private static int stringToDepth(CCLResource resource, String depthStr)
			throws Exception {
		// Besides the ALL and "--" markers, any integer is accepted, including negative ones.
		if (COLUMN_DEPTH_ALL.equals(depthStr)) {
			return NodeSecurityInformation.DEPTH_ALL;
		}
		if (COLUMN_DEPTH_NONE.equals(depthStr)) {
			return NodeSecurityInformation.DEPTH_NONE;
		}
		try {
			return Integer.valueOf(depthStr);
		} catch (Exception e) {
			throw new Exception(getStr(resource,
					"ui.sec.validation.invalid_depth", depthStr)); //$NON-NLS-1$
		}
	}

	/**
	 * Writes user rights in tab-separated format.
	 * 
	 * @param writer
	 *            used to write data to
	 * @param securities
	 *            to be stored
	 * @throws IOException
	 */
	public static void writeUserRights(Writer writer,
			NodeSecurity[] securities)
			throws IOException {
		CCLCheck.nonNull(writer, securities);

		writer.write(COLUMNS[0]);
		for (int i = 1; i < COLUMNS.length; i++) {
			writer.write(COLUMN_SEPARATOR);
			writer.write(COLUMNS[i]);
		}
		writer.write(LINE_BREAK);

		for (NodeSecurity security : securities) {
			writer.write(nodeToString(security.getNode()));
			writer.write(COLUMN_SEPARATOR);
			String group = security.getUser();
			String namespace = COLUMN_DEFAULT_CamNamespaceName;
			// Splitting mirrors the read side: the namespace is taken off only under the same CAM
			// condition used when parsing.
			if (
					com.ibm.norbevia.fpmsvc.config.FPMConfig
					.getResourceManager() != null // Authentication is supported
					&& com.ibm.norbevia.fpmsvc.config.FPMConfig
							.getSecurityMode() == SecurityMode.CAM) { // CAM Namespace is supported
				int idx = group.indexOf(NAMESPACE_SEP);
				String tmp = group;
				// The separator must come after at least two characters and before the last, so
				// "A\x" or "NS\" keep the whole value as the group and "--" as namespace.
				if (idx > 1 && idx < tmp.length() - 1) {
					namespace = tmp.substring(0, idx);
					group = tmp.substring(idx + 1);
				}
			}
			writer.write(group);
			writer.write(COLUMN_SEPARATOR);
			Rights userRight = Rights.valueOf(security.getRight());
			PlanningUserRight planningUserRight = PlanningUserRight
					.fromRights(userRight);
			writer.write(planningUserRight.toString());
			writer.write(COLUMN_SEPARATOR);
			writer.write(namespace);
			writer.write(COLUMN_SEPARATOR);
			writer.write(COLUMN_DEFAULT_CamObjectType);
			writer.write(COLUMN_SEPARATOR);
			String viewStr = depthToString(security.getViewDepth());
			String reviewStr = depthToString(security.getReviewDepth());
		
			// Written depths are overridden by the right, so EDIT rows always write "--" for both
			// and VIEW rows always write "--" for review, whatever the stored values.
			switch (userRight) {
			case EDIT:
				viewStr = COLUMN_DEPTH_NONE;
				reviewStr = COLUMN_DEPTH_NONE;
				break;
			case VIEW:
				reviewStr = COLUMN_DEPTH_NONE;
				break;
			case REJECT:
			case SUBMIT:
				break;
			default:
				throw new IllegalStateException("Unknown uer right: " //$NON-NLS-1$
						+ userRight);
			}
			writer.write(viewStr);
			writer.write(COLUMN_SEPARATOR);
			writer.write(reviewStr);

			writer.write(LINE_BREAK);
		}
	}

	private static String nodeToString(String node) {
		if (!CCLCheck.isValidString(node)) {
			return COLUMN_NODE_NONE;
		}
		return node;
	}

	private static String depthToString(int depth) {
		if (depth == NodeSecurityInformation.DEPTH_ALL) {
			return COLUMN_DEPTH_ALL;
		}
		if (depth == NodeSecurityInformation.DEPTH_NONE) {
			return COLUMN_DEPTH_NONE;
		}
		return String.valueOf(depth);
	}

	/**
	 * Without a resource the key itself is returned, so messages stay readable in tests or callers
	 * that pass null.
	 */
	protected static String getStr(CCLResource resource, String key) {
		if (null == resource) {
			return key;
		}
		return resource.get(key);
	}

	protected static String getStr(CCLResource resource, String key,
			String param) {
		if (null == resource) {
			// Without a resource the key and parameter are joined with a space, for example
			// "ui.sec.validation.invalid_depth abc".
			return key + " " + param;
		}
		CCLMsgParam msgParam = new CCLMsgParam("str1", param);
		return resource.get(key, msgParam);
	}

}
