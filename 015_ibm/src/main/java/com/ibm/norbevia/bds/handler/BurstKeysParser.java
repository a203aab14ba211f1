package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.util.PogoLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each call to next returns one chunk of keys, joined with commas, until all keys have been handed
 * out.
 */
public class BurstKeysParser implements Iterator<String> 
{
	private static final PogoLogger log = PogoLogger.getLogger();
	private static final char SEPARATOR = ',';
	private static final char ESCAPE = '\\';

	private final String[] splitKeys;
	private final int nrOfKeys;
	private long keysPerChunk;
	private int nextKey;

	public BurstKeysParser(String burstKeys)
	{
		this.splitKeys = splitCommaSeparatedKeys(burstKeys);
		// The first comma-separated field is the key count; the keys themselves start at index 1.
		nrOfKeys = Integer.valueOf(splitKeys[0]);
	}

	public BurstKeysParser(String burstKeys, BurstSplitter burstSplitter, int burstMaxKeys) {
		this(burstKeys);
		int nrOfChunks = burstSplitter.getNrOfChunks(nrOfKeys, burstMaxKeys);
		setNrOfChunks(nrOfChunks);
	}

	public void setNrOfChunks(int nrOfChunks) 
	{
		// Rounding can leave a short last chunk or one chunk more or fewer than requested: 10 keys
		// over 3 chunks gives 3 per chunk, so 4 chunks of 3, 3, 3 and 1.
		keysPerChunk = Math.round(1.0 * nrOfKeys / nrOfChunks);
		// Index 0 holds the count, so iteration starts at 1.
		nextKey = 1;
		log.debug("nrOfChunks: ", Integer.valueOf(nrOfChunks), ", keysPerChunk: ", Long.valueOf(keysPerChunk));
	}
	
	public int getNrOfKeys()
	{
		return nrOfKeys;
	}

	@Override
	public boolean hasNext() 
	{
		// This relies on the leading count matching the number of keys actually present; a larger
		// count runs past the end of the array.
		return nextKey <= nrOfKeys;
	}

	@Override
	public String next() 
	{
		long keyCount = keysPerChunk;
		StringBuilder sb = new StringBuilder();
		while (needsMoreKeys(keyCount)) 
		{
			// The count is decremented before addKey so it can decide whether a separator follows
			// this key.
			addKey(sb, --keyCount);
		}
		return sb.toString();
	}
	
	private boolean needsMoreKeys(long keyCount) 
	{
		return hasNext() && keyCount > 0;
	}

	private void addKey(StringBuilder sb, long keyCount) 
	{
		sb.append(splitKeys[nextKey++]);
		if (needsMoreKeys(keyCount))
		{
			sb.append(SEPARATOR);
		}
	}	

	@Override
	public void remove() 
	{
		throw new UnsupportedOperationException();
	}

	/**
	 *	Using our own split method so we can avoid
 	 *	double escapes in case the burst key already contains one
 	 *	and it will not be considered an escape to the comma delimiter.
	 *
	 *	Note that we'll treat the whole burst key as being escaped and will not
	 *	remove the escapes, as the burst context will take care of this.
	 *
	 *	First piece of (ordered) data in this arraylist is nr of keys.
	 */
	private String[] splitCommaSeparatedKeys(String burstKeys)
	{
		List<String> keys = new ArrayList<String>();
		StringBuilder key = new StringBuilder();

        for (int i = 0; i < burstKeys.length(); i++) 
		{
            char ch = burstKeys.charAt(i);
            if (ch == SEPARATOR) 
			{
                keys.add(key.toString());
                key.setLength(0);
            } 
			else if (ch == ESCAPE) 
			{
                key.append(ch);
                // An escape and the character after it are copied as-is, so an escaped comma stays
                // inside the key; a trailing escape is kept alone.
                i++;
                if (i < burstKeys.length()) 
				{
                    key.append(burstKeys.charAt(i));
                }
            } 
			else 
			{
                key.append(ch);
            }
        }
		
		// The text after the last separator is always added, so an empty input still gives one
		// empty field.
		keys.add(key.toString());

        return toArray(keys);
	}

	private String[] toArray(List<String> keys)
	{
		String[] array = new String[keys.size()];
		keys.toArray(array);
		return array;
	}

}
