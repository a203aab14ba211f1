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
public class StatusBean
{
	private String code;
	private String errorcode = null;
	private String message;
	private ProblemBean[] problems;

	/**
	 * Always builds an ERROR status; errorcode stays null and problems stays null until set or
	 * added.
	 */
	public StatusBean(String message)
	{
		CCLCheck.isValidString(message);
		code = Code.ERROR.toString();
		this.message = message;
	}

	/**
	 * <pre>
	 * Construct an ERROR StatusBean object with a message and Exception.
	 * </pre>
	 *
	 * @param message <tt>String</tt> the plain text message associated with
	 *         the status code.
	 * @param th <tt>Throwable</tt> Represents an exception that occurred.
	 */
	public StatusBean(String message, Throwable th)
	{
		CCLCheck.isValidString(message);
		CCLCheck.nonNull(th);
		this.code = Code.ERROR.toString();
		this.message = message;
		// The two exception checks are independent, so if a Throwable were both types the
		// PMPSVCException code would win because it is assigned last.
		if(th instanceof FPMSVCException)
		{
			errorcode = ((FPMSVCException)th).getExceptionCode().toString();
		}
		if(th instanceof PMPSVCException)
		{
			errorcode = ((PMPSVCException)th).getExceptionCode().toString();
		}

		// Falls back to toString when the exception has no message, so the single problem always
		// carries some text.
		String problemStr = th.getMessage();
		if (problemStr == null)
			problemStr = th.toString();

		ProblemBean problemBean = new ProblemBean(new Problem(problemStr));
		this.problems =
			new ProblemBean[] { problemBean };
	}

	/**
	 * Construct a StatusBean object with a message and array of ProblemBeans
	 * @param code
	 * @param message
	 * @param problems
	 */
	public StatusBean(String code, String message,
			ProblemBean[] problems)
	{
		// Rejects any code that is not the name of a Status.Code constant, so later string
		// comparisons against Code values stay meaningful.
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
	 * Construct a StatusBean object from a Status object
	 * @param status
	 */
	public StatusBean(Status status)
	{
		// Delegates with an empty array to pass the non-null check, then replaces it with one
		// sized to the status problem count.
		this(status.getCode().toString(), status.getMessage(), new ProblemBean[] {});
		problems = new ProblemBean[status.getProblems().size()];
		int i = 0;
		ProblemBean prob = null;
		for(IProblem problem:status.getProblems())
		{
			// Application problems go through their own ProblemBean constructor; every other
			// IProblem uses the generic one.
			if(problem instanceof IApplicationProblem)
			{
				prob = new ProblemBean((IApplicationProblem)problem);
			}
			else
			{
				prob = new ProblemBean(problem);
			}
			problems[i++] = prob;
		}
	}


	/**
	 * Construct a StatusBean object from a Status object and a list of
	 * ProblemBeans.
	 * @param status
	 */
	public StatusBean(Status status, ProblemBean[] problems)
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
	 * @return Array of <tt>ProblemBean</tt> objects.
	 */
	public ProblemBean[] getProblems() {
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
	 * Unlike the constructors, these setters do not validate, so code, message or problems can
	 * become null or hold any string.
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

	public void setProblems(ProblemBean[] problems)
	{
		this.problems = problems;
	}


	/**
	 * Add some ProblemBeans to the current list.
	 * @param problems
	 */
	public void addProblems(ProblemBean[] problems)
	{
		// A null array is treated as empty; for example 2 existing plus 3 added gives a new array
		// of 5 with the existing ones first.
		ProblemBean[] currentProblems = this.problems;
		if(currentProblems == null)
		{
			currentProblems = new ProblemBean[] {};
		}
		// A null argument throws NullPointerException here, before this.problems is changed.
		ProblemBean[] newproblems = new ProblemBean[currentProblems.length+problems.length];
		int iProblem = 0;
		for(ProblemBean currentProblem:currentProblems)
		{
			newproblems[iProblem++] = currentProblem;
		}
		for(ProblemBean newProblem:problems)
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
		// Null problems serialise as an empty JSON array, while a null errorcode is still written
		// under its key.
		if (problems != null)
		{
			for(ProblemBean problem:problems)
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
			for (ProblemBean problem: problems)
			{
				buf.append("\n\t").append(problem.toString());
			}
		}
		return buf.toString();
	}

	/**
	 * FAILED, INTERRUPTED and ERROR count as failed; any other code, including null, does not.
	 */
	public static boolean isStatusFailed(StatusBean status){
		String code = status.getCode();
		return Code.FAILED.toString().equals(code) || Code.INTERRUPTED.toString().equals(code) ||Code.ERROR.toString().equals(code);
	}

}
