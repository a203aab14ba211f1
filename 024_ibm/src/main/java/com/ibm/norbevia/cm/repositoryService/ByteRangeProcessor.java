/*
 * Turns an HTTP Range header into a sorted, merged list of ByteRange objects, then builds one
 * response part per range: a header block followed by that range's bytes. Parsing runs on
 * construction, again when the document size is set, and again in processRanges, because suffix
 * ranges and open ends depend on the size. All parts read one shared CountingInputStream, so they
 * must be consumed in list order; the ascending sort keeps reads moving forward.
 */
package com.ibm.norbevia.cm.repositoryService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.io.input.CountingInputStream;
import org.apache.commons.lang.StringUtils;

public class ByteRangeProcessor 
{
	private List<ByteRange> ranges = new ArrayList<ByteRange>();
	private boolean valid = true;
	private long docSize = -1;
	private final String rangeHeader;
	
	public ByteRangeProcessor(String rangeHeader, long docSize)
	{
		this.rangeHeader = rangeHeader;
		setDocSize(docSize);
	}
	
	public ByteRangeProcessor(String rangeHeader)
	{
		this(rangeHeader, -1);
	}

	public boolean isValidRangeRequest() 
	{
		return this.valid;
	}

	public List<ByteRange> getRanges() 
	{
		return ranges;
	}
	
	public int getNumberOfRanges()
	{
		return ranges.size();
	}


	public final void setDocSize(long docSize) 
	{
		this.docSize = docSize;
		parse(rangeHeader);
	}

	final void parse(String rangeHeader)
	{
		parseRangeHeader(rangeHeader);
		
		sortRanges();
		
		mergeOverlappingRanges();
	}
	
	public final void parseRangeHeader(String rangeHeader) 
	{
		if (!isValidHeader(rangeHeader))
		{
			return;
		}

		//Strip 'bytes='
		String rangeValue = rangeHeader;
		rangeValue = rangeValue.trim();
		rangeValue = rangeValue.substring("bytes=".length()).trim();
		ranges.clear();
		
		// Each comma-separated part becomes a ByteRange built with the current docSize. One bad
		// part clears the list and stops the loop; a suffix range while the size is still -1
		// counts as bad.
		String[] allRanges = rangeValue.split(",");
		for (String range : allRanges)
		{
			ByteRange byteRange = new ByteRange(range, docSize);
			if (!byteRange.isValid())
			{
				invalidate();
				break;
			}
			ranges.add(byteRange);
		}
		
		// An empty list, including the one invalidate leaves, marks the whole request invalid.
		if (ranges.size() == 0)
		{
			valid = false;
		}
		else
		{
			valid = true;
		}
		
		return;
	}
	
	private boolean isValidHeader(String rangeHeader)
	{
		
		if (StringUtils.isEmpty(rangeHeader) || 
			!rangeHeader.toLowerCase().startsWith("bytes=")	||
			(rangeHeader.indexOf('-') == -1))
			{
				valid = false;
				return valid;
			}
		return true;
		
	}

	public boolean processRanges(List<InputStream> attachmentList, InputStream contentStream, HTTPHeaders headers) throws IOException
	{
		//Re-parse with the current docSize.
		parse(rangeHeader);
		// The ranges are rebuilt first because merging and processRange change endPos on the
		// existing objects.
		if (!valid || ranges.size() ==0)
		{
			return false;
		}
			
		CountingInputStream countingContentStream = new CountingInputStream(contentStream);

		
		int nRanges =  ranges.size();
		
		
		// With several ranges only Content-Type survives, so each part carries just Content-Type
		// and its own Content-Range.
		headers.remove(new HeaderName("Content-Length"));
		
		if (nRanges > 1)
		{
			//If multiple ranges, strip all headers but content-type. 
			//Content-Range will be added for each range.
			String contentType = headers.get("Content-Type");
			headers.clear();
			headers.put("Content-Type", contentType);
		}
		
		for (int i = 0; i < nRanges; i++)
		{
			ByteRange range = ranges.get(i);
			// Only the final part closes the shared stream. A part whose end cannot be resolved
			// stops the loop, yet true is still returned.
			if (!processRange(range, attachmentList, countingContentStream, headers, (i == nRanges-1)))
			{
				break;
			}
		}
		return true;
	}
	
	public boolean processRange(ByteRange range, List<InputStream> attachmentList, CountingInputStream contentStream, HTTPHeaders headers, boolean last) throws IOException
	{
		
		long endPos = range.getEndPos();
		// An open end such as '500-' becomes docSize - 1, e.g. 999 for a 1000-byte document.
		// Without a known size the range is abandoned.
		if (endPos == -1)
		{
			if (docSize == -1)
			{
				return false;
			}
			else
			{
				endPos = docSize - 1;// -1 because we don't really want last byte plus 1
				range.setEndPos(endPos);
			}
		}
		long startPos = range.getStartPos();
		// headers is shared across calls, so Content-Range is overwritten per range and serialised
		// just below, before the next range replaces it.
		headers.put("Content-Range", "bytes " + startPos +"-" + endPos + "/" + getTotalSize(docSize));
		
		ByteRangeInputStream is = new ByteRangeInputStream(contentStream, range, last);
		
		InputStream content = new SequenceInputStream(
				new ByteArrayInputStream(headers.toByteArray()),
				is);
		
			attachmentList.add(content);
		
		return true;
	}
	
	private String getTotalSize(long docSize)
	{
		String totalSize = "*";
		if (docSize > 0)
		{
			totalSize = String.valueOf(docSize);
		}
		return totalSize;
	}

	/**
	 * 	|1st - |------|----| 2nd   >   1st - |-----------|
	 *  1st - |---------|      >   1st - |---------| 2nd - last-|
	 * 
	 */
	private void mergeOverlappingRanges()
	{
		// Example: 0-99, 50-199, 300- become 0-199 and 300-. After an open-ended range, every
		// later range is removed, since sorting by start means that range covers them.
		if (!valid) return;
		
		if (ranges.size() < 2) return; //nothing to do
		
		ListIterator<ByteRange> li;
		li 				  = ranges.listIterator();
		ByteRange previous = li.next();
		boolean discard = previous.getEndPos() == -1;
		
		while (li.hasNext())
		{
			ByteRange current = li.next();
			if (discard)
			{
				li.remove();
			}
			else
			{				
				if (current.getEndPos() == -1) discard = true; 
				
				if (current.getStartPos() <= previous.getEndPos())
				{
					long endPos = current.getEndPos();
					// An open current end (-1) is copied as-is so the merged range stays
					// open-ended; otherwise the larger end wins.
					if (endPos > 0)
					{
						endPos = Math.max(current.getEndPos(), previous.getEndPos());
					}
					previous.setEndPos( endPos );
					li.remove();
				}
				else
				{
					previous = current;
				}
			}
		}
	}
	
	private void invalidate()
	{
		ranges.clear();
		valid = false;
	}
	
	public final void sortRanges()
	{
		if (valid == false || ranges.size() == 0 )
		{
			return;
		}
		
		Collections.sort(ranges, new ByteRangeComparator());
	}
	
	//Sort by startPos
	private class ByteRangeComparator 
	implements Comparator<ByteRange>
	{

		public int compare(ByteRange b1, ByteRange b2) 
		{
			return (int)(b1.getStartPos() - b2.getStartPos());
		}

	}

	

}
