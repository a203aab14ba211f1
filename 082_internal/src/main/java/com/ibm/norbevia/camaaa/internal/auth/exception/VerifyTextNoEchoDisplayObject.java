/*
 * Marks a display object as the "verifytextnoecho" kind, passing the given name and caption to
 * DisplayObject.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

public class VerifyTextNoEchoDisplayObject extends DisplayObject
{
    public VerifyTextNoEchoDisplayObject(LocalizableMessage theCaption, String theName)
    {
        super("verifytextnoecho", theName, theCaption);
    }
}
