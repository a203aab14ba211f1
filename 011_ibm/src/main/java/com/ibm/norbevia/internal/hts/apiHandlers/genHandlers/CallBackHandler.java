/*
 * Runs a task's callback, if it has one, for the target status held by the context and then
 * records the result on the task. The context must implement TargetStatus; getTargetStatusContext
 * gives null otherwise. With a callback, doCallback picks the error, cancel or completion path by
 * status. Each path adds the status as a callback parameter, calls the server method through
 * ClientCallbackFactory, and only then writes the status to the task. callback() records an error
 * on the task when the call fails and then throws. Without a callback, the target status is
 * written directly. The next handler runs once this work is done.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.security.AuthenticatorFactory;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;
import com.norbevia.jsmcommon.util.Headers;
import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.context.TargetStatus;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.callback.ClientCallbackFactory;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.util.dao.CallbackUtilities;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;
import com.ibm.norbevia.internal.hts.util.dao.StatusUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

/**
 * This handler will check for the presence of a callback for the task and will
 * execute it if present. If the task doesn't have the callback, it will set the
 * target status on the task.
 */
public class CallBackHandler extends APIHandler implements IAPIHandler {

	@Override
	public void handleRequestImpl(final IAbstractContext context)
			throws HumanTaskServiceException {
		final HTSCallback callback = findCallback(context);
		final HTSTask task = context.getPersistedTask();
		// Null when the context does not implement TargetStatus.
		final TargetStatus statusContext = getTargetStatusContext(context, task);
		if (callback != null) {
			doCallback(context, statusContext, callback);
		} else {
			// With no callback, the task gets the target status directly and no error.
			StatusUtils.setStatus(task, statusContext.getTargetStatus(), null);
		}
		handleNextRequest(context);
	}

	private HTSCallback findCallback(final IAbstractContext context) {
		return context.getPersistedTask().getHtsCallback();
	}

	/**
	 * Chooses the path by target status. ERROR and FAILED run the error callback and store the
	 * context's error. OBSOLETE runs the cancel callback and stores the status. COMPLETED sends
	 * the output data and marks the task complete. Any other status is reported as invalid for
	 * "complete". On each path the callback comes before the task update, so a failure thrown from
	 * callback() stops the update.
	 */
	private void doCallback(final IAbstractContext context,
			final TargetStatus targetStatusInfo, final HTSCallback callback)
			throws HumanTaskServiceException {
		final TStatus.Enum targetStatus = targetStatusInfo.getTargetStatus();
		final HTSTask task = context.getPersistedTask();
		if (TStatus.ERROR.equals(targetStatus)
				|| TStatus.FAILED.equals(targetStatus)) {
			doErrorCallback(context, targetStatusInfo, callback);
			StatusUtils.setError(task, targetStatusInfo.getError());
		} else if (TStatus.OBSOLETE.equals(targetStatus)) {
			doCancelCallback(context, targetStatusInfo, callback);
			StatusUtils.setStatus(task, targetStatus, null);
		} else if (TStatus.COMPLETED.equals(targetStatus)) {
			// Completion builds the status parameter inline rather than through a helper, then
			// passes the output data as the only argument.
			CallbackUtilities.addCallbackParameter(
					CallbackUtilities.STATUS_FLAG_REF_PARAM, targetStatusInfo
							.getTargetStatus().toString(), callback);
			callback(context, callback, targetStatus,
					new Object[] { targetStatusInfo.getOutputData() });
			StatusUtils.setComplete(task);
		} else {
			Utils.throwHumanTaskServiceException(
					UsI18NCode.MSG_US_INVALID_STATUS, new Object[] {
							targetStatus, "complete" });
		}
	}

	/**
	 * A cast check only; the task argument plays no part in the result.
	 */
	private TargetStatus getTargetStatusContext(
			final IAbstractContext context, HTSTask task)
			throws HumanTaskServiceException {
		TargetStatus targetStatusContext = null;
		if (context instanceof TargetStatus) {
			targetStatusContext = (TargetStatus) context;
		}
		return targetStatusContext;
	}

	/**
	 * Cancel path: adds the status parameter and calls back with no arguments.
	 */
	private void doCancelCallback(final IAbstractContext context,
			final TargetStatus targetStatusInfo, final HTSCallback callback)
			throws HumanTaskServiceException {
		CallbackUtilities.addCallbackParameter(
				CallbackUtilities.STATUS_FLAG_REF_PARAM, targetStatusInfo
						.getTargetStatus().toString(), callback);
		callback(context, callback, targetStatusInfo.getTargetStatus(),
				new Object[] {});
	}

	/**
	 * Error path: sends the task's fault message text as the one argument when one exists, and
	 * otherwise an empty argument array.
	 */
	private void doErrorCallback(final IAbstractContext context,
			final TargetStatus targetStatusInfo, final HTSCallback callback)
			throws HumanTaskServiceException {
		HTSMessage message = MessageUtils.getFaultMessage(context
				.getPersistedTask());
		Object[] errorMessage = (message == null) ? new Object[] {}
				: new Object[] { message.getMessage() };

		CallbackUtilities.addCallbackParameter(
				CallbackUtilities.STATUS_FLAG_REF_PARAM, targetStatusInfo
						.getTargetStatus().toString(), callback);
		callback(context, callback, targetStatusInfo.getTargetStatus(),
				errorMessage);
	}

	/**
	 * Shared call-out for all three paths: it authenticates the request header, makes that header
	 * the response header, then calls the server method chosen from the task class. A
	 * HumanTaskServiceException from the call is stored on the task and rethrown as
	 * cannot-complete. Any other Throwable is logged, converted to cannot-complete and stored
	 * before it is thrown.
	 */
	private void callback(final IAbstractContext context,
			final HTSCallback callback, final TStatus.Enum status,
			final Object[] args) throws HumanTaskServiceException {
		final HTSTask task = context.getPersistedTask();
		final Headers header = context.getHeader();
		authenticateHeader(header.getBiBusHeader());
		// The response header is set before the call, so it holds the request header even when the
		// callback fails.
		context.setResponseHeader(header);

		try {
			ClientCallbackFactory.getInstance(task.getHtsTaskclass())
					.callServerMethod(context, callback,
							task.getHtsTaskclass(), args);
		} catch (HumanTaskServiceException t) {
			// The task keeps the original exception, while the thrown one names the task and the
			// original message.
			StatusUtils.setError(task, t);
			Utils.throwHumanTaskServiceException(t,
					UsI18NCode.MSG_US_CANNOT_COMPLETE, new Object[] {
							task.getName(), t.getMessage() });
		} catch (Throwable t) {
			// Covers runtime errors and other Throwables the factory or callback may raise.
			Utils.logException(t);
			HumanTaskServiceException ex = new HumanTaskServiceException(
					UsI18NCode.MSG_US_CANNOT_COMPLETE, new Object[] {
							task.getName(), t.getMessage() });
			StatusUtils.setError(task, ex);
			Utils.throwHumanTaskServiceException(ex);
		}
	}

	/**
	 * Tries authenticate, then falls back to logon on any exception. Errors from both attempts are
	 * swallowed and the result is not returned, so the callback goes ahead whatever the outcome.
	 */
	private void authenticateHeader(BiBusHeader header) {
		boolean authentic = false;
		JobBiBusHeaders headers = new JobBiBusHeaders(header);
		try {
			AuthenticatorFactory.getInstance().authenticate(headers);
			authentic = true;
		} catch (Exception e) {
		}

		if (!authentic) {

			try {
				AuthenticatorFactory.getInstance().logon(headers);
				authentic = true;
			} catch (Exception e) {
			}
		}
	}
}
