/*
 * Checks the configuration API against the install configuration on disk. The shared instance from
 * getInstance is initialized before values are read, values come back as text or as dom4j
 * elements, and relative paths resolve against the install directory. Configurations built with
 * createConfiguration keep their own parameters, so updates to one of them do not reach the shared
 * instance. Encrypted values come back decrypted or as stored, depending on the boolean argument.
 */
package com.norbevia.cclcfgapi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.dom4j.Element;
import org.junit.jupiter.api.Test;

/** Reads the shipped install configuration (114_cclcfgapi/install, found through cogroot.link). */
class CCLConfigurationFactoryTest {

    @Test
    void readsValuesAndInstallPathsFromTheShippedConfiguration() throws Exception {
        ICCLConfiguration config = CCLConfigurationFactory.getInstance();
        config.init();
        assertEquals("en", config.getValue("serverLocale", false));
        // from cfg_factory_defaults.txt, which cogstartup.xml does not override
        assertEquals("en", config.getValue("productLocales", false));
        // The added false argument makes the lookup of this defaults-only value throw, while the
        // two-argument form above returns it.
        assertThrows(CCLConfigurationException.class, () -> config.getValue("productLocales", false, false));

        Element cms = config.getValueElement("contentManagers", false);
        assertEquals("http://localhost:9300/p2pd/servlet", cms.elementText("item"));
        // An unknown name gives null from getValueElement rather than an exception.
        assertNull(config.getValueElement("noSuchParameter", false));

        File startup = new File(config.resolveEffectivePath("../configuration/cogstartup.xml"));
        assertTrue(startup.isFile());
        // The expected path is canonical with forward slashes, the form resolveEffectivePath
        // returns.
        assertEquals(new File("114_cclcfgapi/install").getCanonicalPath().replace('\\', '/'),
                config.resolveEffectivePath(".."));

        StringBuffer sb = new StringBuffer();
        // Success is reported through the boolean result, and the value is written into the passed
        // buffer.
        assertTrue(new CCLStartupConfiguration().getValue("externalDispatcher", false, sb));
        assertEquals("http://localhost:9300/p2pd/servlet/dispatch", sb.toString());
    }

    @Test
    void missingValueGetsTheException() {
        // The configuration here is not initialized; asking with true for an unknown name throws,
        // and the message names the parameter.
        CCLConfigurationException e = assertThrows(CCLConfigurationException.class,
                () -> CCLConfigurationFactory.createConfiguration().getValue("noSuchParameter", true));
        assertTrue(e.getMessage().contains("noSuchParameter"));
    }

    @Test
    void configurationFromAnElementKeepsItsParametersAndTakesUpdates() throws Exception {
        // The element for an empty name seeds a separate configuration.
        Element root = CCLConfigurationFactory.getInstance().getValueElement("", false);
        ICCLConfiguration own = CCLConfigurationFactory.createConfiguration(root);
        own.init();
        // A second init with a queryResult element adds lc_blogs_uri and overrides serverLocale in
        // own only; the shared instance still answers en.
        own.init(org.dom4j.DocumentHelper.parseText(
                "<queryResult><item><lc_blogs_uri><value>http://localhost/blogs</value></lc_blogs_uri>"
                + "<serverLocale><value>fr</value></serverLocale></item></queryResult>").getRootElement());
        assertEquals("http://localhost/blogs", own.getValue("lc_blogs_uri", false));
        assertEquals("fr", own.getValue("serverLocale", false));
        assertEquals("en", CCLConfigurationFactory.getInstance().getValue("serverLocale", false));
        // The value is encrypted by a TEST factory session, encoded, and marked encrypted='true'
        // in a parameters document.
        String secret = base64.encode(0, new com.norbevia.accman.jcam.crypto.CAMFactory("TEST")
                .createEncryptingSession().encryptData("s3cret".getBytes("UTF-8")));
        ICCLConfiguration enc = CCLConfigurationFactory.createConfiguration(org.dom4j.DocumentHelper.parseText(
                "<parameters><parameter name='pwd'><value encrypted='true'>" + secret + "</value></parameter></parameters>")
                .getRootElement());
        assertEquals("s3cret", enc.getValue("pwd", true));
        assertEquals(secret, enc.getValue("pwd", false));
        // With true, en_GB maps to en; ja with false has no mapping and gives null.
        assertEquals("en", own.mapProductLocale("en_GB", true));
        assertNull(own.mapProductLocale("ja", false));
    }
}
