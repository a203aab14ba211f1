package com.ibm.norbevia.smd.question.matching;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;
import com.ibm.norbevia.smd.question.SearchPhrase;
import com.ibm.norbevia.smd.question.SearchPhrase.Unit;
import com.ibm.neo.wexclient.Credentials;
import com.ibm.neo.wexclient.WEXClient;
import com.ibm.neo.wexclient.impl.request.LookupRequest;
import com.ibm.neo.wexcommon.response.LookupResponse.Column;
import com.ibm.neo.wexcommon.response.LookupResponse.LookupResult;
import com.ibm.neo.wexcommon.response.LookupResponse.MatchedItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Matches a search unit's word to search items by value: sample values from the search space
 * first, then the WEX lookup service only when the model gives nothing.
 */
public class ValueMatcher
{
	/**
	 * Every value match, whether from sample values or from WEX, gets this same score of 0.7.
	 */
	private static final float gMatch_Value = 0.7f;

	private ItemSearchSpace mSearchSpace = null;
	private String mTenantName	= null;
	private String mDatasourceID = null;
	/**
	 * Stays null until setWEXClient gets a WEXClient; while it is null, the WEX fallback returns
	 * no matches.
	 */
	private WEXClient mWEXClient = null; // ok to be null

	public ValueMatcher(ItemSearchSpace srchSpace)
	{
		mSearchSpace = srchSpace;
	}

	public MatchTrait getValueMatch(Unit su)
	{
		// 1. match by values against search space(model)
		MatchTrait mt = matchNodesByValue(su);

		// 2. lookup service(WEX) 
		if(null == mt)
		{
			// WEX is asked only when no sample value in the model matched, so a model match always
			// wins over the lookup service.
			mt = matchFirstNodeByValueViaWEX(su);
		}

		return mt;
	}
	
	public List<MatchTrait> getAllValueMatches(Unit su)
	{
		List<MatchTrait> out = new ArrayList<MatchTrait>();
		
		// 1. match by values against search space(model)
		matchNodesByValue(su, out);

		// 2. lookup service(WEX) 
		if (out.isEmpty())
			matchNodesByValueViaWEX(su, out);
		
		// Empty when neither the model nor WEX (or an unconfigured WEX) gives a match; never null.
		return out;
	}
	
	/**
	 * find ALL value-matches against search space by lookup-service
	 * 
	 * @param su
	 * @param out
	 */
	private void matchNodesByValueViaWEX(Unit su, List<MatchTrait> out)
	{
		matchNodesByValueViaWEX(su, out, false);
	}

	/**
	 * find the 1st value-match against search space by lookup-service
	 * 
	 * @param su
	 * @return the 1st value-match, or null if none found
	 */
	private MatchTrait matchFirstNodeByValueViaWEX(Unit su)
	{
		List<MatchTrait> out = new ArrayList<MatchTrait>(1);
		
		matchNodesByValueViaWEX(su, out, true);
		
		if (out.isEmpty())
		{
			return null;
		}
		else
		{
			return out.get(0);
		}
	}
	
	/**
	 * match words against search space by lookup-service
	 * 
	 * @param su
	 * @param out
	 * @param isFirstMatch
	 */
	private void matchNodesByValueViaWEX(Unit su, List<MatchTrait> out, boolean isFirstMatch)
	{
		// Null means the tenant, client or datasource id was never set, so no lookup took place.
		List<LookupResult> results = lookupViaWEX(su, mTenantName, mWEXClient, mDatasourceID);
		
		if (null != results)
		{
			for (LookupResult result : results)
			{
				// With isFirstMatch set, later results are still passed here, but each one adds
				// another match to out.
				findMatch(su.getWord(), result, out, isFirstMatch);
			}
		}
	}
	
	/**
	 * go through lookup result to find value-match
	 * 
	 * @param word
	 * @param result
	 * @param out
	 * @param isFirstMatch
	 */
	private void findMatch(String word, LookupResult result, List<MatchTrait> out, boolean isFirstMatch)
	{
		List<MatchedItem> matchedItems = result.getMatchedItems();
		// Only the first matched table of each result is read; columns from later tables are
		// ignored.
		if (!matchedItems.isEmpty()) // only grab info from the 1st matched table
		{
			List<Column> columns = matchedItems.get(0).getColumns();
			for (Column col : columns)
			{
				Set<String> matches = col.getMatchedValue();
				for (String value : matches)
				{
					// Compared without case, so "East" in the data matches the word "east".
					if (value.equalsIgnoreCase(word))
					{
						out.add(createMatchTrait(col, value)); // add 1st column-match 

						// The early return happens only on the first add; if out already held
						// matches, it keeps collecting.
						if ((out.size() == 1) && isFirstMatch)
						{
							return; // return if we only want the 1st column-match && 1st column matched found
						}
					}
				}
			}
		}
	}

	/**
	 * lookup a word/phrase against a WEX data source
	 * 
	 * @param su
	 * @param tenantName
	 * @return the lookup results, or null if the lookup service is not configured
	 */
	private List<LookupResult> lookupViaWEX(Unit su, String tenantName, WEXClient wexClient, String dsID)
	{
		// All three settings must be set; the setters ignore blank or wrongly typed values, so a
		// bad value leaves the lookup turned off.
		if ((null != mWEXClient) && (null != mTenantName) && (null != mDatasourceID))
		{
			// lookup
			Set<String> wordsToSearch = new HashSet<String>(1);
			wordsToSearch.add(su.getWord());

			return wexClient.lookup(new LookupRequest(wordsToSearch, new Credentials(tenantName), dsID));
		}

		return null;
	}
	
	private MatchTrait createMatchTrait(Column col, String value)
	{
		// Maps the column's logical name to a search item; the name must match how the search
		// space stores its items.
		SearchItem srchItem = mSearchSpace.getItemByName(col.getColumnLogicalName());
		return new MatchTrait(srchItem, gMatch_Value, "valueMatch", new StringValue(value));
	}

	private MatchTrait matchNodesByValue(Unit su)
	{
		for(SearchItem srchItem:mSearchSpace.getItems())
		{
			IValue value = matchNodesByValue(srchItem, su.getWord());
			if(value != null)
				return new MatchTrait(srchItem, gMatch_Value, "valueMatch", value);
		}
		return null;
	}

	private void matchNodesByValue(Unit su, List<MatchTrait> out)
	{
		for(SearchItem srchItem:mSearchSpace.getItems())
		{
			IValue value = matchNodesByValue(srchItem, su.getWord());
			if(value != null)
				out.add(new MatchTrait(srchItem, gMatch_Value, "valueMatch", value));
		}
	}

	/**
	 * Items with no sample values never match; the first sample value that equals the token,
	 * ignoring case, is returned.
	 */
	private IValue matchNodesByValue(SearchItem srchItem, String token)
	{
		Set<IValue> sampleValues = srchItem.getSampleValues();
		if(sampleValues == null)
			return null;
		for(IValue v:sampleValues)
		{
			if(token.equalsIgnoreCase(v.stringValue()))
				return v;
		}
		return null;
	}

	/**
	 * True when the unit comes right after "in" or "for", e.g. "sales in Canada" for the unit
	 * "Canada"; false when it is the first unit or the phrase has fewer than two units.
	 */
	public static boolean isInRestrictionContext(SearchPhrase dcmpSrchPhrs, Unit wi)
	{
		if(dcmpSrchPhrs.getUnits().size()<2)
			return false;

		Unit wiLast = dcmpSrchPhrs.getUnits().get(0);
		for(int idx=1;idx<dcmpSrchPhrs.getUnits().size();idx++)
		{
			Unit aWI = dcmpSrchPhrs.getUnits().get(idx);
			// Only the first unit equal to wi is checked.
			if(aWI.equals(wi))
			{
				return wiLast.getWord().equalsIgnoreCase("in")
					|| wiLast.getWord().equalsIgnoreCase("for");
			}
			wiLast = aWI;
		}
		return false;
	}

	public void setTenantName(Object oName) {
		String sName = getStringValue(oName);
		if (StringUtils.isNotBlank(sName))
			mTenantName = sName;
	}
	
	public void setWEXClient(Object client) {
		if (null != client && client instanceof WEXClient)
		{
			mWEXClient = (WEXClient)client;
		}
	}
	
	public void setDatasourceID(Object oID) {
		String sID = getStringValue(oID);
		if (StringUtils.isNotBlank(sID))
			mDatasourceID = sID;
	}
	
	private String getStringValue(Object obj) {
		if ((null != obj) && (obj instanceof String))
			return (String)obj;
		else
			return null;
	}
	
	
}
