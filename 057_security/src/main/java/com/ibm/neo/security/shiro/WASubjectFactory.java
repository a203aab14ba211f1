/*
 * Builds each subject as a Shiro DelegatingSubject that also carries a map of named attributes.
 * createSubject resolves principals, authentication, host, session and security manager from the
 * context. It then copies all attributes of the context's existing subject when that subject is a
 * WASubject, and after that applies each context entry whose key has the attribute prefix, with
 * the prefix cut off. Because the prefixed entries are applied last, they override copied
 * attributes, and a null value removes the key.
 */
package com.ibm.neo.security.shiro;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.shiro.mgt.DefaultSubjectFactory;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.subject.SubjectContext;
import org.apache.shiro.subject.support.DelegatingSubject;

/**
 * Subject factory of the {@link WASecurityManager}: every subject it creates is a {@link WASubject},
 * holding the attributes given through {@link WASubject.Builder#attribute(String, Object)} (the
 * context entries prefixed with {@link WASubject#ATTRIBUTE_KEY_PREFIX}) and, when the context
 * rebuilds an existing WASubject (as after a login), that subject's attributes.
 */
public class WASubjectFactory extends DefaultSubjectFactory
{
    @Override
    public Subject createSubject(SubjectContext _context)
    {
        final WADelegatingSubject subject = new WADelegatingSubject(_context.resolvePrincipals(),
            _context.resolveAuthenticated(), _context.resolveHost(), _context.resolveSession(),
            _context.isSessionCreationEnabled(), _context.resolveSecurityManager());

        // Copied first so that the prefixed context entries below can replace them.
        if (_context.getSubject() instanceof WASubject)
        {
            subject.m_attributes.putAll(((WASubject) _context.getSubject()).getAttributesMap());
        }
        for (Map.Entry<String, Object> entry : _context.entrySet())
        {
            if (entry.getKey().startsWith(WASubject.ATTRIBUTE_KEY_PREFIX))
            {
                // The key loses its prefix, e.g. prefix plus "role" is stored as "role"; going
                // through setAttribute means a null value deletes the key instead of storing null.
                subject.setAttribute(entry.getKey().substring(WASubject.ATTRIBUTE_KEY_PREFIX.length()), entry.getValue());
            }
        }
        return subject;
    }

    /**
     * A Shiro DelegatingSubject with the explicit attributes of a WASubject.
     */
    static class WADelegatingSubject extends DelegatingSubject implements WASubject
    {
        /**
         * Synchronized so single calls need no outside lock; iterating still needs the map's own
         * lock.
         */
        private final Map<String, Object> m_attributes = Collections.synchronizedMap(new HashMap<String, Object>());

        WADelegatingSubject(PrincipalCollection _principals, boolean _authenticated, String _host, Session _session,
            boolean _sessionCreationEnabled, SecurityManager _securityManager)
        {
            super(_principals, _authenticated, _host, _session, _sessionCreationEnabled, _securityManager);
        }

        @Override
        public Set<String> getAttributeKeys()
        {
            synchronized (m_attributes)
            {
                // Copying iterates the key set, which a synchronized map requires to happen while
                // holding its lock; the copy can then be used freely.
                return new java.util.HashSet<String>(m_attributes.keySet());
            }
        }

        @Override
        public <T> T getTypedAttribute(String _key, Class<T> _type)
        {
            // A missing key gives null; a value of another type throws ClassCastException.
            return _type.cast(m_attributes.get(_key));
        }

        @Override
        public Object getAttribute(String _key)
        {
            return m_attributes.get(_key);
        }

        @Override
        public void setAttribute(String _key, Object _value)
        {
            // Null is never stored: setting null removes the key.
            if (null == _value)
            {
                m_attributes.remove(_key);
            }
            else
            {
                m_attributes.put(_key, _value);
            }
        }

        @Override
        public void removeAttribute(String _key)
        {
            m_attributes.remove(_key);
        }

        @Override
        public void clearAttributes()
        {
            m_attributes.clear();
        }

        @Override
        public Map<String, Object> getAttributesMap()
        {
            // Read-only, but a live view of the map, so later changes show through.
            return Collections.unmodifiableMap(m_attributes);
        }
    }
}
