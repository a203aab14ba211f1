/*
 * On bundle start, checks whether a contributor-fragments service is present and publishes a
 * started marker service that records the answer. When fragments are present, it parses every
 * .atom file directly under /contrib in this bundle as an Atom feed. Categorized entries, and
 * namespaced extension elements on feeds, entries and links, become OSGi service registrations
 * tagged with a "contributor" property taken from the file name. Those registrations share one
 * list that stop() unregisters, together with the two marker services. Macro tokens for URL
 * templates are built once per start, on first use, and are cleared by stop().
 */
package com.ibm.norbevia.bux.contributor.impl;

import com.ibm.norbevia.bux.BUXBaseActivator;
import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.contributor.launcher.IContributorFragmentsInstalled;
import com.ibm.norbevia.bux.contributor.launcher.IContributorImplRegistered;
import com.ibm.norbevia.bux.contributor.launcher.IContributorImplStarted;
import com.ibm.norbevia.bux.ext.proxy.ProxyConfigRules;
import com.ibm.norbevia.bux.http.TemplateRemoteTarget;
import com.ibm.norbevia.bux.http.URLTemplate;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;
import com.ibm.norbevia.bux.schemas.XmlBase;
import com.ibm.norbevia.bux.schemas.XmlSchemaElement;
import com.ibm.norbevia.bux.schemas.atom.AtomBase;
import com.ibm.norbevia.bux.schemas.atom.AtomType;
import com.ibm.norbevia.bux.schemas.atom.CategoryType;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.schemas.atom.FeedType;
import com.ibm.norbevia.bux.schemas.atom.LinkType;
import com.ibm.norbevia.bux.service.atom.ext.intf.AtomProcessor;
import com.ibm.norbevia.bux.service.atom.ext.intf.EntryClass;
import com.ibm.norbevia.bux.service.atom.ext.intf.EntryClassImpl;
import com.ibm.norbevia.bux.service.atom.ext.intf.EntryClassMapping;
import com.ibm.norbevia.bux.service.atom.ext.intf.HostAlias;
import com.ibm.norbevia.bux.service.atom.ext.intf.LinkContributor;
import com.ibm.norbevia.bux.service.atom.ext.intf.RemoteProviderMapping;
import com.ibm.norbevia.bux.utils.EncodingUtils;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;
import com.ibm.norbevia.bux.utils.xml.dom.TraverseCallback;
import com.ibm.norbevia.bux.utils.xml.stream.XMLStreamFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamReader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DynamicContributorActivator extends BUXBaseActivator
{
    /**
     * Assigned at the start of start(); every register helper below reads it, so none of them may
     * run before start() sets it.
     */
    private BundleContext bundleContext;
    /**
     * Stays null unless fragments were found, which is why stop() checks it before unregistering.
     */
    private ServiceRegistration regIContributorInstalled;
    private ServiceRegistration regIContributorImplStarted;
    /**
     * Every contribution service registered by the helpers; stop() unregisters each of them before
     * the two marker services.
     */
    private final List<ServiceRegistration> registrations = new ArrayList<ServiceRegistration>();
    /**
     * Supplies the dispatcher URI used for macro tokens and the gateway value used for the
     * built-in alias.
     */
    private final BiBusConfiguration bibusConfig = BiBusConfigurationManager.getInstance();
    /**
     * Lazily built by getMacrosTokens() and reset to null in stop(), so a restart rebuilds it from
     * the configuration current at that time.
     */
    private Map<String, Object> tokens;
    private static BUXTraceLogger traceLogger = BUXLoggerFactory.getLogger(DynamicContributorActivator.class.getName());    

    /**
     * Matched case-insensitively in getContributorName().
     */
    private static final String ATOM_EXTENSION = ".atom"; 

    /**
     * Immutable carrier for the fragment-detection result published at start.
     */
    static class ContributorImplStarted implements IContributorImplStarted
    {
        private final boolean contributorsAvailable;

        ContributorImplStarted(boolean contributorsAvailable)
        {
            this.contributorsAvailable = contributorsAvailable;
        }
        public boolean isContributorsAvailable()
        {
           return contributorsAvailable;
        }
    }
    /**
     * Always answers true; it is registered only after all contribution files have been processed,
     * so its presence is what signals completion.
     */
    static class ContributorInstalledImpl implements IContributorImplRegistered
    {
        public boolean isContributorsRegistered()
        {
            return true;
        }
    }
    
    public void start(BundleContext context) throws Exception 
    {        
        this.bundleContext = context;
        // Must run before any EntryContributor is constructed by the toolbox or root-feed helpers.
        EntryContributor.setResourceClassLoader(getClass().getClassLoader());        
        // check if the contributor fragments are installed
        ServiceReference refIContributorFragmentsInstalled = null;
        boolean isContributorFragmentsInstalled;
        try
        {
            // Only the presence of the reference is tested; the service object itself is never
            // fetched.
            refIContributorFragmentsInstalled = bundleContext.getServiceReference(IContributorFragmentsInstalled.class.getName());
            isContributorFragmentsInstalled = refIContributorFragmentsInstalled != null;
            if (traceLogger.isDebugEnabled())
            {
                traceLogger.debug("start()", "isContributorFragmentsInstalled=" + isContributorFragmentsInstalled, null);
            }
        }
        finally
        {
            // Done in finally so the reference is released even if the debug logging throws.
            if (refIContributorFragmentsInstalled != null)
            {
                bundleContext.ungetService(refIContributorFragmentsInstalled);
            }
        }
        
        //
        // register the service to indicate feature impl is ready
        //
        IContributorImplStarted implStartedService = new ContributorImplStarted(isContributorFragmentsInstalled);
        Dictionary<String, Object> props = new Hashtable<String, Object>();
        // Stored as the string "true" or "false", so consumers can match it with a service filter.
        props.put("contributorsDetected", Boolean.toString(isContributorFragmentsInstalled));
        if (traceLogger.isDebugEnabled())
        {
            traceLogger.debug("start()", "pre-register impl started service", null);
        }
        // Registered before any contribution is processed, so listeners learn the detection result
        // even when no fragments exist.
        this.regIContributorImplStarted = bundleContext.registerService(IContributorImplStarted.class.getName(), implStartedService, props);                
        if (traceLogger.isDebugEnabled())
        {
            traceLogger.debug("start()", "post-register impl started service", null);
        }
        // When false, nothing is parsed and the completion marker is never registered.
        if (isContributorFragmentsInstalled)
        {
            // get the bundle and parse the feeds/entries of type atom looking for content contributions     
            Bundle bundle = context.getBundle();
            // register the hardcoded cfgcgi alias
            registerCommonAliases();         
            // Non-recursive, so only files directly in /contrib are read; the null check covers
            // bundles with no such entries.
            Enumeration<URL> paths = bundle.findEntries("/contrib", "*.atom", false);
            while (paths != null && paths.hasMoreElements())
            {
    
                URL entryPath = paths.nextElement();
                // Paths for which no name can be derived are skipped.
                String contributorName = getContributorName(entryPath);                  
                if (contributorName != null)
                {
                    processContribution(contributorName, entryPath);
                }
            }
            // Registered after the loop, so a consumer that sees it knows every contribution file
            // has been handled.
            this.regIContributorInstalled = bundleContext.registerService(IContributorImplRegistered.class.getName(), new ContributorInstalledImpl(), new Hashtable<String, Object>());
        }
        
        if (traceLogger.isDebugEnabled())
        {
            traceLogger.debug("start()", "started.", null);
        }     
        super.start(context);
    }
    
    /**
     * Returns the text between the last '/' and the last ".atom", with the original case kept. For
     * example, ".../contrib/reports.atom" gives "reports" and ".../contrib/Sales.ATOM" gives
     * "Sales"; a path with no '/' or with ".atom" at index 0 gives null.
     */
    public static String getContributorName(URL entryPath)
    {
        String path = entryPath.toString();
        int posOfLastSeparator = path.lastIndexOf('/');
        if (posOfLastSeparator >= 0)
        {
            // Lowercased only to find the suffix; the substring is cut from the original path.
            int posOfATOMExtention = path.toLowerCase().lastIndexOf(ATOM_EXTENSION);
            if (posOfATOMExtention > 0)
            {
                return path.substring(posOfLastSeparator+1,posOfATOMExtention);
            }
        }
        return null; 
    }

    public void stop(BundleContext context) throws Exception 
    {
        // Contribution services go first, then the marker services, so the completion marker is
        // withdrawn only after the services it announced.
        for(ServiceRegistration sr : registrations)
        {            
            sr.unregister();
        }    
        if (regIContributorInstalled != null)
        {   
            regIContributorInstalled.unregister();
            regIContributorInstalled = null;
        }
        if (regIContributorImplStarted != null)
        {
            regIContributorImplStarted.unregister();
            regIContributorImplStarted = null;
        }
        // Forces getMacrosTokens() to rebuild from configuration on the next start.
        tokens = null;
        if (traceLogger.isDebugEnabled())
        {
            traceLogger.debug("stop()", "stopped.", null);
        }
        super.stop(context);
    }
    
    private CategoryType getContributionType(EntryType entry)
    {
        CategoryType result = null;
        // The result is never reassigned, so the method returns null when no category carries the
        // contribution-type scheme.
        Iterator iterator = entry.getCategoryList().iterator();
        while (iterator.hasNext())
        {
            CategoryType cat = (CategoryType) iterator.next();
            // Returns the first category in the contribution scheme and ignores any others. A
            // category whose scheme is null is skipped.
            if ("http://www.ibm.com/xmlns/prod/norbevia/icd/contribution#type".equals(cat.getScheme()))
            {
               return cat;
            }
        }                      
        return result;
    }
    
    /**
     * Builds the token map once and caches it in tokens. It holds "bus", set to the dispatcher
     * URI, and "enc:bus", the same URI URL-encoded as UTF8. The map is a MultiConfigHashMap given
     * this class's loader, and URLTemplate.generateURL expands alias host names and proxy-rule
     * URLs from it.
     */
    private Map<String, Object> getMacrosTokens()
    {
        if (this.tokens == null)
        {
            Map<String, Object> result = new MultiConfigHashMap(this.getClass().getClassLoader());
            
            String dispatcherURI = bibusConfig.getDispatcherURI();                
            result.put("bus", dispatcherURI);
            result.put("enc:bus", EncodingUtils.urlencode(dispatcherURI, "UTF8", false, new StringBuilder()));
                
            this.tokens = result;
        }
        return this.tokens;
    }
    
    /**
     * Parses one contribution file, publishes extension elements found on the feed itself, then
     * for each entry dispatches on its contribution-type term and publishes that entry's own
     * extension elements.
     */
    private void processContribution(String contributorName, URL entryPath)
    {
        if (traceLogger.isDebugEnabled())
        {
            traceLogger.debug("processContribution()", "processing " + entryPath.toString(), null);
        }
        
        // parse the feed
        FeedType feed = parseFeed(entryPath);
        // Null when the stream reader could not be created, the first tag was not a start element,
        // or an exception occurred before the element object was created.
        if (feed == null)
        {
            // the parse problem has already been logged
            return;
        }
        
        // publish any contributions in a feed itself
        publishContributions(contributorName, feed);        
        
        // iterate through the entries looking for content contributions
        Iterator<EntryType> entries = feed.getEntryList().iterator();
        while (entries.hasNext())  
        {
            EntryType entry = entries.next();                
            CategoryType contributionTypeCategory = getContributionType(entry);
            if (contributionTypeCategory != null)
            {
                String contributionType = contributionTypeCategory.getTerm();
                // Terms other than the four handled here are ignored, and the entry still gets its
                // extension elements published below.
                if ("toolbox".equals(contributionType))
                {
                    addToolboxContributor(contributorName, entry);                
                } 
                else if ("rootfeed".equals(contributionType))
                {
                    addRootFeedContributor(contributorName, entry);                
                } 
                else if ("typedfeed".equals(contributionType))
                {
                    addTypedFeedContributor(contributorName, contributionTypeCategory, entry);                
                 }
                 else if ("typedviewer".equals(contributionType))
                 {
                     addTypedViewerContributor(contributorName, contributionTypeCategory, entry);
                 }
            }
            // publish any resource mappings
            publishContributions(contributorName, entry);
        }
    }
    
    /**
     * Checks each extension element of the feed or entry against remote mappings, proxy rules and
     * aliases. It then checks the extension elements of each link against the same three plus
     * entry-class mappings, so entry-class mappings are recognized only inside links. The || chain
     * stops at the first handler that claims an element, and claimed elements are removed from the
     * list being iterated. Each handler claims an element by name alone, so an element with
     * missing children is removed even though nothing is registered for it.
     */
    private void publishContributions(String contributorName, AtomType atom)
    {
        // publish any contributions in a feed anywhere
        Iterator<Element> altElements = atom.getDomOtherList().iterator(); 
        while(altElements.hasNext())
        {
            Element element = altElements.next();
            if (publishRemoteProviderMappings(contributorName, element)   ||
                publishProxyRules(contributorName,element) ||
                publishAliases(contributorName,element))
            {
                altElements.remove();
            }   
        }   
        
        // publish any contributions in the links
        Iterator<LinkType> links = atom.getLinkList().iterator(); 
        while(links.hasNext())
        {
            LinkType link = links.next();
            altElements = link.getDomOtherList().iterator(); 
            while(altElements.hasNext())
            {
                Element element = altElements.next();
                if (publishRemoteProviderMappings(contributorName, element)             ||
                    publishProxyRules(contributorName,element)                          ||
                    publishAliases(contributorName,element)                             ||
                    publishEntryClassMappings(contributorName,element))
                {
                    altElements.remove();
                }
            }
        }
    }
    
    /**
     * Registers one HostAlias named "cfgcgi" that points at the configured gateway value, with the
     * contributor property "system". It runs once per start, and only when fragments are
     * installed.
     */
    private void registerCommonAliases()
    {       
        Dictionary<String, Object> props = new Hashtable<String, Object>();
        props.put("contributor","system");
        String cfgcgi = bibusConfig.getValue("gateway", true);
        registrations.add(bundleContext.registerService( 
                HostAlias.class.getName(), 
                new HostAliasImpl("cfgcgi",cfgcgi),
                props));   
    }
    
    /**
     * Opens the resource, moves to the root start tag, creates the schema class registered for
     * that root name and lets it read the rest of the stream. Exceptions inside the try are logged
     * rather than thrown, and the result is cast to FeedType, so each contribution file is
     * expected to have a feed root.
     */
    private FeedType parseFeed(URL resourceURL)
    {
        AtomBase atom = null;
        InputStream is = null;
        XMLStreamReader xsr = null;
        try
        {
            is = resourceURL.openStream();
            xsr = XMLStreamFactory.createXMLStreamReader(is);
            if (xsr != null)
            {
                // nextTag skips whitespace, comments and processing instructions before the root.
                if (XMLStreamReader.START_ELEMENT == xsr.nextTag())
                {
                    Class<? extends XmlSchemaElement> klass = XmlBase.findElementClass(xsr.getName());
                    atom = (AtomBase)klass.newInstance();
                    atom.read(xsr, null);       
                }
            }
        }
        catch(Exception x)
        {
            if (traceLogger.isErrorEnabled())
            {
                traceLogger.error("parseFeed()", "problem parsing contribution: "+x.getMessage(), x, null);
            }
        }
        finally
        {
            // Closes the reader before its underlying stream; close failures are swallowed so they
            // cannot replace the parse result.
            XMLStreamFactory.closeXMLStreamAndIgnoreExceptions(xsr);
            try
            {
                if (is != null) is.close();
            } catch(Exception x) { }
        }        
        return (FeedType)atom;
    }
    
    /**
     * Wraps the whole entry in an AtomProcessor tagged purpose=toolbox and
     * stage=contentgeneration, properties that consumers can filter on.
     */
    private void addToolboxContributor(String contributorName, EntryType entry)
    {
        Dictionary<String, Object> registrationProperties = new Hashtable<String, Object>();
        registrationProperties.put("purpose", "toolbox");
        registrationProperties.put("stage", "contentgeneration");
        registrationProperties.put("contributor", contributorName);       
        EntryContributor entryContributor = new EntryContributor(entry);
        registrations.add(bundleContext.registerService(AtomProcessor.class.getName(), entryContributor, registrationProperties));

    }
    
    /**
     * Same as the toolbox case except that purpose is "rootfeed".
     */
    private void addRootFeedContributor(String contributorName, EntryType entry)
    {
        Dictionary<String, Object> registrationProperties = new Hashtable<String, Object>();
        registrationProperties.put("purpose", "rootfeed");
        registrationProperties.put("stage", "contentgeneration");
        registrationProperties.put("contributor", contributorName);       
        EntryContributor entryContributor = new EntryContributor(entry);
        registrations.add(bundleContext.registerService(AtomProcessor.class.getName(), entryContributor, registrationProperties));        
    }
    
    /**
     * Typed feeds need an alternate link of type application/atom+xml.
     */
    private void addTypedFeedContributor(String contributorName, CategoryType contributionTypeCategory, EntryType entry)
    {
        addLinkContributors(contributorName, contributionTypeCategory, entry, "alternate", "application/atom+xml");
    }
    
    /**
     * Typed viewers need an alternate link of type application/x-iwidget+xml.
     */
    private void addTypedViewerContributor(String contributorName, CategoryType contributionTypeCategory, EntryType entry)
    {
        addLinkContributors(contributorName, contributionTypeCategory, entry, "alternate", "application/x-iwidget+xml");
    }
    
    /**
     * Registers one LinkContributor per associated type on the category, but only if the entry has
     * a link matching rel and type. That match only gates registration: every link of the entry is
     * added to each contributor. For example, two associatedtype elements and an entry with the
     * required link plus one other link give two registrations, each holding both links. All of
     * them share a single properties dictionary.
     */
    private void addLinkContributors(String contributorName, CategoryType contribTypeCategory, EntryType entry, String rel, String type)
    {
        Dictionary<String, Object> registrationProperties = new Hashtable<String, Object>();
        registrationProperties.put("contributor", contributorName);
        List<EntryClass> entryClasses = getEntryClasses(contribTypeCategory);
        LinkType link = findLink(entry, rel, type);

        // getEntryClasses has already run at this point, so associatedtype elements are removed
        // from the category even when no matching link exists.
        if (entryClasses == null || link == null)
        {
            return;
        }
        
        for (EntryClass entryClass : entryClasses)
        {
            LinkContributorImpl linkContributor = new LinkContributorImpl(entryClass);
            for (LinkType anyLink : entry.getLinkList())
            {
                linkContributor.addLink(anyLink);
            }
            registrations.add(bundleContext.registerService(LinkContributor.class.getName(), linkContributor, registrationProperties));
        }
    }
    
    /*
     <category term="typedviewer" label="EditCatalogComponent" scheme="http://www.ibm.com/xmlns/prod/norbevia/icd/contribution#type"> 
     <contr:associatedtype>Norbevia::Catalog::Component</contr:associatedtype>
     </category>        
     
     <category term="typedviewer" scheme="http://www.ibm.com/xmlns/prod/norbevia/icd/contribution#type">
     <contr:associatedtype>Norbevia::Catalog::Dashboard</contr:associatedtype>
     </category>
     */

    @SuppressWarnings("unchecked")
    private List<EntryClass> getEntryClasses(CategoryType contributionTypeCategory)
    {
        // Collects an EntryClassImpl from the trimmed text of each associatedtype element in the
        // contribution namespace. A value that fails to construct is logged and skipped. The
        // method returns null rather than an empty list when none succeed.
        List<Element> domOtherList = contributionTypeCategory.getDomOtherList();
        List<EntryClass> entryClasses = null;
        Iterator<Element> it = domOtherList.iterator();
        while (it.hasNext())
        {
            Element element = it.next();
            if ("http://www.ibm.com/xmlns/prod/norbevia/icd/contribution".equals(element.getNamespaceURI()) && "associatedtype".equals(element.getLocalName()))
            {
                String associatedtype = DomUtils.getTextContent(element).trim();
                try
                {
                    EntryClassImpl impl = new EntryClassImpl(associatedtype);
                    if (entryClasses == null)
                    {
                        entryClasses = new ArrayList<EntryClass>();
                    }
                    entryClasses.add(impl);
                }
                catch (Exception x)
                {
                    if (traceLogger.isErrorEnabled())
                    {
                        traceLogger.error("getEntryClasses()", "problem processing associatedtype entry class value: " + associatedtype, x, null);
                    }
                }
                // Outside the try, so associatedtype elements whose values were rejected are
                // removed from the category as well.
                it.remove();
            }
        }
        return entryClasses;
    }


    /**
     * Handles externalFeedMapping elements. The local and remote children are required, while
     * cookiePolicy may be absent and is then passed as null. The method returns true on a name
     * match even when nothing is registered, so publishContributions still removes the element.
     */
    private boolean publishRemoteProviderMappings(String contributorName, Element element)
    {
        if ("http://www.ibm.com/xmlns/prod/norbevia/icd/contribution".equals(element.getNamespaceURI()) && "externalFeedMapping".equals(element.getLocalName()))
        {
            String localPath = getChildElementTextValue(element, "local");
            String remoteUrl = getChildElementTextValue(element, "remote");
            String cookiePolicy = getChildElementTextValue(element, "cookiePolicy");
            if (localPath != null && remoteUrl != null)
            {
                URLTemplate urlTemplate = new URLTemplate(remoteUrl);
                // Patterns must be on the template before the remote target is built from it.
                addInclusionExclusion(element, urlTemplate);
                TemplateRemoteTarget remoteTarget = new TemplateRemoteTarget(urlTemplate, cookiePolicy);
                Dictionary<String, Object> props = new Hashtable<String, Object>();
                props.put("contributor", contributorName);
                props.put("localPath",localPath);
                // The property holds the raw template text, not an expanded URL.
                props.put("remoteUrl", remoteUrl);
                registrations.add(bundleContext.registerService(
                        RemoteProviderMapping.class.getName(), 
                        new RemoteProviderMappingImpl(localPath, remoteTarget),
                        props));   
            }
            return true;
        }
        return false;
    }

    /**
     * Handles entryClassMapping elements and registers only when all three children are present; a
     * name match alone returns true.
     */
    private boolean publishEntryClassMappings(String contributorName, Element element)
    {
        if ("http://www.ibm.com/xmlns/prod/norbevia/icd/contribution".equals(element.getNamespaceURI()) && "entryClassMapping".equals(element.getLocalName()))
        {
            String objectClass = getChildElementTextValue(element, "objectClass");
            String userInterface = getChildElementTextValue(element, "userInterface");
            String entryClass = getChildElementTextValue(element, "entryClass");
            if (objectClass != null && userInterface != null && entryClass != null)
            {
                EntryClassMappingImpl mapping = new EntryClassMappingImpl(objectClass, userInterface, entryClass);
                Dictionary<String, Object> props = new Hashtable<String, Object>();
                props.put("contributor", contributorName);
                // The key is not objectClass, which the OSGi framework sets itself to the
                // registered interface names.
                props.put("object_Class", objectClass);        
                props.put("userInterface", userInterface);
                props.put("entryClass", entryClass);
                registrations.add(bundleContext.registerService(
                        EntryClassMapping.class.getName(),
                        mapping, 
                        props));   
            }
            return true;
        }
        return false;
    }

    /**
     * Handles externalProxyRules elements. Only the first proxy-rules child is used; its mapping
     * and policy URLs are expanded in place before the node is wrapped. With no such child,
     * nothing is registered but true is still returned.
     */
    private boolean publishProxyRules(String contributorName, Element element)
    {        
        if ("http://www.ibm.com/xmlns/prod/norbevia/icd/contribution".equals(element.getNamespaceURI()) && "externalProxyRules".equals(element.getLocalName()))
        {
            Node node = DomUtils.selectSingleNode(element, "proxy-rules");
            if (node != null)
            {
                replaceMacros(node);
                Dictionary<String, Object> props = new Hashtable<String, Object>();
                props.put("contributor", contributorName);
                registrations.add(bundleContext.registerService(
                        ProxyConfigRules.class.getName(),
                        new ProxyConfigRulesImpl(node), 
                        props));   
            }   
            return true;
        }
        return false;
    }    
    
    /**
     * Registers one HostAlias for each host child that has a non-empty alias attribute and
     * non-empty text. The host text is expanded as a URL template using the macro tokens and no
     * request parameters.
     */
    private boolean publishAliases(String contributorName, Element element)
    {
        if ("http://www.ibm.com/xmlns/prod/norbevia/icd/contribution".equals(element.getNamespaceURI()) && "aliases".equals(element.getLocalName()))
        {
            Map<String, Object> macrosTokens = getMacrosTokens();
            NodeList nodes = DomUtils.selectNodes(element, "host");
            for (int i=0; i< nodes.getLength(); i++)
            {
                Element elem = (Element) nodes.item(i);
                String alias = elem.getAttribute("alias");
                String hostName = DomUtils.getTextContent(elem);
                // DOM getAttribute returns an empty string for a missing attribute, so the length
                // test is what filters hosts without an alias.
                if (alias != null && alias.length() > 0 && hostName != null && hostName.length() > 0)
                {
                    URLTemplate template = new URLTemplate(hostName);
                    hostName = template.generateURL(macrosTokens, Collections.<String,String[]>emptyMap());
                    Hashtable<String, Object> props = new Hashtable<String, Object>();
                    props.put("contributor",contributorName);
                    registrations.add(bundleContext.registerService (
                            HostAlias.class.getName(),
                            new HostAliasImpl(alias,hostName),
                            props));   
                }
            }         
            return true;
        }
        return false;
    }
    
    /**
     * Walks the whole subtree and rewrites the url attribute of each mapping or policy element
     * through template expansion. The DOM is changed in place, so the node later handed to
     * ProxyConfigRulesImpl already carries the expanded URLs.
     */
    private void replaceMacros(Node configNode)
    {
        final Map<String, Object> macrosTokens = getMacrosTokens();
        TraverseCallback callback = new TraverseCallback()
        {
            public TraverseState handle(Node node)
            {
                // 1 is Node.ELEMENT_NODE; text, comment and other nodes pass through untouched.
                if (1 == node.getNodeType())
                {                
                    Element el = (Element) node;
                    String localName = DomUtils.getLocalName(el);
                    if ("mapping".equals(localName) || "policy".equals(localName))
                    {
                        String url = el.getAttribute("url");
                        if (url != null && !"".equals(url))
                        {
                            URLTemplate template = new URLTemplate(url);
                            url = template.generateURL(macrosTokens, Collections.<String,String[]>emptyMap());
                            el.setAttribute("url", url);
                        }
                    }
                }
                // Always continues, so every descendant is visited.
                return TraverseState.continueNormal;
            }
        };
        DomUtils.traverse(configNode, callback);
    }

    
    /**
     * Every parameterInclusionPattern child is added to the template. Exclusion patterns are read
     * only when at least one inclusion pattern exists, so a mapping with only
     * parameterExclusionPattern children gets no patterns at all.
     */
    @SuppressWarnings("unchecked")
    private static void addInclusionExclusion(Element remoteMappingElement, URLTemplate urlTemplate)
    {
        NodeList els = DomUtils.selectNodes(remoteMappingElement, "parameterInclusionPattern");
        for (int i=0; i<els.getLength(); i++)
        {
            Element el = (Element) els.item(i);
            String pattern = DomUtils.getTextContent(el);
            urlTemplate.addInclusionPattern(pattern);
        }
        if (els.getLength() > 0)
        {
            els = DomUtils.selectNodes(remoteMappingElement, "parameterExclusionPattern");
            for (int i=0; i<els.getLength(); i++)
            {
                Element el = (Element) els.item(i);
                String pattern = DomUtils.getTextContent(el);
                urlTemplate.addExclusionPattern(pattern);
            }
        }
    }

    
    /**
     * Returns the first link whose rel and type both equal the arguments exactly, or null.
     * Equality is tested on the arguments, so links with a null rel or type never match.
     */
    private static LinkType findLink(EntryType entry, String rel, String type)
    {
        @SuppressWarnings("unchecked")
        Iterator<LinkType> iterator = entry.getLinkList().iterator();
        while (iterator.hasNext())
        {
            LinkType link = iterator.next();
            if (rel.equals(link.getRel()) && type.equals(link.getType()))
            {
                return link;
            }
        }
        return null;
    }
    
    /**
     * Returns the text of the first child selected by name, or null when there is none. Unlike
     * associatedtype values, this text is not trimmed, so surrounding whitespace stays in local
     * paths, URLs and class names.
     */
    private static String getChildElementTextValue(Element element, String name)
    {
        String result = null;
        Node node = DomUtils.selectSingleNode(element, name);
        if (node != null)
        {
            result = DomUtils.getTextContent(node);
        }
        return result;
    }
}
