package com.ibm.neo.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * String helper functions.
 */
public class StringUtils
{
    /**
     * Null or Empty Check.
     * 
     * @param _str The string to check.
     * 
     * @return <code>true</code> if <code>_str</code> is empty or null; 
     *         <code>false</code> otherwise.
     */
    public static boolean isNullOrEmpty(String _str)
    {
        if (_str == null)
            return true;
        
        return _str.isEmpty();
    }
    
    
    /**
     * Joins the collection of strings into a single string separated by
     * the separator string.
     * 
     * @param _separator The separator string.
     * @param _items The strings to join.
     * 
     * @return A string with the joined strings.
     */
    public static String join(String _separator, String[] _items)
    {
        return join(_separator, Arrays.asList(_items));
    }
    
    
    /**
     * Joins the collection of strings into a single string separated by
     * the separator string.
     * 
     * @param _separator The separator string.
     * @param _items The strings to join.
     * 
     * @return A string with the joined strings.
     */
    public static String join(String _separator, Iterable<String> _items)
    {
        StringBuilder ret = new StringBuilder();
        boolean first = true;
        
        for (String item : _items)
        {
            if (first)
                first = false;
            else
                ret.append(_separator);
            
            ret.append(item);
        }
        
        return ret.toString();
    }
    
    
    /**
     * Splits the given input string using the given separator string.
     * 
     * @param _input The input string.
     * @param _separator The separator.
     * 
     * @return A string array with the split input strings.
     */
    public static String[] split(String _input, String _separator)
    {
        // An empty separator would match at every position, so it is refused.
        if (_separator.isEmpty())
            throw new IllegalArgumentException("_separator must not be the empty string.");
        
        List<String> ret = new ArrayList<String>();
        int lastEnd = 0;
        
        // Adjacent separators produce empty strings, e.g. split("a,,b", ",") gives ["a", "", "b"].
        for (int start; (start = _input.indexOf(_separator, lastEnd)) != -1; lastEnd = start + _separator.length())
            ret.add(_input.substring(lastEnd, start));
        
        // The remainder is always added, so an input with no separator yields a one-element array,
        // and a trailing separator adds a final empty string.
        ret.add(_input.substring(lastEnd));
        
        return ret.toArray(new String[0]);
    }
    
    
    /**
     * Creates a key-value map of strings from the string
     * arguments. First string is the key. The next is the value, etc.
     * 
     * @param _keysAndValues The keys and values.
     * 
     * @return A key-value map of strings.
     */
    public static Map<String, String> stringMap(String...  _keysAndValues)
    {
        // The length check only runs with assertions enabled; otherwise an odd count fails with an
        // ArrayIndexOutOfBoundsException on the last key.
        assert _keysAndValues.length % 2 == 0;
        HashMap<String, String> ret = new HashMap<String, String>();
        
        for (int i = 0; i < _keysAndValues.length; i+=2)
            ret.put(_keysAndValues[i], _keysAndValues[i+1]);
        
        return ret;
    }
    
    
    /**
     * Strips all whitespace characters from a string.
     * 
     * @param _string The string to strip.
     * 
     * @return The stripped string.
     */
    public static String strip(String _string)
    {
        if (_string == null)
            return null;
        
        return _string.replaceAll("\\s+", "");
    }
    

    
    
    /**
     * Returns the MD5 hash for a string.
     * 
     * @param _value The string value.
     * 
     * @return The md5 hash.
     */
    public static synchronized byte[] md5(String _value)
    {
        // The shared MessageDigest is not thread safe, so callers are serialized on the class.
        if (s_md5Processor == null) 
        {   
            // Lazy initialize the md5 processor.
            
            try 
            {
                s_md5Processor = MessageDigest.getInstance("MD5");
            } 
            catch (NoSuchAlgorithmException e) 
            { 
                throw new RuntimeException(e); 
            }
        }

        // getBytes() uses the platform default charset, so the hash of a non-ASCII string can
        // differ between platforms.
        return s_md5Processor.digest(_value.getBytes());
    }
    
    
    /** 
     * MD5 Processor.  This is a non thread safe instance.
     */
    private static MessageDigest s_md5Processor;
}
