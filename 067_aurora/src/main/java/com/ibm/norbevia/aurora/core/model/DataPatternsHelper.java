/*
 * Holds Result, a pattern instance whose equality depends only on its ordered node list and whose
 * natural order puts higher interestingness first.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.INode;

import java.util.ArrayList;
import java.util.List;

public class DataPatternsHelper {

	/**
	 * A representation of a pattern instance.
	 * Tells which nodes are in it, and how interesting the pattern is. 
	 */
	public final static class Result implements Comparable<Result>
	{
	    
	    private List<INode> mNodes;
	    public List<INode> getNodes() { return mNodes; }
	    
	    private double mInterestingness;
	    public double getInterestingness() { return mInterestingness; }
	    
	    public Result( double interestingNess ) 
	    {
	        mInterestingness = interestingNess;
	        // The node list starts empty and grows through addNode; getNodes hands back the live
	        // list.
	        mNodes = new ArrayList<>(); 
	    }
	    
	    public void addNode( INode aNode ) { mNodes.add(aNode); }
	    @Override
	    public boolean equals( Object _otherResult) 
	    {
	        if ( _otherResult == null || Result.class != _otherResult.getClass() )
	            return false;
	        // Interestingness is ignored, and node order matters because List.equals compares
	        // element by element.
	        return ((Result)_otherResult).mNodes.equals( mNodes );
	    }
	    
	    @Override
	    public int hashCode() 
	    {
	        return mNodes.hashCode();
	    }
	    
	    //ordering from highest to lowest
	    @Override
	    public int compareTo( Result o ) 
	    {
	        // With this result at 0.8 and the other at 0.5 the method returns -1, so
	        // Collections.sort places this result first.
	        if ( o.mInterestingness > mInterestingness )
	            return +1;
	        if ( o.mInterestingness < mInterestingness )
	            return -1;
	        return 0;
	    }	    
	}
	
	
}
