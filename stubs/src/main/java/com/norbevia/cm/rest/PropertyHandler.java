// Stand-in for the content manager SDK's PropertyHandler: a REST handler of one property of content manager objects.
package com.norbevia.cm.rest;

import com.norbevia.cm.server.CMException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers {@code GET <cm>/1.0/objects/<path>/<property>}: the class {@code <property>PropertyHandler}
 * of this package, one instance per request, with the object path and the caller's CAM passport.
 */
public interface PropertyHandler
{
    void handle(HttpServletRequest request, HttpServletResponse response, String path, String passport) throws CMException, IOException;
}
