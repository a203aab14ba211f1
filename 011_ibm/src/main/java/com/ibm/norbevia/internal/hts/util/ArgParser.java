package com.ibm.norbevia.internal.hts.util;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

 /**
  * Process the arguments.
  */  
public class ArgParser
{

	/**
	 * Creates an arg parser.
	 *
	 * @param args The arguments.
	 * @param functionName The function name.
	 * @param arg_names The accepted argument names.
	 */
	public ArgParser(String[] args, String functionName, String[] arg_names) throws Exception
	{
		String argName=null;
		Set nameSet = makeSet(arg_names);

		for (int i = 0; i < args.length; i++) {

			if (argName == null) {

				// Arguments must alternate "-name value"; a value where a name is expected throws.
				if ( ! args[i].startsWith ("-") ) {
					throw new Exception ("bad arguments in " + functionName);
				}                   
				argName  = args[i].substring(1);
				// An unknown name stops parsing quietly, keeping only the pairs read so far.
				if ( ! nameSet.contains(argName) ) {
					return;			// invalid argument
				}
			} else {
				// Values are trimmed; a trailing name with no value is dropped.
				m_args.put(argName, args[i].trim());
				argName = null;
			}
		}
	}

	/**
	 * Gets the property.
	 *
	 * @param key The key.
	 *
	 * @return String The property
	 */
	public String getProperty(String key)
	{
		return m_args.getProperty(key);
	}

	/**
	 * Stores or overwrites a value as if it came from the command line.
	 */
	public void setPoperty( String name, String value)
	{
		m_args.put(name, value);
	}


	////////////////////////////// private methods ////////////////////////////

	private HashSet makeSet( String [] argNames )
	{
		HashSet set = new HashSet();
		for ( int i = 0; i < argNames.length; i++ ) {
			set.add( argNames[i] );
		}

		return  set;
	}

	///////////////////////////////  data members  ///////////////////////////
	private  Properties m_args = new Properties();
}
