package com.ibm.norbevia.cm.repositoryService;

public class ByteRange 
{
	private long startPos;
	private long endPos;
	private final long docSize;
	private boolean valid = true;
	private boolean isForward = true;
	
	public ByteRange(String rangeJson,  long docSize)
	{
		this.docSize = docSize;
		parse(rangeJson);
	}
	
	public ByteRange(String rangeJson)
	{
		this(rangeJson, -1);
	}

	public boolean isValid() 
	{
		return valid;
	}
	
	public void setValid(boolean valid) 
	{
		this.valid = valid;
	}

	public boolean isForward() 
	{
		return isForward;
	}
	
	public void setForward(boolean isForward) 
	{
		this.isForward = isForward;
	}

	public long getStartPos() 
	{
		return startPos;
	}
	
	public void setStartPos(long startPos) 
	{
		this.startPos = startPos;
	}
	
	public long getEndPos() 
	{
		return endPos;
	}
	
	public void setEndPos(long endPos) 
	{
		this.endPos = endPos;
	}
	
	/**
	 * Turns one "start-end" spec into absolute positions; any bad input leaves valid false instead
	 * of throwing.
	 */
	private void parse(String range)
	{
		// Despite its name, this check is true when the string is unusable, so a true result
		// rejects the range.
		if (isValidRangeString(range))
		{
			valid = false;
			return;
		}

		parsePositions(range);
		
		if (!valid) return;
		
		// A missing start ("-N") is a suffix request for the last N bytes; a missing end ("N-")
		// stays -1 and is filled in later.
		if (startPos == -1)
		{
			if (endPos == -1)
			{
				valid  = false;
			}
			else
			{
				this.isForward = false;
			}
		}
		else
		{
			// An open end is fine, otherwise start may not exceed end; "5-5" is a one-byte range.
			if (!((endPos == -1 ) || (startPos <= endPos)))
				valid = false;
		}
		
		if (!isForward) setRangeForLastNBytes();
		
		
	}
	
	/**
	 * Returns true when the range string is empty or has no '-', i.e. when it is unusable.
	 */
	private boolean isValidRangeString(String range)
	{
		 return range == null || range.length() == 0 || range.indexOf('-') == -1;
	}
	
	private void setRangeForLastNBytes()
	{
		//request is for 'last' N bytes, Convert to forward, e.g.
		//docSize = 1000
		//endPos (input value = N) = 100
		//startPos should = docSize - N = 1000 - 100 = 900
		//endPos should = docSize -1 = 999
		if (docSize > 1)
		{
			startPos = Math.max(0, docSize - endPos);
			endPos = docSize - 1;
			this.isForward = true;
		}
		else
		{
			//Document is too small to determine values for subset.
			this.valid = false;
		}
	}
	
	private void parsePositions(String range)
	{
		// A limit of 2 keeps everything after the first '-' in the second element, so "1-2-3"
		// gives "2-3", which then fails Long.parseLong.
		String[] positions = range.trim().split("-", 2);
		
		startPos = parsePosition(positions[0]);
		endPos	 = parsePosition(positions[1]);
	}
	
	private long parsePosition(String pos)
	{
		// An empty side yields -1, meaning "absent"; negative or non-numeric text also marks the
		// whole range invalid.
		long nPos = -1;
		if (pos != null && pos.length() > 0)
		{
			try
			{
				nPos = Long.parseLong(pos);
				if (nPos < 0)
				{
					valid = false;
				}
			}
			catch (NumberFormatException nfe)
			{
				valid = false;
			}
		}
		return nPos;
	}


}
