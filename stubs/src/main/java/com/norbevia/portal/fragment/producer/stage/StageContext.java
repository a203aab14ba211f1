// Stand-in for the portal's fragment producer: StageContext, what one run of a stage gets (its request's parameters, inputs, cookies, environment, fragment) and the outputs it adds.
package com.norbevia.portal.fragment.producer.stage;

import com.norbevia.portal.fragment.Environment;
import com.norbevia.portal.fragment.meta.NamedList;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.schemas.fragments.Fragment;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.norbevia.portal.xml.stream.XMLStreamFactory;

import java.io.StringReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class StageContext
{
    private final Environment m_env;
    private final Fragment m_fragment;
    private final List<String> m_outputNames;
    private final XMLParameters m_interaction;
    private final XMLParameters m_state;
    private final XMLParameters m_transients;
    private final XMLParameters m_customs;
    private final NamedList m_cookies;
    private final Map<String, String> m_inputs;
    private final Map<String, IPipelineOutput> m_outputs = new LinkedHashMap<String, IPipelineOutput>();

    public StageContext(Environment env, Fragment fragment, List<String> outputNames, XMLParameters interaction, XMLParameters state,
        XMLParameters transients, XMLParameters customs, NamedList cookies, Map<String, String> inputs)
    {
        m_env = env;
        m_fragment = fragment;
        m_outputNames = outputNames;
        m_interaction = interaction;
        m_state = state;
        m_transients = transients;
        m_customs = customs;
        m_cookies = cookies;
        m_inputs = inputs;
    }

    public Environment getEnv()
    {
        return m_env;
    }

    public Fragment getFragment()
    {
        return m_fragment;
    }

    public Enumeration<String> getOutputNamesEnumeration()
    {
        return Collections.enumeration(m_outputNames);
    }

    public XMLParameters getInteractionParams()
    {
        return m_interaction;
    }

    public XMLParameters getStateParams()
    {
        return m_state;
    }

    public XMLParameters getTransientParams()
    {
        return m_transients;
    }

    public XMLParameters getCustomsParams()
    {
        return m_customs;
    }

    public NamedList getRequestCookies()
    {
        return m_cookies;
    }

    /** The named input (XML) as a reader before its document's start. */
    public XMLStreamReader getInputAsXMLStreamReader(String name) throws PipelineException
    {
        String xml = m_inputs.get(name);
        if (xml == null)
            throw new PipelineException("pf.pipeline.input.missing", new String[] { name });
        try
        {
            return XMLStreamFactory.createXMLStreamReader(new StringReader(xml));
        }
        catch (XMLStreamException e)
        {
            throw new PipelineException("pf.pipeline.input.error", new String[] { name }, e);
        }
    }

    public void addOutput(String name, IPipelineOutput output)
    {
        m_outputs.put(name, output);
    }

    public Map<String, IPipelineOutput> getOutputs()
    {
        return m_outputs;
    }
}
