// Stand-in for the request validator (CAF) API: Document, the validation rules of one client.
package com.norbevia.validator.api;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Rules in XML: &lt;rules&gt;&lt;parameter name="regex" pattern="regex"/&gt;...&lt;/rules&gt;: every
 * value of a parameter whose name matches a rule's name must match the rule's pattern (the
 * first rule that names the parameter applies). compile gives the rules as text that
 * loadFromCompile reads back.
 */
public class Document
{
    static final class Rule
    {
        final Pattern name;
        final Pattern pattern;

        Rule(Pattern name, Pattern pattern)
        {
            this.name = name;
            this.pattern = pattern;
        }
    }

    private final List<Rule> m_rules = new ArrayList<Rule>();

    private String m_client;

    private String m_xml;

    Document()
    {
    }

    public void loadFromXML(Reader in) throws ValidatorException
    {
        loadFromXML(null, in);
    }

    public void loadFromXML(String client, Reader in) throws ValidatorException
    {
        if (in == null)
            throw new ValidatorException("No rule document.");
        try
        {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            load(client, reader.read(in).getRootElement());
        }
        catch (ValidatorException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ValidatorException("The rule document cannot be read: " + e.getMessage(), e);
        }
    }

    private void load(String client, Element root) throws ValidatorException
    {
        List<Rule> rules = new ArrayList<Rule>();
        for (Object o : root.elements("parameter"))
        {
            Element p = (Element) o;
            try
            {
                rules.add(new Rule(Pattern.compile(p.attributeValue("name", ".*")), Pattern.compile(p.attributeValue("pattern", ".*"), Pattern.DOTALL)));
            }
            catch (PatternSyntaxException e)
            {
                throw new ValidatorException("Bad rule pattern: " + e.getMessage(), e);
            }
        }
        m_rules.clear();
        m_rules.addAll(rules);
        m_client = client;
        m_xml = root.asXML();
    }

    /** The loaded rules as text, for loadFromCompile. */
    public String compile(String name) throws ValidatorException
    {
        if (m_xml == null)
            throw new ValidatorException("No rule document is loaded.");
        return m_xml;
    }

    public void loadFromCompile(String compiled, String name) throws ValidatorException
    {
        try
        {
            load(m_client, DocumentHelper.parseText(compiled).getRootElement());
        }
        catch (org.dom4j.DocumentException e)
        {
            throw new ValidatorException("The compiled rules cannot be read: " + e.getMessage(), e);
        }
    }

    boolean isLoaded()
    {
        return m_xml != null;
    }

    String getClient()
    {
        return m_client;
    }

    /** The rule for that parameter, or null. */
    Rule ruleFor(String parameter)
    {
        for (Rule r : m_rules)
        {
            if (r.name.matcher(parameter).matches())
                return r;
        }
        return null;
    }
}
