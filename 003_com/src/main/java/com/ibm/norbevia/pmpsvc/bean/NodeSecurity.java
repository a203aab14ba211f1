/*
 * Holds one user's right on one node, with a review depth and a view depth. It converts to and
 * from NodeSecurityInformation, parses a tab-separated text line, and writes itself out as display
 * text or JSON. Every field is mutable through setters.
 */
package com.ibm.norbevia.pmpsvc.bean;

import com.ibm.norbevia.application.security.NodeSecurityInformation;
import com.ibm.norbevia.application.security.Rights;
import com.ibm.json.java.JSONObject;

public class NodeSecurity
{
	private String user;
	private String node;
	private String right;
	private int reviewDepth;
	private int viewDepth;
	
	public NodeSecurity() {}
	
	public NodeSecurity(String userParam, String nodeParam, String rightParam, int reviewDepthParam, int viewDepthParam)
	{
		user = userParam;
		node = nodeParam;
		right = rightParam;
		reviewDepth = reviewDepthParam;
		viewDepth = viewDepthParam;
	}
	
	public NodeSecurity(NodeSecurity original)
	{
		// Copies field by field through the getters, so the new object shares the same String
		// instances but can be changed on its own.
		this(original.getUser(), original.getNode(), original.getRight(), original.getReviewDepth(), original.getViewDepth());
	}
	public NodeSecurity(NodeSecurityInformation original)
	{
		user = original.getUserId();
		node = original.getNodeId();
		right = original.getUserRights().toString();
		reviewDepth = original.getReviewDepth();
		viewDepth = original.getViewDepth();
	}
	
	/**
	 * Expects exactly five tab-separated tokens ordered node, user, right, viewDepth, reviewDepth;
	 * note view depth comes before review depth here, the reverse of the five-argument
	 * constructor. For example "n1\tu1\tr\t2\t0" gives viewDepth 2 and reviewDepth 0.
	 */
	public NodeSecurity(String line) {
		String[] tokens = line.split("\t");
		
		// String.split drops trailing empty tokens, so a line whose last field is empty, such as
		// "n1\tu1\tr\t2\t", yields four tokens and is rejected here.
		if (tokens.length != 5) {
			throw new IllegalArgumentException("Security line does not have five tokens: " + line);
		}
		
		node = tokens[0];
		user = tokens[1];
		right = tokens[2];
		
		try {
			viewDepth = Integer.parseInt(tokens[3]);
		} catch (NumberFormatException nfe) {
			// The number error is wrapped so that any malformed line surfaces as an
			// IllegalArgumentException.
			throw new IllegalArgumentException(nfe);
		}
		
		try {
			reviewDepth = Integer.parseInt(tokens[4]);
		} catch (NumberFormatException nfe) {
			throw new IllegalArgumentException(nfe);
		}
	}
	
	public String getUser() 	  { return user;	    	 }
    public void   setUser(String userParam)                             { user = userParam;                    };
	public String getNode()  	  { return node;	    	 }
    public void   setNode(String nodeParam)                             { node = nodeParam;                    };
	public String getRight() 	  { return right;	     }
    public void   setRight(String rightParam)                           { right = rightParam;                  };
	public int    getReviewDepth(){ return reviewDepth;    }
    public void   setReviewDepth(int reviewDepthParam)                  { reviewDepth = reviewDepthParam;      };
	public int    getViewDepth()  { return viewDepth;      }
    public void   setViewDepth(int viewDepthParam)                      { viewDepth = viewDepthParam;          }; 
	
    public NodeSecurityInformation toNodeSecurityInformation() {
    	Rights enumRight = null;
    	
    	// The string "REVIEW" maps to Rights.REJECT. Any other value must match a Rights constant
    	// name exactly, or valueOf throws IllegalArgumentException. A null right throws
    	// NullPointerException at the equals call.
    	if (right.equals("REVIEW"))
    	{
    		enumRight = Rights.REJECT;
    	}
    	else
    	{
    		enumRight = Rights.valueOf(right);
    	}
    	
    	return new NodeSecurityInformation(node, user, enumRight, reviewDepth, viewDepth);
    }
	
	public String toString() {
		// Fields follow the parse order, but each is separated by a tab plus "| ", so this text is
		// not in the form the String constructor accepts.
		return getNode() + "\t| " + getUser() + "\t| " + getRight() + "\t| " + getViewDepth() + "\t| " + getReviewDepth();
    }
	
	public JSONObject toJSON() {
		JSONObject jobj = new JSONObject();
		jobj.put("user", user);
		jobj.put("node", node);
		jobj.put("right", right);
		jobj.put("reviewDepth", reviewDepth);
		jobj.put("viewDepth", viewDepth);
		return jobj;
	}
	
	@Override
	public boolean equals(Object other) {
		if(other == this) {
			return true;
		}
		if(!(other instanceof NodeSecurity)) {
			return false;
		}
		NodeSecurity otherSecurity = (NodeSecurity)other;

		// Compares all five fields; a null node, user or right on this object throws
		// NullPointerException.
		return (node.equals(otherSecurity.node)) &&
			   (user.equals(otherSecurity.user)) &&
		   	   (right.equals(otherSecurity.right)) &&
		       (reviewDepth == otherSecurity.reviewDepth) &&
		       (viewDepth == otherSecurity.viewDepth);
	}
}
