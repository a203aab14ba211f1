/*
 * Builds the string key under which SessionCache stores entries for a BiBusHeader, so requests
 * that share a passport but use different content or product locales get separate keys.
 */
package com.ibm.norbevia.athena.qls.bi.cache;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.ibm.norbevia.athena.qls.bi.cm.CMUtils;
import com.ibm.norbevia.athena.qls.bi.cm.SupportedLocales;
import com.ibm.norbevia.aurora.api.util.SessionCache;

public class QLSBISessionCache extends SessionCache<BiBusHeader>
{
	@Override
	public final String makeKey(BiBusHeader biBusHeader)
	{
		// The key combines the CAM passport id with the content and product locales
		SupportedLocales libs = CMUtils.getSupportedLocales(biBusHeader);
		// For a passport id p1, content locale en and product locale fr, the result is p1.en.fr.
		StringBuilder sb = new StringBuilder(biBusHeader.getCAM().getCAMPassport().getId());
		sb.append('.').append(libs.getContentLocale());
		sb.append('.').append(libs.getProductLocale());
		return sb.toString();
	}
}
