/*
 * Wraps a CCL configuration so the shared service handler can get its startup parameters document.
 * getCogstartupDoc builds a parameters root element as text and parses it. Inside the root it puts
 * an internalDispatcher parameter, if the CCL configuration has a non-empty value for it, followed
 * by a caller-supplied XML fragment. whenReady hands the consumer to ConfigurationPropertyFactory,
 * which decides when the consumer is called.
 */
package com.ibm.norbevia.camaaa.internal.common.service;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.ibm.bi.config.ConfigurationPropertyFactory;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.function.Consumer;

import org.dom4j.Document;
import org.dom4j.DocumentException;

public class CAMFlipperConfiguration implements ICAMFlipperConfiguration
{

    private ICCLConfiguration cclConfig;

    public CAMFlipperConfiguration(ICCLConfiguration theCclConfig)
    {
        cclConfig = theCclConfig;
    }

    public ICCLConfiguration getCclConfiguration()
    {
        return cclConfig;
    }

    public void whenReady(Consumer<ConfigurationPropertyFactory> configConsumer)
    {
        ConfigurationPropertyFactory.whenReady(configConsumer);
    }

    /**
     * globalAAAConfig is appended verbatim, so it must be well-formed XML that uses only the crn,
     * xsd, xsi and cfg prefixes declared on the root. For example, "<crn:parameter name=\"x\"/>"
     * ends up as the last child of the root. Any parse failure is rethrown as a
     * LocalizableException with the AAA_CFG_E_INVALID_GLOBAL_CONFIG message, keeping the
     * DocumentException as the cause.
     */
    public Document getCogstartupDoc(String globalAAAConfig) throws LocalizableException
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<crn:parameters xmlns:crn=\"http://developer.norbevia.com/schemas/crconfig/1/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:cfg=\"http://developer.norbevia.com/schemas/configparams/XMLSchema/1/\""
                            + " version=\"173.0\" xsi:schemaLocation=\"http://developer.norbevia.com/schemas/crconfig/1/ cogstartup.xsd\">");
        addInternalDispatcher(sb);
        sb.append(globalAAAConfig);
        sb.append("</crn:parameters>");
        Document cogStartupDoc = null;

        try
        {
            cogStartupDoc = DocumentHelper.parseText(sb.toString());
        }
        catch (DocumentException e)
        {
            throw new LocalizableException(new Message("AAA_CFG_E_INVALID_GLOBAL_CONFIG"), e);
        }
        return cogStartupDoc;
    }

    /**
     * A null value, an empty value and a CCLConfigurationException all leave the builder
     * unchanged, so the document simply has no internalDispatcher parameter.
     */
    private void addInternalDispatcher(StringBuilder sb)
    {
        try
        {
            String internalDispatcher = cclConfig.getValue("internalDispatcher", false);
            if (internalDispatcher != null && internalDispatcher.length() > 0)
            {
                sb.append("<crn:parameter name=\"internalDispatcher\">");
                sb.append("<crn:value xsi:type=\"cfg:localURI\">");
                sb.append(internalDispatcher);
                sb.append("</crn:value></crn:parameter>");
            }
        }
        catch (CCLConfigurationException e)
        {
            return;
        }
    }

}
