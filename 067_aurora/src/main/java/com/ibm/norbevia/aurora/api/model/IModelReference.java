package com.ibm.norbevia.aurora.api.model;

/** 
 * Contract for classes referencing an IQueryModel instance internal state.
 *     You should return internal instance object when implementing the interface,
 *     and never copy or clone an instance yourself.
 */
public interface IModelReference 
{
    /**
     * Returns the query model whose internal state this object refers to, never a copy of it.
     */
    IQueryModel getReferencedModel();
}
