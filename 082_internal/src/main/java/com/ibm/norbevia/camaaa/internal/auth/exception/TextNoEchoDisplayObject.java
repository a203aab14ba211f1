/*
 * Marks a display object as the "textnoecho" kind, passing the given name and caption to
 * DisplayObject.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

public class TextNoEchoDisplayObject extends DisplayObject
{
    public TextNoEchoDisplayObject(LocalizableMessage theCaption, String theName)
    {
        super("textnoecho", theName, theCaption);
    }
}
