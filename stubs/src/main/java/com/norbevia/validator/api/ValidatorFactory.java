// Stand-in for the request validator (CAF) API: ValidatorFactory, which makes rule documents and verify sessions.
package com.norbevia.validator.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Features are numbered switches handed on to each session; feature 0 makes a session reject
 * parameters that no rule names and that carry markup.
 */
public class ValidatorFactory
{
    private final Map<Integer, Boolean> m_features = new HashMap<Integer, Boolean>();

    public static ValidatorFactory newInstance()
    {
        return new ValidatorFactory();
    }

    public void put(int feature, boolean on)
    {
        m_features.put(feature, on);
    }

    public Document createDocument()
    {
        return new Document();
    }

    public VerifySession createVerifySession(Document doc) throws ValidatorException
    {
        if (doc == null || !doc.isLoaded())
            throw new ValidatorException("No rule document is loaded.");
        VerifySession session = new VerifySession(doc);
        for (Map.Entry<Integer, Boolean> f : m_features.entrySet())
            session.setFeature(f.getKey(), f.getValue());
        return session;
    }
}
