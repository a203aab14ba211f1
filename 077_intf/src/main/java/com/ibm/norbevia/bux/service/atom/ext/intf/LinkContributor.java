package com.ibm.norbevia.bux.service.atom.ext.intf;

import com.ibm.norbevia.bux.http.URLTemplate;
import com.ibm.norbevia.bux.schemas.atom.LinkType;

import java.util.List;

/**
 * A LinkContributor contributes instances of {@code atom:link} elements to be included in Atom entries.
 * Each contributor corresponds to an entry class.
 */
public interface LinkContributor {

    /**
     * @return an instance of {@code EntryClass} representing the entry class associated with this contributor
     */
    public abstract EntryClass getEntryClass();

    /**
     * This method provides details about the links to be contributed to as Atom feed. 
     * 
     * @return a list of {@code LinkDetails}
     */
    public abstract List<LinkDetails> getLinkDetailsList();

    /**
     * This method identifies the list of capabilities required for the logged in actor to see the links, as found in the
     * {@link #getLinkDetailsList()} method.
     * 
     * @return a list of {@code String}s, each a capability ID
     */
    public List<String> getRequiredCapabilities();

    /**
     * @return the permission pattern associated with this contributor
     */
    public abstract String getPermissionPattern();

    /**
     * Adds a link that this contributor contributes.
     *
     * @param linkType the link, whose href is the template of the contributed href
     */
    public void addLink(LinkType linkType);
    
    /**
     * The class {@code LinkDetails} groups properties describing the features of a link, apart from the href,
     * and provides a method to compute the href, from a template.
     */
    public static class LinkDetails {
        
        /**
         * The link to be contributed
         */
        private final LinkType linkType;

        /**
         * Built on first call from the link's href and cached. Later changes to the href are not
         * picked up, and unsynchronized concurrent first calls may each build their own template.
         */
        private URLTemplate urlTemplate;
        
        /**
         * @return The href pattern to be contributed to a feed entry, built lazily from the link's href
         */
        public URLTemplate getUrlTemplate() {
            // A null linkType fails here rather than in the constructor, because the constructor
            // accepts it without checking.
            if (urlTemplate == null) {
                urlTemplate = new URLTemplate(this.linkType.getHref());
            }
            return urlTemplate;
        }
        
        /**
         * Constructor
         * 
         * @param linkType the link whose href serves as the template for the contributed link
         */
        public LinkDetails(LinkType linkType) {
            this.linkType = linkType;
        }

        /**
         * @return the linkType
         */
        public LinkType getLinkType() {
            return this.linkType;
        }
    }
}
