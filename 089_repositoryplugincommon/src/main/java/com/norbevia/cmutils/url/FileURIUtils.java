package com.norbevia.cmutils.url;

import java.io.File;
import java.net.URI;

/** File URIs and the paths they name. */
public final class FileURIUtils {

    private FileURIUtils() {
    }

    /**
     * The local path of a file URI ("file:///data/eos" gives "/data/eos"); a text without a
     * scheme is taken as a path. Null or blank gives null.
     *
     * @throws IllegalArgumentException when the text is not a URI or its scheme is not "file"
     */
    public static String getPathFromURI(String uriString) {
        if (uriString == null || uriString.trim().length() == 0) {
            return null;
        }
        String s = uriString.trim();
        // Backslashes and spaces would make URI.create throw, so they are turned into URI form
        // first. A path result is still built from the trimmed original text.
        URI uri = URI.create(s.replace('\\', '/').replace(" ", "%20"));
        if (uri.getScheme() == null || uri.getScheme().length() == 1) {
            // a path, or a Windows drive letter taken for a scheme
            return new File(s).getPath();
        }
        if (!"file".equalsIgnoreCase(uri.getScheme())) {
            throw new IllegalArgumentException("Not a file URI: " + uriString);
        }
        String path = uri.getPath();
        if (uri.getAuthority() != null) {
            path = "//" + uri.getAuthority() + path;
        }
        return new File(path).getPath();
    }
}
