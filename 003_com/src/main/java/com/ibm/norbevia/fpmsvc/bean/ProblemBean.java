package com.ibm.norbevia.fpmsvc.bean;

import com.norbevia.planning.data.validation.IApplicationProblem;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.json.java.JSONObject;

import java.util.Collection;

/**
 * Class that communicates a validation problem to Javascript as JSON: its type (the name of an
 * IProblem.Type, such as ERROR or WARNING), description and location.
 */
public class ProblemBean
{
	private String type;
	private String description;
	private String location;
	/**
	 * Set only by the IApplicationProblem constructor, so it stays null for plain problems; toJSON
	 * leaves it out either way.
	 */
	private String code;

	public ProblemBean(String type, String description, String location)
	{
		this.type = type;
		this.description = description;
		this.location = location;
	}

	public ProblemBean(IProblem problem)
	{
		this(problem.getType().toString(), problem.getDescription(), problem.getLocation());
	}

	/**
	 * An application problem also keeps its code: the code's description followed by its name.
	 */
	public ProblemBean(IApplicationProblem problem)
	{
		// The cast selects the IProblem constructor; without it the call would name this
		// constructor itself and would not compile.
		this((IProblem) problem);
		this.code = problem.getCode().getDescription() + problem.getCode().toString();
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getCode()
	{
		return code;
	}

	public JSONObject toJSON()
	{
		JSONObject jobj = new JSONObject();
		jobj.put("type", type);
		jobj.put("description", description);
		jobj.put("location", location);
		return jobj;
	}

	public String toString()
	{
		return type + " " + location + ": " + description;
	}

	public static ProblemBean[] toProblemBeans(Collection<IProblem> problems)
	{
		// The array is sized from size(), so the collection must yield exactly that many elements
		// while iterating; an empty collection gives an empty array.
		ProblemBean[] problemBeans = new ProblemBean[problems.size()];
		int i = 0;
		for (IProblem problem : problems)
		{
			problemBeans[i++] = new ProblemBean(problem);
		}
		return problemBeans;
	}
}
