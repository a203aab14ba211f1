package com.ibm.norbevia.aurora.api.model;

/**
 * A folder-like abstraction comprised of {@link IMember}s; descendant types have special meanings to the execution
 * engine.
 * <p/>
 * The {@link #getUniqueName()} of all levels of a {@link IHierarchy}'s parents must be unique but the {@link #getUniqueName()}
 * may be used for the same type of {@link IModelElement} of different {@link IHierarchy}s.
 */
public interface IMeasure extends IMember
{
	/**
     * @return the aggregate for this measure
     */
	EAggregateType getRegularAggregate();

	/**
     * Sets the aggregate for this measure. This does not affect the model, only the in-memory representation.
     * @param type the new aggregate type for the measure
     */
	void setRegularAggregate(EAggregateType type);
}
