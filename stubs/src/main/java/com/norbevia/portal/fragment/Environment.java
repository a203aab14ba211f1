// Stand-in for the portal's fragment API: Environment, what a fragment request knows of its user, session and server.
package com.norbevia.portal.fragment;

public interface Environment
{
    String getUserID();

    String getUserName();

    /** The product locale's name (a language, "en"). */
    String getProductLocale();

    /** The request's biBusHeader (its XML text), null without one. */
    Object getBusHeader();

    /** A server property: internalDispatcher, contentManager, SoapConnectionFactory. */
    Object getProperty(String name);

    String getSessionParameter(String name);
}
