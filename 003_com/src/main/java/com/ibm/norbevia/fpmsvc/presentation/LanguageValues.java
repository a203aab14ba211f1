package com.ibm.norbevia.fpmsvc.presentation;

import com.norbevia.ccl4j.resource.CCLResource;
import com.norbevia.ccl4j.resource.CCLResourceManager;

import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * LanguageValues utility class.
 * <p>
 * This class provides static methods for obtaining language translations for
 * lists of language values.
 * </p>
 */
public final class LanguageValues
{
	/**
	 * last language used
	 */
	private static String _strLastLang = null;
	
	/**
	 * language translations
	 */
	private static String [][] aLanguages =
	{
		{"af","" },
		{"af-za","" },
		{"am","" },
		{"am-et","" },
		{"ar","" },
		{"ar-ae","" },
		{"ar-bh","" },
		{"ar-dz","" },
		{"ar-eg","" },
		{"ar-iq","" },
		{"ar-jo","" },
		{"ar-kw","" },
		{"ar-lb","" },
		{"ar-ly","" },
		{"ar-ma","" },
		{"ar-om","" },
		{"ar-qa","" },
		{"ar-sa","" },
		{"ar-sy","" },
		{"ar-tn","" },
		{"ar-ye","" },
		{"as","" },
		{"as-in","" },
		{"az","" },
		{"az-az","" },
		{"be","" },
		{"be-by","" },
		{"bg","" },
		{"bg-bg","" },
		{"bn","" },
		{"bn-in","" },
		{"ca","" },
		{"ca-es","" },
		{"cs","" },
		{"cs-cz","" },
		{"cy","" },
		{"cy-gb","" },
		{"da","" },
		{"da-dk","" },
		{"de","" },
		{"de-at","" },
		{"de-be","" },
		{"de-ch","" },
		{"de-de","" },
		{"de-lu","" },
		{"el","" },
		{"el-gr","" },
		{"en","" },
		{"en-au","" },
		{"en-be","" },
		{"en-bw","" },
		{"en-ca","" },
		{"en-gb","" },
		{"en-hk","" },
		{"en-ie","" },
		{"en-in","" },
		{"en-mt","" },
		{"en-nz","" },
		{"en-ph","" },
		{"en-sg","" },
		{"en-us","" },
		{"en-vi","" },
		{"en-za","" },
		{"en-zw","" },
		{"es","" },
		{"es-ar","" },
		{"es-bo","" },
		{"es-cl","" },
		{"es-co","" },
		{"es-cr","" },
		{"es-do","" },
		{"es-ec","" },
		{"es-es","" },
		{"es-gt","" },
		{"es-hn","" },
		{"es-mx","" },
		{"es-ni","" },
		{"es-pa","" },
		{"es-pe","" },
		{"es-pr","" },
		{"es-py","" },
		{"es-sv","" },
		{"es-us","" },
		{"es-uy","" },
		{"es-ve","" },
		{"et","" },
		{"et-ee","" },
		{"eu","" },
		{"eu-es","" },
		{"fi","" },
		{"fi-fi","" },
		{"fo","" },
		{"fo-fo","" },
		{"fr","" },
		{"fr-be","" },
		{"fr-ca","" },
		{"fr-ch","" },
		{"fr-fr","" },
		{"fr-lu","" },
		{"ga","" },
		{"ga-ie","" },
		{"gl","" },
		{"gl-es","" },
		{"gu","" },
		{"gu-in","" },
		{"ha","" },
		{"ha-ng","" },
		{"he","" },
		{"he-il","" },
		{"hi","" },
		{"hi-in","" },
		{"hr","" },
		{"hr-hr","" },
		{"hu","" },
		{"hu-hu","" },
		{"hy","" },
		{"hy-am","" },
		{"id","" },
		{"id-id","" },
		{"is","" },
		{"is-is","" },
		{"it","" },
		{"it-ch","" },
		{"it-it","" },
		{"ja","" },
		{"ja-jp","" },
		{"ka","" },
		{"ka-ge","" },
		{"kk","" },
		{"kk-kz","" },
		{"km","" },
		{"km-kh","" },
		{"kn","" },
		{"kn-in","" },
		{"ko","" },
		{"ko-kr","" },
		{"lg","" },
		{"lg-ug","" },
		{"lt","" },
		{"lt-lt","" },
		{"lv","" },
		{"lv-lv","" },
		{"mk","" },
		{"mk-mk","" },
		{"ml","" },
		{"ml-in","" },
		{"mr","" },
		{"mr-in","" },
		{"ms","" },
		{"ms-bn","" },
		{"ms-my","" },
		{"mt","" },
		{"mt-mt","" },
		{"nb","" },
		{"nb-no","" },
		{"ne","" },
		{"ne-in","" },
		{"ne-np","" },
		{"nl","" },
		{"nl-be","" },
		{"nl-nl","" },
		{"nn","" },
		{"nn-no","" },
		{"no","" },
		{"no-no","" },
		{"om","" },
		{"om-et","" },
		{"om-ke","" },
		{"or","" },
		{"or-in","" },
		{"pa","" },
		{"pa-in","" },
		{"pl","" },
		{"pl-pl","" },
		{"pt","" },
		{"pt-br","" },
		{"pt-pt","" },
		{"ro","" },
		{"ro-ro","" },
		{"ru","" },
		{"ru-ru","" },
		{"ru-ua","" },
		{"rw","" },
		{"rw-rw","" },
		{"si","" },
		{"si-lk","" },
		{"sk","" },
		{"sk-sk","" },
		{"sl","" },
		{"sl-si","" },
		{"so","" },
		{"so-dj","" },
		{"so-et","" },
		{"so-ke","" },
		{"so-so","" },
		{"sq","" },
		{"sq-al","" },
		{"sr","" },
		{"sr-ba","" },
		{"sr-me","" },
		{"sr-rs","" },
		{"sv","" },
		{"sv-fi","" },
		{"sv-se","" },
		{"sw","" },
		{"sw-ke","" },
		{"sw-tz","" },
		{"ta","" },
		{"ta-in","" },
		{"te","" },
		{"te-in","" },
		{"th","" },
		{"th-th","" },
		{"tr","" },
		{"tr-tr","" },
		{"uk","" },
		{"uk-ua","" },
		{"ur","" },
		{"ur-in","" },
		{"ur-pk","" },
		{"uz","" },
		{"uz-uz","" },
		{"vi","" },
		{"vi-vn","" },
		{"yo","" },
		{"yo-ng","" },
		{"zh","" },
		{"zh-cn","" },
		{"zh-hk","" },
		{"zh-mo","" },
		{"zh-sg","" },
		{"zh-tw","" },
		{"zu","" },
		{"zu-za","" }
	};
	
	/**
	 * Product languages
	 */
	static List<String> lProdLocales = null;

	/**
	 * Prevent construction since this is a static utility class
	 */
	private LanguageValues()
	{
	}

	/**
	 * This method provides a localized array of values (language names),
	 * sorted by the translated name.
	 * 
	 * @param res
	 *            The CCLResource object used to lookup resource bundle entries
	 * @return language translated values
	 */
	public static synchronized String[][] getValues(CCLResource res)
	{
		// The table is rebuilt only when the language differs from the last call. The first call
		// always rebuilds, because equals(null) is false. Switching languages back and forth
		// redoes the lookups and the sort each time.
		if(! res.getLanguageCode().equals ( _strLastLang ) )
		{
			//
			//  ensure we have translations in the current language
			//
			_strLastLang = res.getLanguageCode ( );
			
			// Column 1 gets the translated name, looked up by a key such as "ui.lang.en-us".
			String [][] aNewLanguages = new String[aLanguages.length][];
			for(int ii=0; ii< aLanguages.length; ii++)
				aNewLanguages[ii] = new String[] { aLanguages[ii][0], res.get("ui.lang." + aLanguages[ii][0]) };
				
			// Sorting must come after the lookups, since it orders by column 1. Rows are
			// reordered, so a row's index differs between languages; find entries by the code in
			// column 0, not by position.
			Arrays.sort( aNewLanguages, new LangComparator(res.getLocale()) );
			aLanguages = aNewLanguages;
			
		}
		// Callers in the same language get the same static array, not a copy, so changes made to
		// it show in later calls.
		return aLanguages;
	}
	
	/*
	 * getProductLanguages provides the translated names of the languages the product has resources for
	 */
	public static String[][] getProductLanguages(CCLResource res)
	{
		// The locale list is read once and kept for the life of the class. Later calls never
		// consult the resource manager of res for it.
		if(lProdLocales == null)
			lProdLocales = CCLResourceManager.getAvailableLocaleStrings ( res.getResourceManager ( ).getInstallMsgsdkDirpath( ) , "fpmsvc_strings");
 
		// A new array is built on each call, with one row per product locale. An empty locale list
		// yields an empty array.
		String [][] aProdLanguages = new String[lProdLocales.size ()][2];
		int ii = 0;
		for(String strLocale : lProdLocales)
		{
			aProdLanguages[ii][0] = strLocale;
			// ii is advanced only here, after both columns of the row are set.
			aProdLanguages[ii++][1] = res.get("ui.lang." + strLocale);
		}
		
		Arrays.sort( aProdLanguages, new LangComparator(res.getLocale()) );
		return aProdLanguages;
	}

	
	/**
	 * Orders rows by the translated name in column 1, using collation for the given locale. The
	 * code in column 0 plays no part. Arrays.sort on objects is stable, so rows with equal names
	 * keep their prior order.
	 */
	public static final class LangComparator implements Comparator<String []>
	{
		private Collator _strCollator = null;
		
		public LangComparator(Locale locale)
		{
			_strCollator = Collator.getInstance(locale);
		}

 	
		/*
		 * compare compares the strings in the second index of each array
		 */
		public int compare(String []lang1, String []lang2)
		{
			return _strCollator.compare(lang1[1], lang2[1]);
		}
		
	}

}
