// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.util.ArrayList;
import java.util.List;

/**
 * What a provider throws when it cannot do what was asked: captions (short titles) and messages
 * for the user, most important first.
 */
public abstract class AuthenticationException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final List<String> captions = new ArrayList<String>();
    private final List<String> messages = new ArrayList<String>();

    protected AuthenticationException()
    {
    }

    protected AuthenticationException(String theCaption, String theMessage)
    {
        super(theMessage);
        addCaption(theCaption);
        addMessage(theMessage);
    }

    public void addCaption(String theCaption)
    {
        if (theCaption != null)
        {
            captions.add(theCaption);
        }
    }

    public void addMessage(String theMessage)
    {
        if (theMessage != null)
        {
            messages.add(theMessage);
        }
    }

    public String[] getCaptions()
    {
        return captions.toArray(new String[captions.size()]);
    }

    public String[] getMessages()
    {
        return messages.toArray(new String[messages.size()]);
    }
}
