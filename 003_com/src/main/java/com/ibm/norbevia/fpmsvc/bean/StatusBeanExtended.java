package com.ibm.norbevia.fpmsvc.bean;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.exceptions.CCLRuntimeException;
import com.norbevia.planning.data.validation.IApplicationProblem;
import com.ibm.norbevia.fpmsvc.exception.FPMSVCException;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.norbevia.validation.Problem;
import com.ibm.norbevia.validation.Status;
import com.ibm.norbevia.validation.Status.Code;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * <pre>
 * This class represents the status of an operation that has been performed.
 *
 * This class contains
 * <UL>
 * <LI>A <tt>String</tt> representing the status code.

 * <LI>A <tt>String</tt> representing the error code.
 *
 * <LI>A <tt>String</tt> representing the status message.This will be
 *     displayed to the user not programmatically, so it does not have to
 *     be localized.
 * <LI>An array of <tt>Problem</tt> objects which describe the cause
 *      for the corresponding status message.
 * </UL>
 * </pre>
 */
public class StatusBeanExtended
{
	private String code;
	private String errorcode = null;
	private String message;
	private ProblemBeanExtended[] problems;

	/**
	 * Always builds an ERROR status; errorcode stays null and problems stays null until set or
	 * added.
	 */
	public StatusBeanExtended(String message)
	{
		CCLCheck.isValidString(message);
		code = Code.ERROR.toString();
		this.message = message;
	}

	/**
	 * <pre>
	 * Construct an ERROR StatusBeanExtended object with a message and Exception.
	 * </pre>
	 *
	 * @param message <tt>String</tt> the plain text message associated with
	 *         the status code.
	 * @param th <tt>Throwable</tt> Represents an exception that occurred.
	 */
	public StatusBeanExtended(String message, Throwable th)
	{
		CCLCheck.isValidString(message);
		CCLCheck.nonNull(th);
		this.code = Code.ERROR.toString();
		this.message = message;
		// The two checks are independent, so a Throwable of both types would keep the
		// PMPSVCException code, assigned last.
		if(th instanceof FPMSVCException)
		{
			errorcode = ((FPMSVCException)th).getExceptionCode().toString();
		}

		if(th instanceof PMPSVCException)
		{
			errorcode = ((PMPSVCException)th).getExceptionCode().toString();
		}
		// toString is used when the exception has no message, so the single problem always has
		// text.
		String problemStr = th.getMessage();
		if (problemStr == null)
			problemStr = th.toString();

		ProblemBeanExtended problemBean = new ProblemBeanExtended(new Problem(problemStr));
		this.problems =
			new ProblemBeanExtended[] { problemBean };
	}

	/**
	 * Construct a StatusBeanExtended object with a message and array of ProblemBeanExtendeds
	 * @param code
	 * @param message
	 * @param problems
	 */
	public StatusBeanExtended(String code, String message,
			ProblemBeanExtended[] problems)
	{
		// Code must be the exact name of a Status.Code constant; otherwise the failure is rethrown
		// as CCLRuntimeException.
		try
		{
			Code.valueOf(code);
		} catch (Exception ex)
		{
			throw new CCLRuntimeException(ex, code);
		}

		CCLCheck.isValidString(message);
		CCLCheck.nonNull(problems);

		this.code = code;
		this.message = message;
		this.problems = problems;
	}

	/**
	 * Construct a StatusBeanExtended object from a Status object
	 * @param status
	 */
	public StatusBeanExtended(Status status)
	{
		// An empty placeholder array satisfies the non-null check in the delegated constructor and
		// is then replaced by one sized to the status problem count.
		this(status.getCode().toString(), status.getMessage(), new ProblemBeanExtended[] {});
		problems = new ProblemBeanExtended[status.getProblems().size()];
		int i = 0;
		ProblemBeanExtended prob = null;
		for(IProblem problem:status.getProblems())
		{
			// Application problems use their dedicated ProblemBeanExtended constructor; other
			// problems use the generic one.
			if(problem instanceof IApplicationProblem)
			{
				prob = new ProblemBeanExtended((IApplicationProblem)problem);
			}
			else
			{
				prob = new ProblemBeanExtended(problem);
			}
			problems[i++] = prob;
		}
	}


	/**
	 * Construct a StatusBeanExtended object from a Status object and a list of
	 * ProblemBeanExtendeds.
	 * @param status
	 */
	public StatusBeanExtended(Status status, ProblemBeanExtended[] problems)
	{
		this(status.getCode().toString(), status.getMessage(), problems);

	}

	/**
	 * Checks the status code.
	 * @return true if status is <tt>Status.Code.OK</tt>.
	 * @see Status.Code
	 */
	public boolean checkOk() {
		return Code.OK.toString().equals(code);
	}

	/**
	 * Get the status code.
	 * @return <tt>String</tt> representing the status code.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Get the plain text message associated with the status code.
	 * @return <tt>String</tt>.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Get the array of problems, each with a problem message.
	 * @return Array of <tt>ProblemBeanExtended</tt> objects.
	 */
	public ProblemBeanExtended[] getProblems() {
		return problems;
	}

	/**
	 * Get the error code.
	 * @return <tt>String</tt>.
	 */
	public String getErrorcode()
	{
		return errorcode;
	}


	/**
	 * These setters skip the constructor checks, so any value, including null, is accepted.
	 */
	public void setCode(String code)
	{
		this.code = code;
	}
	public void setErrorcode(String errorcode)
	{
		this.errorcode = errorcode;
	}
	public void setMessage(String message)
	{
		this.message = message;
	}
	public void setProblems(ProblemBeanExtended[] problems)
	{
		this.problems = problems;
	}

	/**
	 * Add some ProblemBeanExtendeds to the current list.
	 * @param problems
	 */
	public void addProblems(ProblemBeanExtended[] problems)
	{
		// A null array counts as empty; appending 3 to 2 existing yields 5 entries, with the
		// existing ones first and order kept.
		ProblemBeanExtended[] currentProblems = this.problems;
		if(currentProblems == null)
		{
			currentProblems = new ProblemBeanExtended[] {};
		}
		// A null argument fails here with NullPointerException and leaves the current problems
		// untouched.
		ProblemBeanExtended[] newproblems = new ProblemBeanExtended[currentProblems.length+problems.length];
		int iProblem = 0;
		for(ProblemBeanExtended currentProblem:currentProblems)
		{
			newproblems[iProblem++] = currentProblem;
		}
		for(ProblemBeanExtended newProblem:problems)
		{
			newproblems[iProblem++] = newProblem;
		}
		this.problems = newproblems;
	}


	@SuppressWarnings("unchecked")
	public JSONObject toJSON()
	{
		JSONObject jobj = new JSONObject();
		jobj.put("code", code);
		jobj.put("message", message);
		jobj.put("errorcode", errorcode);
		JSONArray jarr = new JSONArray();
		// When problems is null, an empty array is still written so the "problems" key is always
		// present.
		if (problems != null)
		{
			for(ProblemBeanExtended problem:problems)
			{
				JSONObject jproblem = problem.toJSON();
				jarr.add(jproblem);
			}
		}
		jobj.put("problems", jarr);
		return jobj;
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(code).append(": ").append(message);
		if (problems != null)
		{
			for (ProblemBeanExtended problem: problems)
			{
				buf.append("\n\t").append(problem.toString());
			}
		}
		return buf.toString();
	}

	/**
	 * Only FAILED, INTERRUPTED and ERROR are failures; OK, other codes and null return false.
	 */
	public static boolean isStatusFailed(StatusBeanExtended status){
		String code = status.getCode();
		return Code.FAILED.toString().equals(code) || Code.INTERRUPTED.toString().equals(code) ||Code.ERROR.toString().equals(code);
	}

}
