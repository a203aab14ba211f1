package com.ibm.norbevia.pmpsvc.handler.util;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.exceptions.CCLNullArgumentException;
import com.norbevia.ccl4j.message.CCLMsgParam;
import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.planning.api.interfaces.model.IDimensionRead;
import com.norbevia.planning.api.interfaces.model.IModelRead;
import com.norbevia.planning.api.interfaces.read.IResultSetRead;
import com.norbevia.planning.api.interfaces.read.ITableRead;
import com.norbevia.planning.api.interfaces.read.ITuplesRead;
import com.norbevia.planning.application.api.IApplication;
import com.norbevia.planning.common.util.MDXQueryUtil;
import com.norbevia.planning.data.cell.Cell;
import com.norbevia.planning.data.model.identifiers.DimensionID;
import com.norbevia.planning.exception.MetadataChangedException;
import com.norbevia.pmta.utilities.IDHelper;
import com.ibm.norbevia.application.security.Access;
import com.ibm.norbevia.pmpsvc.bean.ControlDimension;
import com.ibm.norbevia.pmpsvc.bean.ElementAccess;
import com.ibm.norbevia.pmpsvc.handler.PMPTM1Exception;
import com.ibm.norbevia.pmpsvc.handler.enums.ApplicationAttribute;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningDimension;
import com.ibm.norbevia.pmpsvc.handler.enums.PlanningProcess;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.IValidator;
import com.ibm.norbevia.validation.Problem;
import com.ibm.norbevia.validation.Status;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class validates a control dimension. A problem is reported if none of
 * the elements of the control dimension are licensed for write access, or if
 * any of its writable elements are also writable in another application that
 * uses the same version and approval dimensions with an overlapping approval
 * hierarchy.
 */
public class ControlDimensionValidator implements IValidator {
	private static Logger _logger = Logger.getLogger(ControlDimensionValidator.class);

	private String applicationId;
	private String approvalDimensionId;
	private IApplication application;
	private CCLResource resource;

	public ControlDimensionValidator(String applicationId, String approvalDimensionId, IApplication application,
			CCLResource resource) {
		this.applicationId = applicationId;
		this.approvalDimensionId = approvalDimensionId;
		this.application = application;
		this.resource = resource;
	}

	@Override
	public Status validate(Object toValidate) {

		// Anything other than a ControlDimension, including null, is rejected before the cast
		// below can fail.
		if (!(toValidate instanceof ControlDimension)) {
			CCLCheck.throwIllegalArgumentException(toValidate);
		}

		ControlDimension controlDimension = (ControlDimension) toValidate;

		if (_logger.isInfoEnabled()) {
			_logger.info("Validating a control dimension");
		}

		String controlDimensionId = controlDimension.getDimensionId();

		List<IProblem> problems = new ArrayList<IProblem>();

		// Create list of elements licensed for write access.
		List<String> lWriteableElements = new ArrayList<String>();
		for (ElementAccess access : controlDimension.getElementAccess()) {
			// Access.valueOf throws IllegalArgumentException for a string that is not an Access
			// constant, and that exception is not caught here. Only WRITE entries count, so a
			// dimension whose entries are all read or none access is reported as having no
			// writable element.
			if (Access.valueOf(access.getAccess()) == Access.WRITE) {
				lWriteableElements.add(access.getElementId());
			}
		}

		// If no elements are licensed for write access under this dimension,
		// then we return an error.
		if (lWriteableElements.isEmpty()) {
			if (_logger.isInfoEnabled()) {
				_logger.info("No writable elements found in control dimension");
			}
			problems.add(new Problem(getStr("ui.sec.validation.no_writable_element")));
		}

		// Now go through other application's and their versions and approvals
		// looking to see if anyone else is licensed to write access on any of
		// the elements in the dimension.
		try {
			IModelRead modelRead = application.getModel();

			// Get applications dimension (and short-circuit if there are no
			// applications).
			IDimensionRead appDim = modelRead
					.getDimension(new DimensionID(PlanningDimension.APPLICATIONS.getDimensionName()));
			// An empty applications dimension skips the query entirely, so the result rests only
			// on the write-access check above.
			if (appDim.size() > 0) {

				// Run a cube query on the applications dimension to get
				// version, approval, and writable elements for each
				// application.
				String appCubeName = "}ElementAttributes_" + PlanningDimension.APPLICATIONS.getDimensionName();
				String rowSubsetStr = "[" + PlanningDimension.APPLICATIONS.getDimensionName() + "].MEMBERS";

				// The column set is built in a fixed order: version dimension, approval dimension,
				// writable slices. The getCell calls below read columns 0, 1 and 2 by position, so
				// reordering these appends breaks those reads.
				StringBuffer columnSubsetSB = new StringBuffer(1024);
				columnSubsetSB.append("{[");
				columnSubsetSB.append(appCubeName);
				columnSubsetSB.append("].");
				columnSubsetSB.append(ApplicationAttribute.VERSION_DIMENSION.getAttrName());
				columnSubsetSB.append(",[");
				columnSubsetSB.append(appCubeName);
				columnSubsetSB.append("].");
				columnSubsetSB.append(ApplicationAttribute.APPROVAL_DIMENSION.getAttrName());
				columnSubsetSB.append(",[");
				columnSubsetSB.append(appCubeName);
				columnSubsetSB.append("].");
				columnSubsetSB.append(ApplicationAttribute.VERSION_SLICES_WRITE.getAttrName());
				columnSubsetSB.append("}");

				IResultSetRead resultSetRead = MDXQueryUtil.readMdxView(application, appCubeName,
						columnSubsetSB.toString(), rowSubsetStr);
				ITableRead tableRead = resultSetRead.getTable();

				ITuplesRead rowTuple = resultSetRead.getRows().getTuples();
				int rowSize = rowTuple.getTotalSize();
				for (int row = 0; row < rowSize; row++) {

					// Extract the app ID.
					String appId = rowTuple.get(row).getCaption(0);

					// Skip this application, it's the one we're editing or
					// creating.
					if (appId.equals(applicationId)) {
						continue;
					}

					// Pull the version and approval dimension.
					Cell cell = tableRead.getCell(row, 0);
					String strVersionDim = cell.getValue().getTextValue();
					cell = tableRead.getCell(row, 1);
					String strApprovalDim = cell.getValue().getTextValue();

					// If the version and approval dimension don't match then
					// the control dimension is not being used cross-app.
					if (!controlDimensionId.equalsIgnoreCase(strVersionDim)
							|| !approvalDimensionId.equalsIgnoreCase(strApprovalDim)) {
						continue;
					}
					// If the approval hierarchy used in this application is not overlapped
					// then we can skip as that means this application access isn't impacted
					// by the application being created/updated.
					if (!isApprovalHierarchyOverlapped(this.applicationId, appId)) {
						continue;
					}

					// Grab the writeable elements for this application and see
					// if any of them match the elements we're checking.
					cell = tableRead.getCell(row, 2);
					// The stored slices are a pipe-delimited list of bare element names. An empty
					// cell splits into a single empty name, which then forms a bracketed ID with
					// no element.
					String[] aWriteable = cell.getValue().getTextValue().split("\\|");
					for (String elementId : aWriteable) {

						// The elements are just the element names, so we need
						// to join them with the dimension to get the full
						// unique element ID to check against.
						String uniqueElementId = IDHelper.makeBracketedName(new String[] { controlDimensionId, elementId
						});

						// If any of the writable elements selected in this
						// control dimension are writable on another
						// application then return an error.
						if (lWriteableElements.contains(uniqueElementId)) {
							if (_logger.isInfoEnabled()) {
								_logger.info("Writable element " + elementId + " used in another application");
							}
							// A problem is added for every matching element in every conflicting
							// application, so one element shared with two applications is reported
							// twice.
							problems.add(new Problem(getStr("ui.sec.validation.writable_element_used", elementId)));
						}
					}
				}
			}
		} catch (CCLNullArgumentException ex) {
			if (_logger.isInfoEnabled()) {
				_logger.info("Validation raised CCLNullArgumentException ", ex);
			}
		} catch (MetadataChangedException ex) {
			if (_logger.isInfoEnabled()) {
				_logger.info("Validation raised MetadataChangedException ", ex);
			}
		}

		// With an empty problem list the status is OK. Otherwise it is a failure carrying the
		// collected problems.
		return Status.createOkOrFailure(getStr("ui.sec.validation.failed"), problems);
	}

	/**
	 * Return the UI string for this key with no parameter values.
	 *
	 * @param key
	 *            String resource key to get
	 *
	 * @return Resolved string.
	 */
	protected String getStr(String key) {
		// Without a resource bundle, the raw key is returned so the message still identifies the
		// problem.
		if (null == resource) {
			return key;
		}

		return resource.get(key);
	}

	/**
	 * Return the UI string for this key and given parameter value.
	 *
	 * @param key
	 *            String resource key to get.
	 * @param param
	 *            The str1 param value.
	 *
	 * @return Resolved string.
	 */
	protected String getStr(String key, String param) {
		if (null == resource) {
			// Without a resource bundle, the key and the parameter are joined with a space, for
			// example "key elem1".
			return key + " " + param;
		}

		// The resource text refers to its placeholder by the name str1.
		CCLMsgParam msgParam = new CCLMsgParam("str1", param);

		return resource.get(key, msgParam);
	}

	// The TI process signals an overlap by failing with the TI_APPROVAL_OVERLAPPED error code.
	private boolean isApprovalHierarchyOverlapped(String appId, String appIdToCompare) {
		boolean isApprovalOverlapped = false;
		try {
			// A normal return from the process means no overlap, and the method returns false.
			PmtaProcessUtil.executeTiProcess(application, PlanningProcess.UTIL_CHECK_APPROVAL_OVERLAP.getProcessName(),
					true, new String[] { appId, appIdToCompare
			});
		} catch (PMPTM1Exception ex) {
			_logger.error(ex.toString());
			String errorCode = ex.getErrorCode();
			// Only this error code means an overlap. Any other TI failure is logged and treated as
			// no overlap. A null error code would throw a NullPointerException here.
			if (errorCode.equals("TI_APPROVAL_OVERLAPPED")) {
				return true;
			} else {
				if (_logger.isInfoEnabled()) {
					_logger.info("Validation raised TI Internal Error", ex);
				}
			}
		}
		return isApprovalOverlapped;
	}

}
