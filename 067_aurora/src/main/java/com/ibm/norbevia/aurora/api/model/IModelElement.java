package com.ibm.norbevia.aurora.api.model;

/**
 * Represents an object "contained" by the model
 * @note This interface should always return references to internal objects,
 *      and not new objects created
 */
public interface IModelElement 
{
}
