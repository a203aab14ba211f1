/*
 * Turns message keys into localized text through a single MessageUtil subclass instance. The
 * static helpers use the product locale from LocaleUtil unless a locale is given. Every path ends
 * in the instance getMessage, which hands the work to the superclass.
 */
package com.ibm.neo.messages;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.commons.messages.MessageUtil;
import com.ibm.neo.g11n.LocaleUtil;

import java.util.Locale;

public class NeoMessageUtil extends MessageUtil
{
	/**
	 * Created once when the class loads. The private constructor prevents any other instance, so
	 * all the static helpers share this one.
	 */
	private static NeoMessageUtil INSTANCE = new NeoMessageUtil();
	
	private NeoMessageUtil(){
		super();
	}
	
	public static Locale getCurrProductLocale(){
		return LocaleUtil.getProductLocale();
	}
	
	/**
	 * Key and arguments are passed on unchecked. Unlike the typed overloads below, there is no
	 * null-key guard here.
	 */
	public static final String getLocalizedMessage(IMessageKey _key, Locale locale, Object[] args){
		
		
		return INSTANCE.getMessage(_key, locale, args);
	}

	public static final String getLocalizedMessage(IMessageKey _key, Object[] args){
		return INSTANCE.getMessage(_key, getCurrProductLocale(), args);
	}

	/**
	 * A null key returns null without a lookup. An empty array, not null, stands for "no
	 * arguments".
	 */
	public static String getMessage(IMessageKey.Param0 key) {
		
		if (key == null) {
			return null;
		}

		return INSTANCE.getMessage(key, getCurrProductLocale(), new Object[0]);
	}
	
	/**
	 * The String arguments are packed into an Object array in parameter order. The typed overloads
	 * up to three arguments work the same way.
	 */
	public static String getMessage(IMessageKey.Param1 key, String arg1) {
		
		if(key == null){
			return null;
		}
		
		return INSTANCE.getMessage(key, getCurrProductLocale(), new Object[] {arg1});
	}
	
	public static String getMessage(IMessageKey.Param2 key, String arg1, String arg2) {
	    if(key == null) {
	      return null;
	    }
	    
	    return INSTANCE.getMessage(key, getCurrProductLocale(), new Object[] {arg1, arg2});
	  }
	
	public static String getMessage(IMessageKey.Param3 key, String arg1, String arg2, String arg3) {
	    if(key == null) {
	      return null;
	    }
	    
	    return INSTANCE.getMessage(key, getCurrProductLocale(), new Object[] {arg1, arg2, arg3});
	  }

	public String getMessage(IMessageKey key, Locale locale, Object[] arguments){
		
		return super.getMessage(key, locale, arguments);
	}

	/**
	 * Overrides the superclass hook and returns true for every message this class formats.
	 */
	protected boolean escapeApostrophes() {
		return true;
	}
}
