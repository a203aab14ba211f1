package com.ibm.norbevia.aurora.core.util;

/**
 * General factory interface
 * 
 * Use this interface if you need a way to get a new instance of some
 * class, or which has some additional data
 * 
 * @param <T> type of object that this factory creates.
 */
public interface IPooledObjectFactory<T>
{
	/**
	 * create a new object reference, and return it to the user.
	 * 
	 * @return A new and unique T object
	 */
	public T create();
}
