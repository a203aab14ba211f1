package com.ibm.neo.util;

import com.ibm.neo.io.FastBufferedReader;
import com.ibm.neo.io.FastInputStreamReader;
import com.ibm.neo.io.VarIntCoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A two-way mapping between strings and integer identifiers.
 */
public class StringDictionary
{
    /**
     * Returns the number of items in the mapping.
     */
    public int size()
    {
        return mTable.size();
    }
    
    
    /**
     * Maps an identifier (returned from reverseLookup()) to its corresponding string.
     * 
     * @param id The identifier returned from a call to reverseLookup().
     * 
     * @return Returns the string mapped to the identifier or null if an invalid identifier was provided.
     */
    public String lookup(int id)
    {
        // -1 is the "not found" id returned by reverseLookup(), so it maps back to null.
        if (-1 == id)
            return null;
        
        // Any other id outside 0..size()-1 makes ArrayList.get throw an IndexOutOfBoundsException.
        return mTable.get(id);
    }
    
    
    /**
     * Maps a string to an identifier that can be used for quickly mapping back to the string.
     * 
     * @param str The string to map to an identifier.
     * 
     * @return Returns an identifier or -1 if the string does not exist in the mapping.
     */
    public int reverseLookup(String str)
    {
        // The reverse table is built lazily and is discarded by clear(), so it is rebuilt on the
        // first lookup after a clear or a read.
        if (null == mReverseTable)
            buildReverseTable();
        
        Integer id = mReverseTable.get(str);
        
        if (null != id)
            return id;
        
        return -1;
    }
    
    
    /**
     * Maps a string to an identifier that can be used for quickly mapping back to the string.
     * 
     * @param str The string to map to an identifier.
     * 
     * @return Returns an identifier for the string; a new one is created if the string does not exist in the mapping.
     */
    public int reverseLookupOrInsert(String str)
    {
        if (null == mReverseTable)
            buildReverseTable();
        
        // Check map first.
        
        Integer existingId = mReverseTable.get(str); 
        
        if (existingId != null)
            return existingId;
        
        // Add the mapping.
        
        Integer newId = mTable.size();

        mReverseTable.put(str, newId);
        mTable.add(str);
        
        return newId;
    }
    
    
    /**
     * Fetches a reference to the "internal" canonical string for the string provided.
     * 
     * @param str The string to internalize.
     * 
     * @return Returns the internalized instance of the string. 
     *         The instance may or may not be the same as the one provided.
     */
    public String internalize(String str)
    {
        int id = reverseLookupOrInsert(str);
        
        return lookup(id);
    }
    
    
    /**
     * Clears the map erasing all mappings.
     */
    public void clear()
    {
        mTable.clear();
        mReverseTable = null;
    }
    
    
    /**
     * Writes the current state of the string map to an output stream.
     * 
     * Please note that you can re-construct the map by calling readFrom(...) on the translator with the same stream.
     * 
     * @param out The output stream to dump string mapping to.
     * 
     * @throws IOException
     *         An error occurred writing to the output stream.
     */
    public void writeTo(OutputStream out) throws IOException
    {
        // Format: an unsigned varint count, then each string in UTF-8 followed by a NUL
        // terminator; strings that themselves contain NUL would be split when read back.
        VarIntCoder.writeUnsignedVarInt(mTable.size(), out);
        
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, CHARSET), 4096);
        
        for (String s : mTable)
        {
            writer.append(s);
            writer.append('\0');
        }
        
        // The writer is flushed but not closed, so the caller's stream stays open.
        writer.flush();
    }
    
    
    /**
     * Writes the current state of the string map to an output stream.
     * 
     * Please note that you can re-construct the map by calling readFrom(...) on the translator with the same stream.
     * 
     * @param file The file to dump string mapping to.
     * 
     * @throws IOException
     *         An error occurred writing to the output stream.
     */
    public void writeTo(File file) throws IOException
    {
        FileOutputStream out = new FileOutputStream(file);
        
        try
        {
            writeTo(out);
        }
        finally
        {
            out.close();
        }
    }
    
    
    /**
     * Reads the current state of the string map from an input stream.
     * 
     * Please note that a string map instance can read multiple streams from 1 or more locations; 
     * however, any and all previous mappings will be lost. 
     * 
     * @param in The input stream to read string mapping from.
     * 
     * @throws IOException
     *         An error occurred reading from the input stream.
     */
    public void readFrom(InputStream in) throws IOException
    {
        // The count only presizes the list; the strings themselves are read until end of stream,
        // each ending at a NUL.
        int size = VarIntCoder.readUnsignedVarInt(in);
        FastBufferedReader reader = new FastBufferedReader(new FastInputStreamReader(in, CHARSET), 4096);
        
        char[] buffer = new char[4096];
        int len = 0;
        
        try
        {
            // Clearing drops the reverse table too, so it is rebuilt from the loaded strings.
            clear();
            mTable.ensureCapacity(size);
            
            for (;;)
            {
                int chr = reader.read();
                
                // Characters after the last NUL are discarded, since only terminated strings are
                // added.
                if (chr < 0)
                    break;
                
                if (0 == chr)
                {
                    mTable.add(new String(buffer, 0, len));
                    len = 0;
                }
                else
                {
                    if (buffer.length <= len)
                    {
                        char[] oldBuffer = buffer;
                        
                        // The buffer doubles when full, e.g. 4096 to 8192 characters.
                        buffer = new char[len * 2];
                        System.arraycopy(oldBuffer, 0, buffer, 0, oldBuffer.length);
                    }
                    
                    buffer[len++] = (char)(chr & 0xFFFF);
                }
            }
        }
        finally
        {
            reader.close();
        }
    }
    
    
    /**
     * Reads the current state of the string map from an input stream.
     * 
     * Please note that a string map instance can read multiple streams from 1 or more locations; 
     * however, any and all previous mappings will be lost. 
     * 
     * @param file The file to read string mapping from.
     * 
     * @throws IOException
     *         An error occurred reading from the input stream.
     */
    public void readFrom(File file) throws IOException
    {
        FileInputStream in = new FileInputStream(file);
        
        try
        {
            readFrom(in);
        }
        finally
        {
            in.close();
        }
    }
    
    
    private void buildReverseTable()
    {
        // The map is sized to at least 256 buckets so small dictionaries do not rehash early.
        HashMap<String, Integer> map = new HashMap<String, Integer>(Math.max(256, mTable.size()));
        
        // A duplicate string in the table maps to its last index.
        for (int i = 0; i < mTable.size(); i++)
            map.put(mTable.get(i), i);
        
        // Publish.
        
        mReverseTable = map;
    }

    
    // The UTF-8 character set;
    private final static Charset CHARSET = Charset.forName("UTF8");
    
    private final ArrayList<String> mTable = new ArrayList<String>(256);
    private volatile HashMap<String, Integer> mReverseTable;
}
