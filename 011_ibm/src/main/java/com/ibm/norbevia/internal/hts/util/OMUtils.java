package com.ibm.norbevia.internal.hts.util;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.HdrSession;

/**
 * Helpers for the BI bus object model.
 */
public class OMUtils
{
	/**
	 * A biBusHeader with empty CAM and session parts and no passport, for calls the service makes
	 * on its own behalf.
	 */
	public static BiBusHeader createEmptyBiBusHeader()
	{
		// Both parts are set to new empty objects rather than left null. Nothing else, such as a
		// passport or user preferences, is filled in.
		BiBusHeader header = new BiBusHeader();
		header.setCAM(new CAM());
		header.setHdrSession(new HdrSession());
		return header;
	}
}
