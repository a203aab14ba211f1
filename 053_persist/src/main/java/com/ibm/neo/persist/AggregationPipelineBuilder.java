package com.ibm.neo.persist;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;

import java.util.LinkedList;
import java.util.List;

/**
 * Provides methods for building a document aggregation
 * pipeline.
 * 
 * For more information on valid queries, please refer
 * to the database documentation.
 */
public class AggregationPipelineBuilder
{
	/**
	 * The constant names are the stage keys written into each stage document, so they must keep
	 * their "$" prefix.
	 */
	public enum PipelineCmd
	{
		$match,
		$project,
		$limit,
		$skip,
		$unwind,
		$group,
		$sort,
		$redact,
		$out,
	}
	
	// Creates an empty pipeline
	public AggregationPipelineBuilder()
	{}
	
	// constructed from ion object list, by cloning every single ion in the list
	public AggregationPipelineBuilder( List<IONObject> pipelineIons )
	{
		// Each stage is cloned, so later changes through replace do not alter the caller's
		// documents. A null list throws NullPointerException.
		for( IONObject ionObject : pipelineIons ) {
			mPipeline.add( ( IONObject ) ionObject.clone() );
		}
	}
	
	/** Returns a document list that can be used by IDocumentCollection.aggregate(...). */
	public List<IONObject> toIONDocuments()
	{
		// Returns the live internal list, not a copy; changes through the builder afterwards show
		// up in it.
		return mPipeline;
	}
	
	/** Resets the builder by removing all pipeline stages. */
	public AggregationPipelineBuilder reset()
	{
		mPipeline.clear();
		return this;
	}
	
	/*
	 * Adds $match
	 * 
	 * @see $match
	 */
	public AggregationPipelineBuilder match( IONObject query )
	{
		return match( query, false);
	}
	
	/*
	 * Adds $match
	 * 
	 * @param first puts the $match first in the pipeline
	 */
	public AggregationPipelineBuilder match( IONObject query, boolean first )
	{		
		IONObject match =  (new IONObjectBuilder()).put( PipelineCmd.$match.name(), query ).toDocument();
		// With first set, the stage goes in front of every stage already added, including an
		// earlier $match.
		if (first){
			mPipeline.addFirst(match);
		}
		else{
			mPipeline.add( match);
		}
		return this;
	}
	
	/*
	 * Adds $project
	 * 
	 * @see $project
	 */
	public AggregationPipelineBuilder project( IONObject query )
	{
		mPipeline.add( (new IONObjectBuilder()).put( PipelineCmd.$project.name(), query ).toDocument() );		
		return this;
	}
	
	/*
	 * Add $limit to the pipeline
	 * 
	 * @see $limit
	 */
	public AggregationPipelineBuilder limit( IONObject query )
	{
		mPipeline.add( (new IONObjectBuilder()).put( PipelineCmd.$limit.name(), query ).toDocument() );		
		return this;
	}
	
	/*
	 * Add $skip to the pipeline
	 * 
	 * @see $skip
	 */
	public AggregationPipelineBuilder skip( IONObject query )
	{
		mPipeline.add( (new IONObjectBuilder()).put( PipelineCmd.$skip.name(), query ).toDocument() );		
		return this;
	}
	
	/*
	 * Add $unwind to the pipeline
	 * 
	 * @see $unwind
	 */
	public AggregationPipelineBuilder unwind( IONObject query )
	{
		mPipeline.add( (new IONObjectBuilder()).put( PipelineCmd.$unwind.name(), query ).toDocument() );		
		return this;
	}
	
	/*
	 * Add $group to the pipeline
	 * 
	 * @see $group
	 */
	public AggregationPipelineBuilder group( IONObject query )
	{
		mPipeline.add( (new IONObjectBuilder()).put( PipelineCmd.$group.name(), query ).toDocument() );		
		return this;
	}
	
	/*
	 * Add $sort to the pipeline
	 * 
	 * @see $sort
	 */
	public AggregationPipelineBuilder sort( IONObject query )
	{
		mPipeline.add( (new IONObjectBuilder()).put( PipelineCmd.$sort.name(), query ).toDocument() );		
		return this;
	}
	
	/*
	 * Add $redact to the pipeline
	 * 
	 * @see $redact
	 */
	public AggregationPipelineBuilder redact( IONObject query )
	{
		mPipeline.add( (new IONObjectBuilder()).put( PipelineCmd.$redact.name(), query ).toDocument() );		
		return this;
	}
	
	/*
	 * Add $out to the end of the pipeline
	 * 
	 * @see $out
	 */
	public AggregationPipelineBuilder out( IONObject query )
	{
		// addLast only appends. A stage added after out still comes after it.
		mPipeline.addLast( (new IONObjectBuilder()).put( PipelineCmd.$out.name(), query ).toDocument() );		
		return this;
	}
	
	public int size()
	{
		return mPipeline.size();
	}
	
	/**
	 * Returns null when the stage at that index is not of the given command. An index out of range
	 * throws IndexOutOfBoundsException.
	 */
	public IONObject get( PipelineCmd _cmd, int _index )
	{
		return mPipeline.get( _index ).getIONObject( _cmd.name() );
	}
	
	/**
	 * Swaps a stage's body only if the stage at that index is of the given command, and returns
	 * the old body. Otherwise it changes nothing and returns null.
	 */
	public IONObject replace( PipelineCmd _cmd, int _index, IONObject _piplineQuery )
	{
		IONObject pipeLineIon = mPipeline.get( _index );
		IONObject pipelineCmd = pipeLineIon.getIONObject( _cmd.name() );
		if (pipelineCmd == null){
			return null;
		}
		pipeLineIon.put(_cmd.name(), _piplineQuery);
		return pipelineCmd;
	}

	private final LinkedList<IONObject> mPipeline = new LinkedList<IONObject>();
}
