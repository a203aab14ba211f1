package com.ibm.norbevia.aurora.api.ac;

import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.smd.kb.IConcept;
import com.ibm.norbevia.aurora.api.util.IJSONable;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A question that can be serialized to JSON, with its bound nodes and concepts.
 */
public interface IQuestion extends IJSONable {
	/**
	 * Get a uniquely assigned question id which is the question string in lowercase, premature extra whitespaces trimmed
	 * @return
	 */
	String getQuestionId();
	
	/**
	 * Get the original question string
	 * @return
	 */
	String getCaption();
	
	/**
	 * Get the question intent type
	 * @return
	 */
	String getIntent();
	
	/**
	 * Get the question score which is used to rank result
	 * @return
	 */
	float getScore();

	/**
	 * Set the question score
	 * @return
	 */
	void setScore( float score );
	
	/**
	 * Get nodes bound on this question
	 * @return
	 */
	public Map<String, List<String>> getBoundNodeIds();
	
	/**
	 * Bound nodes keyed the same way as getBoundNodeIds.
	 */
	public Map<String, List<INode>> getBoundNodes();
	
	public List<INode> getAllBoundNodes();
	
	public Iterable<INode> getAllNodes();
	
	Set<IConcept> getAllConcepts();
	
	/**
	 * Resolve a template with a specific analytics type for this question
	 * @param templateName
	 * @return
	 */
	String resolveTemplate( String templateName );
}
