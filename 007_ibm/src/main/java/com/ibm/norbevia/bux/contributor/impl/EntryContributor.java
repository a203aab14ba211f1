/*
 * Inserts one configured Atom entry into a feed response, filling its title, summary and link
 * placeholders from request data and localized resource bundles. processFeed acts only when the
 * response output is a feed. It clones the template entry, builds a token map with getTokens,
 * rewrites the clone through replaceMacros, finds a sorted position with findInsertIndex and
 * searchInsertIndex, and then strips paging links and OpenSearch elements from the feed. The
 * template entry is shared by every request one instance handles, while the static class loader is
 * shared by all instances and feeds the bundle lookups.
 */
package com.ibm.norbevia.bux.contributor.impl;

import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.URLInformation;
import com.ibm.norbevia.bux.http.URLTemplate;
import com.ibm.norbevia.bux.schemas.atom.DateType;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.schemas.atom.FeedType;
import com.ibm.norbevia.bux.schemas.atom.LinkType;
import com.ibm.norbevia.bux.schemas.atom.PersonType;
import com.ibm.norbevia.bux.schemas.atom.TextType;
import com.ibm.norbevia.bux.schemas.atom._Feed;
import com.ibm.norbevia.bux.service.atom.ext.intf.AtomProcessor;
import com.ibm.norbevia.bux.service.atom.util.AtomOptions;
import com.ibm.norbevia.bux.service.atom.util.PersonComparator;
import com.ibm.norbevia.bux.utils.EncodingUtils;

import java.text.Collator;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

public class EntryContributor implements AtomProcessor
{
    /**
     * Template entry; processFeed works on a clone of it rather than on this object.
     */
    private final EntryType contributionEntry;

    /**
     * Static, so one setResourceClassLoader call applies to every instance. It is handed to
     * MultiConfigHashMap for bundle lookups and should be set before any feed is processed, since
     * ResourceBundle.getBundle rejects a null loader.
     */
    private static ClassLoader resourceClassLoader;

    public EntryContributor(EntryType contributionEntry)
    {
        this.contributionEntry = contributionEntry;
    }

    public static void setResourceClassLoader(ClassLoader loader)
    {
        resourceClassLoader = loader;
    }

    @Override
    public ResponseInformation processFeed(RequestInformation origRequest, ResponseInformation response) throws Exception
    {
        // Any other output type passes through untouched, and the same response object is returned
        // either way.
        if (response.getOutput() instanceof _Feed)
        {
            Locale localeToUse;
            // Requests whose path info is "/toolbox" use the product locale; all others, including
            // those without URL information, use the content locale. The choice drives both bundle
            // lookups and title collation.
            if (!isToolBoxFeed(origRequest))
            {
                localeToUse = origRequest.getContentLocale();
            }
            else
            {
                localeToUse = origRequest.getProductLocale();
            }

            EntryType newEntry = (EntryType) contributionEntry.clone(null);

            Map<String, String[]> parameters = origRequest.getParameters();
            // Macros are resolved before the sort position is found, so title sorting compares the
            // resolved title rather than its placeholder.
            replaceMacros(newEntry, getTokens(origRequest, localeToUse), parameters);

            FeedType feed = (FeedType) response.getOutput();

            // Setup the localized comparer and index finder
            AtomOptions options = AtomOptions.parseParameters(parameters, isCMRootRequest(origRequest));
            // The entry goes into the feed's own list at the computed index, shifting later
            // entries down by one.
            int index = findInsertIndex(feed.getEntryList(), newEntry, localeToUse, options);
            feed.getEntryList().add(index, newEntry);

            // Both clean-ups touch only feed-level lists, not the entries inside the feed.
            cleanLinks(feed);
            cleanExtensions(feed);
        }
        return response;
    }

    private static boolean isToolBoxFeed(RequestInformation request)
    {
        URLInformation urlInfo = request.getUrlInfo();
        // The path comparison ignores case, so "/Toolbox" also counts.
        return urlInfo == null ? false : urlInfo.getPathInfo().equalsIgnoreCase("/toolbox");
    }

    private static boolean isCMRootRequest(RequestInformation request)
    {
        URLInformation urlInfo = request.getUrlInfo();
        return urlInfo == null ? false : urlInfo.getPathInfo().equalsIgnoreCase("/cm");
    }

    private static void cleanExtensions(FeedType feed)
    {
        // remove any OpenSearch extensions
        Iterator<Element> it = feed.getDomOtherList().iterator();
        while (it.hasNext())
        {
            Element element = it.next();
            // Only direct foreign elements of the feed in the OpenSearch 1.1 namespace are
            // removed; removal goes through the iterator so the list can shrink during the loop.
            if ("http://a9.com/-/spec/opensearch/1.1/".equals(element.getNamespaceURI()))
            {
                it.remove();
            }
        }
    }

    private static void cleanLinks(FeedType feed)
    {
        // remove all paging links
        Iterator<LinkType> it = feed.getLinkList().iterator();
        while (it.hasNext())
        {
            String rel = it.next().getRel();
            // Links with any other rel value, or none, stay in the feed.
            if ("last".equals(rel) || "first".equals(rel) || "next".equals(rel) || "previous".equals(rel))
            {
                it.remove();
            }
        }
    }

    private static int findInsertIndex(List<EntryType> entries, EntryType entry, Locale locale, AtomOptions options)
    {
        // With default order and no-sort requested, the entry is appended after all existing
        // entries.
        if (options.getSortOrder() == AtomOptions.SortOrder.defaultOrder && options.isNoSort())
        {
            return entries.size();
        }

        Comparator<EntryType> comp;
        // The sort field picks the key: lastmod compares updated dates, createdby compares first
        // authors, and any other field compares titles.
        switch (options.getSortField())
        {
        case lastmod:
            comp = new Comparator<EntryType>()
            {
                @Override
                public int compare(EntryType entry1, EntryType entry2)
                {
                    DateType date1 = entry1.getUpdated();
                    DateType date2 = entry2.getUpdated();

                    Calendar cal1 = date1 == null ? null : date1.getValue();
                    Calendar cal2 = date2 == null ? null : date2.getValue();

                    if (cal1 != null && cal2 != null)
                    {
                        return cal1.compareTo(cal2);
                    }
                    else
                    {
                        // Entries without an updated date compare greater, so in ascending order
                        // they land after dated entries; two undated entries compare equal.
                        return cal1 == null ? (cal2 == null ? 0 : 1) : -1;
                    }
                }
            };
            break;
        case createdby:
            comp = new Comparator<EntryType>()
            {
                @Override
                public int compare(EntryType entry1, EntryType entry2)
                {
                    List<PersonType> list1 = entry1.getAuthorList();
                    List<PersonType> list2 = entry2.getAuthorList();
                    // An entry with no authors passes null to PersonComparator for its side.
                    PersonType person1 = list1.size() > 0 ? list1.get(0) : null;
                    PersonType person2 = list2.size() > 0 ? list2.get(0) : null;
                    return PersonComparator.getInstance().compare(person1, person2);
                }
            };
            break;
        default:
            // The collator for the chosen locale makes title order follow that language's rules
            // rather than raw character codes.
            final Collator coll = Collator.getInstance(locale);
            comp = new Comparator<EntryType>()
            {
                @Override
                public int compare(EntryType entry1, EntryType entry2)
                {
                    TextType title1 = entry1.getTitle();
                    TextType title2 = entry2.getTitle();
                    String text1 = title1 == null ? null : title1.getContent();
                    String text2 = title2 == null ? null : title2.getContent();

                    if (text1 != null && text2 != null)
                    {
                        return coll.compare(text1, text2);
                    }
                    else
                    {
                        // Same null rule as for dates: a missing title or title content sorts
                        // after titled entries.
                        return text1 == null ? (text2 == null ? 0 : 1) : -1;
                    }
                }
            };
            break;
        }

        // Descending order swaps the arguments, which also moves entries missing the key to the
        // front.
        if (options.getSortOrder() == AtomOptions.SortOrder.descending)
        {
            final Comparator<EntryType> forward = comp;
            comp = new Comparator<EntryType>()
            {
                @Override
                public int compare(EntryType entry1, EntryType entry2)
                {
                    return forward.compare(entry2, entry1);
                }
            };
        }

        // The binary search assumes the feed's entries are already ordered by this comparator;
        // otherwise the index is just the position where the search stops.
        return searchInsertIndex(entries, entry, comp);
    }

    /**
     * Matches a whole "{name:key}" placeholder and captures name:key, with word characters only on
     * each side of a single colon.
     */
    private static final Pattern pairPattern = Pattern.compile("\\{(\\w+:\\w+)\\}");

    private Map<String, Object> getTokens(RequestInformation request, Locale locale)
    {
        // The map falls back to contrib resource bundles for keys containing a colon, so any
        // "{file:key}" placeholder can resolve to a localized string without being put here.
        Map<String, Object> tokens = new MultiConfigHashMap(resourceClassLoader, locale);

        // Without headers, the web, cgi and enc:cgi tokens are absent, and placeholders that use
        // them stay unresolved.
        if (request.getHeaders() != null)
        {
            String cgiURI = request.getHeaders().get("script-name");
            tokens.put("web", request.getHeaders().get("original-web-url"));
            tokens.put("cgi", cgiURI);
            // Stored under the literal key "enc:cgi", so the map finds it directly and never looks
            // for a bundle named "enc".
            tokens.put("enc:cgi", EncodingUtils.urlencode(cgiURI, "UTF8", false, new StringBuilder()));
        }

        // Added whether or not headers exist.
        tokens.put("dispatcherURI", BiBusConfigurationManager.getInstance().getDispatcherURI());
        return tokens;
    }

    private void replaceMacros(EntryType entry, Map<String, Object> tokens, Map<String, String[]> params)
    {
        // Title and summary content and each link title are replaced only when the whole value is
        // one placeholder that resolves; otherwise the original text stays.
        if (entry.getTitle() != null)
        {
            String text = replaceText(entry.getTitle().getContent(), tokens);
            if (text != null)
            {
                entry.getTitle().setContent(text);
            }
        }
        if (entry.getSummary() != null)
        {
            String text = replaceText(entry.getSummary().getContent(), tokens);
            if (text != null)
            {
                entry.getSummary().setContent(text);
            }
        }

        List<LinkType> links = entry.getLinkList();
        if (links != null)
        {
            for (LinkType link : links)
            {
                String text = replaceText(link.getTitle(), tokens);
                if (text != null)
                {
                    link.setTitle(text);
                }
                text = link.getHref();
                if (text != null)
                {
                    // Hrefs go through URLTemplate with both the tokens and the request
                    // parameters, not through replaceText.
                    link.setHref(new URLTemplate(text).generateURL(tokens, params));
                }
            }
        }
    }

    private static String replaceText(String text, Map<String, Object> tokens)
    {
        if (text != null)
        {
            Matcher matcher = pairPattern.matcher(text);
            // matches() requires the entire text to be the placeholder: "{msgs:title}" resolves
            // through key "msgs:title", but "See {msgs:title}" yields null and is left as it is.
            if (matcher.matches())
            {
                Object result = tokens.get(matcher.group(1));
                if (result != null)
                {
                    // Returning null for no match or a missing token lets callers keep the
                    // existing text.
                    return result.toString();
                }
            }
        }
        return null;
    }

    /**
     * Binary search that returns the position of an equal element or the insertion point. Example:
     * titles [A, C, E], inserting D: mid 1 gives C < D, so low becomes 2; mid 2 gives E > D, so
     * high becomes 1; the loop ends and 2 is returned, placing D between C and E.
     */
    private static <T> int searchInsertIndex(List<T> list, T value, Comparator<T> comp)
    {
        int low = 0;
        int high = list.size() - 1;

        while (low <= high)
        {
            int mid = (low + high) >> 1;
            int cmp = comp.compare(list.get(mid), value);

            if (cmp < 0)
            {
                low = mid + 1;
            }
            else if (cmp > 0)
            {
                high = mid - 1;
            }
            else
            {
                // On a tie the new entry goes before that equal element; with several equal
                // entries, any one of them may be the one hit.
                return mid; // key found
            }
        }
        return low;
    }
}
