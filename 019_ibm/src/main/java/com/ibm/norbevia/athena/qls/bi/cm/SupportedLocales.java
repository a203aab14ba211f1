/*
 * Pairs a product locale with a content locale, fixed at construction; the package-private
 * constructor limits creation to this package.
 */
package com.ibm.norbevia.athena.qls.bi.cm;

import java.util.Locale;

public class SupportedLocales {

	private final Locale productLocale;
	private final Locale contentLocale;
	
	SupportedLocales(Locale prodLocale, Locale contLocale){
		productLocale = prodLocale;
		contentLocale = contLocale;
	}
	
	public Locale getContentLocale(){
		return contentLocale;
	}
	
	public Locale getProductLocale(){
		return productLocale;
	}
	
}
