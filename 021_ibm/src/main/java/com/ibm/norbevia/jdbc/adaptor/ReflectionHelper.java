/*
 * Looks up the public methods and fields of a class named by a string and keeps them in maps, each
 * under a key the caller chooses. Callers register a member first and then invoke or access it by
 * that key. Overloaded methods can be stored under distinct signature keys. Invoking a key that
 * was never registered raises UnsupportedOperationException. Unwrapping the target's exception
 * lets callers see the original error.
 */
package com.ibm.norbevia.jdbc.adaptor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.HashMap;

public final class ReflectionHelper
{
	private final String className;
	private final HashMap<String,Method> methods = new HashMap<String,Method>();
	private final HashMap<String,Field> fields = new HashMap<String, Field>();
	private static final String UNSUPPORTED_OPERATION_FORMAT = "The requested operation is not supported: [%s]";
	
	@SuppressWarnings("hiding")
	public ReflectionHelper(String className)
	{
		this.className = className;
	}
	
	public boolean registerMethod(String methodSignature, String methodName, Class<?>[] parametertypes)
	{
		boolean rc = false;
		try
		{
			// The class is resolved by name again on every registration, and any failure,
			// including a missing class or member, makes the method return false.
			Method m = Class.forName(this.className).getMethod(methodName, parametertypes);
			if (Modifier.isPublic(m.getModifiers()))
			{
				// Registering the same key again replaces the earlier method.
				methods.put(methodSignature, m);
				rc = true;
			}
		}
		catch (Exception e)
		{
			// Return false if registration was not successful.
			rc = false;
		}
		return rc;
	}

	public boolean registerMethod(String methodName, Class<?>[] parametertypes)
	{
		// The method name itself becomes the lookup key, so two overloads registered this way
		// overwrite each other.
		return registerMethod(methodName, methodName, parametertypes);
	}
	
	public boolean registerField(String fieldName)
	{
		boolean rc = false;
		try
		{
			Field f = Class.forName(this.className).getField(fieldName);
			if (Modifier.isPublic(f.getModifiers()))
			{
				fields.put(fieldName, f);
				rc = true;
			}
		}
		catch (Exception e)
		{
			// Return false if registration was not successful.
			rc = false;
		}
		return rc;		
	}
	
	public Object invokeMethod(Object object, String methodName, Object... args) throws Throwable
	{
		Method method = this.methods.get(methodName);
		
		if (null == method)
		{
			throw new UnsupportedOperationException(String.format(UNSUPPORTED_OPERATION_FORMAT, methodName));
		}
		
		try {
			return method.invoke(object, args);
		}
		catch (InvocationTargetException e)
		{
			// Rethrows the exception the target method threw, not the reflection wrapper around
			// it.
			throw e.getCause();
		}
	}
	
	public Object invokeJDBCMethod(Object object, String methodSignature, Object... args) throws SQLException
	{	    
		try {
				// SQLException and UnsupportedOperationException pass through unchanged; every
				// other Throwable, including reflection access errors, is wrapped in a
				// RuntimeException.
				return this.invokeMethod(object, methodSignature, args);
			} 
	    catch (SQLException e) 
        {
            throw e;
        }
	    catch (UnsupportedOperationException u)
	    {
	    	throw u;
	    }
	    catch (Throwable t) 
	    {
	       // Convert any other error to unchecked runtime exception
	       throw new RuntimeException(t); 
	    }
	}
	
	public Object getField(Object object, String fieldName) throws Throwable
	{
		Field field = this.fields.get(fieldName);
		// An unregistered name gives a null field here, so this call fails with
		// NullPointerException.
		return field.get(object);		
	}

	public Object getField(Object object, String fieldName, Object defaultValue)
	{
		try
		{
			Field field = this.fields.get(fieldName);
			return field.get(object);		
		}
		catch(Throwable t)
		{
			// Any failure, including an unregistered name or a wrong target object, yields the
			// default instead of an exception.
			return defaultValue;
		}
	}

	public void setField(Object object, String fieldName, Object newValue) throws Throwable
	{
		Field field = this.fields.get(fieldName);
		field.set(object, newValue);
	}
	
	public boolean setFieldNoException(Object object, String fieldName, Object newValue)
	{
		try
		{
			Field field = this.fields.get(fieldName);
			field.set(object, newValue);
			return true;
		}
		catch(Throwable t)
		{
			// Failure of any kind, including an unregistered name, is reported only through this
			// false result.
			return false;
		}
	}
	
}
