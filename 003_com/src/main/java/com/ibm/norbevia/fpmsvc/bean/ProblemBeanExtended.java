package com.ibm.norbevia.fpmsvc.bean;

import com.norbevia.planning.data.model.attributes.ModelElementAttributes;
import com.norbevia.planning.data.validation.IApplicationProblem;
import com.ibm.norbevia.validation.IProblem;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Collection;

/**
 * Class that communicates an application problem bean to Javascript as JSON.
 */
public class ProblemBeanExtended extends ProblemBean
{
	private String expression = "";
	private String[] element ;
	private String code;
	
	/**
	 * Constructor ProblemBeanExtended.
	 * @param description
	 * @param location
	 */
	public ProblemBeanExtended(String code, String type, String description, String location, String expression, String[] element)
	{
		// The code argument is stored by this constructor, so getCode() returns it unless
		// set later.
		super(type, description, location);
		this.code = code;
		this.element = element;
		this.expression = expression;
	}
	
	public ProblemBeanExtended(String code, String type, String description, String location)
	{
		// An empty element array keeps toJSON() from failing on iteration.
		this(code, type, description, location, "", new String[0]);
	}
	
	public ProblemBeanExtended(IProblem problem)
	{
		this("", problem.getType().toString(), problem.getDescription(), problem.getLocation(), "", new String[0]);
	}
	
	public ProblemBeanExtended(IApplicationProblem problem)
	{
		this((IProblem) problem);
		int i = 0;
		// Sized from the location IDs so each ID fills exactly one slot in order.
		element = new String[problem.getLocationIDs().size()];
		for (ModelElementAttributes attr : problem.getLocationIDs())
		{
			element[i++] = attr.getElementID().getGuid();
		}
		expression = problem.getExpression();
		// The code string is the description immediately followed by the code's toString() text.
		code = problem.getCode().getDescription() + problem.getCode().toString();
	}

	/**
	 * Returns the expression.
	 * @return String
	 */
	public String getExpression()
	{
		return expression;
	}

	/**
	 * Sets the expression.
	 * @param expression The expression to set
	 */
	public void setExpression(String expression)
	{
		this.expression = expression;
	}


	/**
	 * @return Returns the code.
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code The code to set.
	 */
	public void setCode(String code) {
		this.code = code;
	}
	
	public String[] getElement()
	{
		return element;
	}

	public void setElement(String[] element)
	{
		this.element = element;
	}


	/**
	 * Sets the JSON object based on the property values collected.
	 * @return JSONObject
	 */
	public JSONObject toJSON() 
	{
		JSONObject jobj = new JSONObject();
		
		jobj.put("type", getType());
		jobj.put("description", getDescription());
		jobj.put("location", getLocation());
		JSONArray jarr = new JSONArray();
		// Throws if element was set to null through setElement().
		for (String ele : element)
		{
			jarr.add(ele);
		}
		jobj.put("element", jarr);
		jobj.put("expression", getExpression());
		jobj.put("code", getCode());
		
		return jobj;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() 
	{
		// Prints the array reference, not its contents.
		return (this.getType()+" "+getCode()+" "+getLocation()+": "+ this.element +": "+this.getDescription() + " : " + this.getExpression() );
	}

	public static ProblemBeanExtended[] toProblemBeans(Collection<IProblem> problems)
	{
		// Array length equals the collection size, so iteration fills every slot.
		ProblemBeanExtended[] problemBeans = new ProblemBeanExtended[problems.size()];
		
		int i = 0;
		for (IProblem problem : problems)
		{
			problemBeans[i++] = new ProblemBeanExtended(problem);
		}
		
		return problemBeans;
	}
}
