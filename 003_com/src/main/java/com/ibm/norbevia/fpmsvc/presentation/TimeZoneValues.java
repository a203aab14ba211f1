/*
 * Builds a table of time zone IDs paired with names translated for a resource's language, and maps
 * any time zone ID onto one of the listed IDs. getValues fills column 1 of the shared aTimeZones
 * table in place, caches the language it used in _strLastLang, and hands each caller a row-by-row
 * copy. findTimeZoneID reads only column 0 through lookupID and tries, in order, a direct match, a
 * listed zone with identical rules, a substring match in aTranslations, and finally returns its
 * input unchanged. Only getValues is synchronized; the lookups never write to the table.
 */
package com.ibm.norbevia.fpmsvc.presentation;

import com.norbevia.ccl4j.resource.CCLResource;

import java.util.TimeZone;

/**
 * TimeZoneValues utility class.
 * <p>
 * This class provides static methods for obtaining time zones names
 * translated for the current resource language code.
 * </p>
 */

public final class TimeZoneValues
{
	/**
	 * Language code whose translations currently fill column 1 of aTimeZones. It starts null, so
	 * the first getValues call always fills the table, because a non-null code never equals null.
	 */
	private static String _strLastLang = null;
	/**
	 * Rows of {time zone ID, translated name}. Column 1 stays empty until getValues fills it and
	 * is overwritten whenever the language changes. Column 0 never changes and is the set of IDs
	 * that lookupID and findTimeZoneID accept. getValues returns rows in this listed order without
	 * sorting them.
	 */
	private static String [][] aTimeZones =
		{
		{ "Pacific/Kiritimati", "" },
		{ "Pacific/Enderbury", "" },
		{ "Pacific/Tongatapu", "" },
		{ "Pacific/Chatham", "" },
		{ "Antarctica/McMurdo", "" },
		{ "Asia/Anadyr", "" },
		{ "Asia/Kamchatka", "" },
		{ "Pacific/Auckland", "" },
		{ "Pacific/Fiji", "" },
		{ "Pacific/Funafuti", "" },
		{ "Pacific/Kwajalein", "" },
		{ "Pacific/Majuro", "" },
		{ "Pacific/Nauru", "" },
		{ "Pacific/Tarawa", "" },
		{ "Pacific/Wake", "" },
		{ "Pacific/Wallis", "" },
		{ "Pacific/Norfolk", "" },
		{ "Asia/Magadan", "" },
		{ "Pacific/Efate", "" },
		{ "Pacific/Guadalcanal", "" },
		{ "Pacific/Kosrae", "" },
		{ "Pacific/Noumea", "" },
		{ "Pacific/Ponape", "" },
		{ "SST", "" },
		{ "Australia/Lord_Howe", "" },
		{ "Antarctica/DumontDUrville", "" },
		{ "Asia/Vladivostok", "" },
		{ "Australia/Brisbane", "" },
		{ "AET", "" },
		{ "Pacific/Guam", "" },
		{ "Pacific/Port_Moresby", "" },
		{ "Pacific/Saipan", "" },
		{ "Pacific/Truk", "" },
		{ "Pacific/Yap", "" },
		{ "Australia/Adelaide", "" },
		{ "Australia/Broken_Hill", "" },
		{ "ACT", "" },
		{ "Asia/Dili", "" },
		{ "Asia/Jayapura", "" },
		{ "Asia/Pyongyang", "" },
		{ "Asia/Seoul", "" },
		{ "Asia/Yakutsk", "" },
		{ "JST", "" },
		{ "Pacific/Palau", "" },
		{ "Antarctica/Casey", "" },
		{ "Asia/Brunei", "" },
		{ "Asia/Chungking", "" },
		{ "Asia/Harbin", "" },
		{ "Asia/Irkutsk", "" },
		{ "Asia/Kashgar", "" },
		{ "Asia/Kuala_Lumpur", "" },
		{ "Asia/Kuching", "" },
		{ "Asia/Macao", "" },
		{ "Asia/Manila", "" },
		{ "Asia/Shanghai", "" },
		{ "Asia/Singapore", "" },
		{ "Asia/Taipei", "" },
		{ "Asia/Ujung_Pandang", "" },
		{ "Asia/Ulaanbaatar", "" },
		{ "Asia/Urumqi", "" },
		{ "Australia/Perth", "" },
		{ "CTT", "" },
		{ "Antarctica/Davis", "" },
		{ "Asia/Bangkok", "" },
		{ "Asia/Hovd", "" },
		{ "Asia/Jakarta", "" },
		{ "Asia/Krasnoyarsk", "" },
		{ "Asia/Phnom_Penh", "" },
		{ "Asia/Saigon", "" },
		{ "Asia/Vientiane", "" },
		{ "Indian/Christmas", "" },
		{ "VST", "" },
		{ "Asia/Rangoon", "" },
		{ "Indian/Cocos", "" },
		{ "Antarctica/Mawson", "" },
		{ "Asia/Almaty", "" },
		{ "Asia/Colombo", "" },
		{ "Asia/Dhaka", "" },
		{ "Asia/Novosibirsk", "" },
		{ "Asia/Omsk", "" },
		{ "Asia/Thimphu", "" },
		{ "BST", "" },
		{ "Indian/Chagos", "" },
		{ "Asia/Katmandu", "" },
		{ "Asia/Calcutta", "" },
		{ "IST", "" },
		{ "Asia/Aqtobe", "" },
		{ "Asia/Ashgabat", "" },
		{ "Asia/Bishkek", "" },
		{ "Asia/Dushanbe", "" },
		{ "Asia/Karachi", "" },
		{ "Asia/Samarkand", "" },
		{ "Asia/Tashkent", "" },
		{ "Asia/Yekaterinburg", "" },
		{ "Indian/Kerguelen", "" },
		{ "Indian/Maldives", "" },
		{ "PLT", "" },
		{ "Asia/Kabul", "" },
		{ "Asia/Aqtau", "" },
		{ "Asia/Baku", "" },
		{ "Asia/Dubai", "" },
		{ "Asia/Muscat", "" },
		{ "Asia/Yerevan", "" },
		{ "Europe/Samara", "" },
		{ "Indian/Mahe", "" },
		{ "Indian/Mauritius", "" },
		{ "Indian/Reunion", "" },
		{ "NET", "" },
		{ "Asia/Tehran", "" },
		{ "Asia/Riyadh87", "" },
		{ "Asia/Riyadh88", "" },
		{ "Asia/Riyadh89", "" },
		{ "Antarctica/Syowa", "" },
		{ "Asia/Aden", "" },
		{ "Asia/Baghdad", "" },
		{ "Asia/Bahrain", "" },
		{ "Asia/Kuwait", "" },
		{ "Asia/Qatar", "" },
		{ "Asia/Riyadh", "" },
		{ "Asia/Tbilisi", "" },
		{ "EAT", "" },
		{ "Indian/Antananarivo", "" },
		{ "Indian/Comoro", "" },
		{ "Indian/Mayotte", "" },
		{ "Europe/Moscow", "" },
		{ "CAT", "" },
		{ "EET", "" },
		{ "ART", "" },
		{ "Europe/Helsinki", "" },
		{ "Asia/Jerusalem", "" },
		{ "Africa/Algiers", "" },
		{ "Africa/Bangui", "" },
		{ "Africa/Brazzaville", "" },
		{ "Africa/Ceuta", "" },
		{ "Africa/Douala", "" },
		{ "Africa/Kinshasa", "" },
		{ "Africa/Lagos", "" },
		{ "Africa/Libreville", "" },
		{ "Africa/Luanda", "" },
		{ "Africa/Malabo", "" },
		{ "Africa/Ndjamena", "" },
		{ "Africa/Niamey", "" },
		{ "Africa/Porto-Novo", "" },
		{ "Africa/Tunis", "" },
		{ "Africa/Windhoek", "" },
		{ "Arctic/Longyearbyen", "" },
		{ "Atlantic/Jan_Mayen", "" },
		{ "Europe/Amsterdam", "" },
		{ "Europe/Andorra", "" },
		{ "Europe/Belgrade", "" },
		{ "Europe/Berlin", "" },
		{ "Europe/Bratislava", "" },
		{ "Europe/Brussels", "" },
		{ "Europe/Budapest", "" },
		{ "Europe/Copenhagen", "" },
		{ "Europe/Gibraltar", "" },
		{ "Europe/Ljubljana", "" },
		{ "Europe/Luxembourg", "" },
		{ "Europe/Madrid", "" },
		{ "Europe/Malta", "" },
		{ "Europe/Monaco", "" },
		{ "Europe/Oslo", "" },
		{ "Europe/Paris", "" },
		{ "Europe/Prague", "" },
		{ "Europe/Rome", "" },
		{ "Europe/San_Marino", "" },
		{ "Europe/Sarajevo", "" },
		{ "Europe/Skopje", "" },
		{ "Europe/Stockholm", "" },
		{ "Europe/Tirane", "" },
		{ "Europe/Vaduz", "" },
		{ "Europe/Vatican", "" },
		{ "Europe/Vienna", "" },
		{ "Europe/Warsaw", "" },
		{ "Europe/Zagreb", "" },
		{ "Europe/Zurich", "" },
		{ "ECT", "" },
		{ "MET", "" },
		{ "Africa/Abidjan", "" },
		{ "Africa/Accra", "" },
		{ "Africa/Bamako", "" },
		{ "Africa/Banjul", "" },
		{ "Africa/Bissau", "" },
		{ "Africa/Casablanca", "" },
		{ "Africa/Conakry", "" },
		{ "Africa/Dakar", "" },
		{ "Africa/El_Aaiun", "" },
		{ "Africa/Freetown", "" },
		{ "Africa/Lome", "" },
		{ "Africa/Monrovia", "" },
		{ "Africa/Nouakchott", "" },
		{ "Africa/Ouagadougou", "" },
		{ "Africa/Sao_Tome", "" },
		{ "Africa/Timbuktu", "" },
		{ "Atlantic/Canary", "" },
		{ "Atlantic/Faeroe", "" },
		{ "Atlantic/Madeira", "" },
		{ "Atlantic/Reykjavik", "" },
		{ "Atlantic/St_Helena", "" },
		{ "UTC", "" },
		{ "GMT", "" },
		{ "WET", "" },
		{ "America/Scoresbysund", "" },
		{ "Atlantic/Azores", "" },
		{ "Atlantic/Cape_Verde", "" },
		{ "America/Noronha", "" },
		{ "Atlantic/South_Georgia", "" },
		{ "America/Araguaina", "" },
		{ "America/Belem", "" },
		{ "America/Catamarca", "" },
		{ "America/Cayenne", "" },
		{ "America/Cordoba", "" },
		{ "America/Fortaleza", "" },
		{ "America/Godthab", "" },
		{ "America/Jujuy", "" },
		{ "America/Maceio", "" },
		{ "America/Mendoza", "" },
		{ "America/Miquelon", "" },
		{ "America/Montevideo", "" },
		{ "America/Paramaribo", "" },
		{ "America/Recife", "" },
		{ "America/Rosario", "" },
		{ "AGT", "" },
		{ "BET", "" },
		{ "CNT", "" },
		{ "America/Anguilla", "" },
		{ "America/Antigua", "" },
		{ "America/Aruba", "" },
		{ "America/Asuncion", "" },
		{ "America/Barbados", "" },
		{ "America/Boa_Vista", "" },
		{ "America/Caracas", "" },
		{ "America/Cuiaba", "" },
		{ "America/Curacao", "" },
		{ "America/Dominica", "" },
		{ "America/Goose_Bay", "" },
		{ "America/Grenada", "" },
		{ "America/Guadeloupe", "" },
		{ "America/Guyana", "" },
		{ "America/La_Paz", "" },
		{ "America/Manaus", "" },
		{ "America/Martinique", "" },
		{ "America/Montserrat", "" },
		{ "America/Port_of_Spain", "" },
		{ "America/Porto_Velho", "" },
		{ "America/Puerto_Rico", "" },
		{ "America/Santiago", "" },
		{ "America/Santo_Domingo", "" },
		{ "America/St_Kitts", "" },
		{ "America/St_Lucia", "" },
		{ "America/St_Thomas", "" },
		{ "America/St_Vincent", "" },
		{ "America/Tortola", "" },
		{ "Antarctica/Palmer", "" },
		{ "America/Glace_Bay", "" },
		{ "Atlantic/Stanley", "" },
		{ "PRT", "" },
		{ "America/Bogota", "" },
		{ "America/Grand_Turk", "" },
		{ "America/Havana", "" },
		{ "America/Indianapolis", "" },
		{ "America/Lima", "" },
		{ "America/Port-au-Prince", "" },
		{ "America/Toronto", "" },
		{ "America/Belize", "" },
		{ "America/Costa_Rica", "" },
		{ "America/El_Salvador", "" },
		{ "America/Guatemala", "" },
		{ "America/Managua", "" },
		{ "America/Regina", "" },
		{ "America/Swift_Current", "" },
		{ "America/Tegucigalpa", "" },
		{ "America/Winnipeg", "" },
		{ "America/Chicago", "" },
		{ "Pacific/Easter", "" },
		{ "Pacific/Galapagos", "" },
		{ "America/Denver", "" },
		{ "America/Phoenix", "" },
		{ "America/Edmonton", "" },
		{ "America/Vancouver", "" },
		{ "Pacific/Pitcairn", "" },
		{ "America/Anchorage", "" },
		{ "Pacific/Gambier", "" },
		{ "Pacific/Marquesas", "" },
		{ "America/Adak", "" },
		{ "America/Honolulu", "" },
		{ "Pacific/Rarotonga", "" },
		{ "MIT", "" },
		{ "Etc/GMT+12", "" }
		};
		
	/**
	 * Pairs of {substring, listed ID} used only as findTimeZoneID's last fallback. Each target in
	 * column 1 also appears in aTimeZones, so a match here always yields a listed ID. Pairs are
	 * tried top to bottom and the first contained substring wins; for example, an input containing
	 * "Tijuana" that reaches that step becomes "America/Vancouver".
	 */
	private static String [][] aTranslations = {
		{ "Ottawa", "America/Toronto" },
		{ "Montreal", "America/Toronto" },
		{ "New_York", "America/Toronto" },
		{ "Jamaica", "America/Toronto" },
		{ "Porto_Acre", "America/Toronto" },
		{ "Cambridge_Bay", "America/Chicago" },
		{ "Mexico_City", "America/Chicago" },
		{ "Yellowknife", "America/Edmonton" },
		{ "Chihuahua", "America/Edmonton" },
		{ "Los_Angeles", "America/Vancouver" },
		{ "Tijuana", "America/Vancouver" },
		{ "Juneau", "America/Anchorage" },
		{ "Nome", "America/Anchorage" },
		{ "Yakutat", "America/Anchorage" },
		{ "Tahiti", "America/Honolulu" }
		};
		
	/**
	 * Prevent construction since this is a static utility class
	 */
	private TimeZoneValues()
	{
	}

	/**
	 * getValues provides an array of all possible TimeZone Ids for the current
	 * resource language code. This value is useful for filling out the values
	 * in a select list.
	 * 
	 * @param res
	 *            The CCLResource object used to lookup resource bundle entries
	 * @return tranlated time zone names
	 */
	public static synchronized String[][] getValues(CCLResource res)
	{
		//
		//  ensure our translated values are in the current language
		//
		if(! res.getLanguageCode().equals ( _strLastLang ) )
		{
			// The cache key is updated before the rows are filled, and the whole update runs
			// inside the synchronized method. Another caller therefore cannot copy the table while
			// it holds a mix of two languages.
			_strLastLang = res.getLanguageCode ( );
			
			// The resource key replaces every '/' and '+' with '.', so "America/St_Kitts" looks up
			// "ui.tz.America.St_Kitts" and "Etc/GMT+12" looks up "ui.tz.Etc.GMT.12". Rows are
			// overwritten in place, so the shared table only ever holds the most recent language.
			for(int ii=0; ii< aTimeZones.length; ii++)
			// search for language strings corresponding to the time zone Ids
				aTimeZones[ii][1] = res.get("ui.tz." + aTimeZones[ii][0].replaceAll ( "[/+]", "." ));
		}

		// Each caller gets its own copy of the table. Unlike the language table, it is not
		// re-sorted by translated name.
		String [][] aResult = new String[aTimeZones.length][];
		// Each row is cloned as well as the outer array. Copying only the outer array would leave
		// the rows shared, and a caller writing into one would change the cached names seen by
		// other callers. The strings inside need no copy because Java strings are immutable.
		for(int ii=0; ii< aTimeZones.length; ii++)
			aResult[ii] = aTimeZones[ii].clone ( );
		return aResult;
	}

	/**
	 * Reports whether an ID appears in column 0 by scanning the rows in order and stopping at the
	 * first match. A null ID throws a NullPointerException from compareToIgnoreCase.
	 */
	private static boolean lookupID(String strTimeZoneID)
	{
		// Linear scan over every row; with a few hundred rows, each lookup may compare against the
		// whole list.
		for(int ii=0; ii < aTimeZones.length; ii++)
		{
			// The match ignores case, so "utc" matches the row "UTC". findTimeZoneID then returns
			// the caller's own spelling, "utc", rather than the spelling in the table.
			if(aTimeZones[ii][0].compareToIgnoreCase ( strTimeZoneID ) == 0)
				return true;
		}
		return false;
	}
	
	/*
	 * findTimeZoneID verifies the time zone ID. If it is not found, a similar time zone from the
	 * list will be returned.
	 */
	public static String findTimeZoneID(String strTimeZoneID)
	{
		//
		//  first see if it is present, if so we are all set
		//
		if(lookupID ( strTimeZoneID ) )
			return strTimeZoneID;
			
		//
		//  we may have a time zone not in the list.
		//  Lets look for close matches.
		//
		TimeZone inTimeZone = TimeZone.getTimeZone ( strTimeZoneID );
		
		//
		//  look for time zones with the same raw offset
		//
		String []aMatches = TimeZone.getAvailableIDs ( inTimeZone.getRawOffset( ) );
		// The first candidate accepted is the first one in getAvailableIDs order that is also
		// listed and that hasSameRules confirms shares both offset and daylight-saving rules.
		// Matching the raw offset alone is not enough, so a zone with the same standard offset but
		// different DST behaviour is skipped. An unrecognised input ID becomes GMT in
		// TimeZone.getTimeZone, so its candidates are the zero-offset zones, and GMT itself can
		// match here.
		for(int ii=0; ii < aMatches.length; ii++)
		{
			//
			//  verify the time zone is shown
			//
			if(lookupID ( aMatches[ii] ) && inTimeZone.hasSameRules ( TimeZone.getTimeZone ( aMatches[ii] ) ))
				return aMatches[ii];
		}
		
		//
		//  look for readable translations, to fall back on
		//
		for(int ii=0; ii < aTranslations.length; ii++)
		{
			// The match is a case-sensitive substring test against the whole input and not a
			// prefix or segment test. An input reaches it only when no listed zone with the same
			// rules was found. For example, "America/Tijuana" would return "America/Vancouver" if
			// that step had failed.
			if(strTimeZoneID.indexOf ( aTranslations[ii][0] ) != -1)
				return aTranslations[ii][1];
		}
		// When every step fails, the input is returned as given, and it may not be an ID in
		// aTimeZones. Callers that need a listed ID must check the result themselves.
		return strTimeZoneID;
	}
}
