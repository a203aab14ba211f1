// Stand-in for the request validator (CAF) API: VerifySession, which checks request parameters against a rule document.
package com.norbevia.validator.api;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Each value of each parameter must match its rule. With feature 0 on, a parameter that no rule
 * names must not carry markup or script (a tag, "javascript:" or an event handler).
 */
public class VerifySession
{
    private static final Pattern MARKUP = Pattern.compile("(?is).*(<\\s*[a-z/!]|javascript\\s*:|\\bon[a-z]+\\s*=).*");

    private final Document m_doc;

    private final Map<Integer, Boolean> m_features = new HashMap<Integer, Boolean>();

    VerifySession(Document doc)
    {
        m_doc = doc;
    }

    void setFeature(int feature, boolean on)
    {
        m_features.put(feature, on);
    }

    public void put(int feature, boolean on) throws VerifyException
    {
        if (feature < 0)
            throw new VerifyException("No feature " + feature);
        m_features.put(feature, on);
    }

    public void verify(IParameterUpdater parameters) throws ValidatorException, VerifyException
    {
        boolean strict = Boolean.TRUE.equals(m_features.get(0));
        while (parameters.hasNext())
        {
            IParameter p = parameters.next();
            Document.Rule rule = m_doc.ruleFor(p.name());
            String[] values = p.values();
            if (values == null)
                continue;
            for (String v : values)
            {
                if (v == null)
                    continue;
                if (rule != null ? !rule.pattern.matcher(v).matches() : strict && MARKUP.matcher(v).matches())
                    throw new ValidatorException("The parameter '" + p.name() + "' has a value that is not allowed.");
            }
        }
    }
}
