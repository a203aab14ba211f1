package com.norbevia.CAM_AAA.authentication.proxy;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Class loader for custom provider classes that trusts its own class path before its parent's:
 * a custom provider gets the classes and resources of its own jars even when the server carries
 * other versions of them. The platform (java., javax.) and the provider API
 * (com.norbevia.CAM_AAA.) always come from the parent, so the server and its providers share
 * those types.
 */
public class ParanoidClassLoader extends URLClassLoader {

    /**
     * Prefixes are matched with startsWith on the binary name; the trailing dot keeps a package
     * like "javaxfoo" out of the parent-first set.
     */
    private static final String[] PARENT_FIRST = {"java.", "javax.", "com.norbevia.CAM_AAA."};

    public ParanoidClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    private static boolean isParentFirst(String name) {
        for (int i = 0; i < PARENT_FIRST.length; i++) {
            if (name.startsWith(PARENT_FIRST[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Names under these prefixes take the standard delegation, so the server and its providers
        // share one copy of each such type.
        if (isParentFirst(name)) {
            return super.loadClass(name, resolve);
        }
        // The per-name lock keeps two threads from both defining the same class, which would fail
        // with a LinkageError.
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                try {
                    c = findClass(name);
                } catch (ClassNotFoundException e) {
                    // A class the own jars lack falls back to ordinary parent delegation.
                    return super.loadClass(name, resolve);
                }
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    public URL getResource(String name) {
        // Resource names use '/', so they become dotted to be tested against the prefixes, e.g.
        // "java/lang/Object.class" becomes "java.lang.Object.class".
        URL url = isParentFirst(name.replace('/', '.')) ? null : findResource(name);
        return url != null ? url : super.getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        // Own resources come first, then the parent's (the system loader's when there is no
        // parent), each URL once.
        List<URL> urls = new ArrayList<URL>(Collections.list(findResources(name)));
        Enumeration<URL> inherited = getParent() != null
                ? getParent().getResources(name) : ClassLoader.getSystemResources(name);
        while (inherited.hasMoreElements()) {
            URL url = inherited.nextElement();
            if (!urls.contains(url)) {
                urls.add(url);
            }
        }
        return Collections.enumeration(urls);
    }
}
