package com.norbevia.cclcfgapi;

import java.util.Map;

import org.dom4j.Element;

/**
 * The configuration of an installation: the parameters of its cogstartup.xml, the factory
 * defaults of cfg_factory_defaults.txt, the install paths and the locales it supports.
 * Locales are in the normalized form "en-us".
 */
public interface ICCLConfiguration
{
    /**
     * Reads the configuration from the install's configuration/cogstartup.xml, unless it holds
     * one already.
     */
    public void init() throws CCLConfigurationException;

    /**
     * Takes the configuration from an element: a parameters element replaces the whole
     * configuration; a queryResult element of items sets the parameters that it names.
     */
    public void init(Element element) throws CCLConfigurationException;

    /**
     * The text of a parameter's value, from cogstartup.xml or else from the factory defaults; a
     * value that holds elements is given as its XML.
     *
     * @param decrypt whether a value stored encrypted (encrypted="true": base64 text of data
     *        encrypted with the installation's key) is to be given decrypted.
     * @throws CCLConfigurationException when the parameter is not configured.
     */
    public String getValue(String name, boolean decrypt) throws CCLConfigurationException;

    /**
     * As getValue(String, boolean); with useDefaults false only cogstartup.xml is read.
     */
    public String getValue(String name, boolean decrypt, boolean useDefaults)
        throws CCLConfigurationException;

    /**
     * A copy of the value element of a parameter, or of the whole parameters element when the
     * name is empty; null when the parameter is not configured.
     */
    public Element getValueElement(String name, boolean decrypt) throws CCLConfigurationException;

    /**
     * As getValueElement(String, boolean); with useDefaults false only cogstartup.xml is read.
     */
    public Element getValueElement(String name, boolean decrypt, boolean useDefaults)
        throws CCLConfigurationException;

    /**
     * The absolute path of an install path given relative to the bin directory.
     */
    public String resolveEffectivePath(String path);

    /**
     * Brings a locale into the "en-us" form that the other locale methods compare against; callers
     * comparing locales themselves should normalize both sides.
     */
    public String normalizeLocale(String locale) throws CCLConfigurationException;

    /**
     * Whether the locale is one of the installation's supported content locales.
     */
    public boolean validateContentLocale(String locale) throws CCLConfigurationException;

    /**
     * Whether the locale is one of the installation's supported product locales; content and
     * product locale lists are checked separately.
     */
    public boolean validateProductLocale(String locale) throws CCLConfigurationException;

    /**
     * The supported content locale closest to the given one; when none is close, the server
     * locale if forceLocale is set, else null.
     */
    public String mapContentLocale(String locale, boolean forceLocale) throws CCLConfigurationException;

    /**
     * The supported product locale closest to the given one; when none is close, the server
     * locale if forceLocale is set, else null.
     */
    public String mapProductLocale(String locale, boolean forceLocale) throws CCLConfigurationException;

    /**
     * Supported product locales mapped to their names in the given locale.
     */
    public Map getProductLocaleList(String locale) throws CCLConfigurationException;

    /**
     * Supported content locales mapped to their names in the given locale.
     */
    public Map getContentLocaleList(String locale) throws CCLConfigurationException;

    /**
     * Time zone ids mapped to their names in the given locale.
     */
    public Map getTimeZones(String locale) throws CCLConfigurationException;

    /**
     * The whole configuration as an XML document.
     */
    public String export() throws CCLConfigurationException;
}
