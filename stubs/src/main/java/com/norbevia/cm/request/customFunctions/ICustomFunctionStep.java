// Stand-in for the content manager SDK's ICustomFunctionStep: one step of a custom function request.
package com.norbevia.cm.request.customFunctions;

import com.norbevia.cm.server.CMException;

import java.io.OutputStream;

import org.xml.sax.SAXException;

public interface ICustomFunctionStep
{
    /** Writes the step's answer (the content of its response element). */
    void runFunctionStep(OutputStream outputStream) throws SAXException, CMException;
}
