package com.ibm.neo.security.shiro;

import org.apache.shiro.mgt.DefaultSecurityManager;

/**
 * Extension of Shiro's DefaultSecurityManager that uses the {@link WASubjectFactory} as the
 * default subject factory.
 * 
 */
public class WASecurityManager extends DefaultSecurityManager
{
    public WASecurityManager()
    {
        // Replaces the default factory so built subjects are WASubject instances.
        this.subjectFactory = new WASubjectFactory();
    }
}
