/*
 * Serves resource paths under /WEB-INF/pdc/ from local folders searched in the order given, so a
 * test can lay its own grid files over the web application's. getResourceAsStream strips the
 * prefix and returns the first regular file found, or null. getResourcePaths lists every file of
 * every folder under the prefix, whatever path is asked.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import com.norbevia.pogo.pdk.PogoEngineContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

/** The dispatcher's web application as its engine context shows it: /WEB-INF/pdc/ holds the files of the folders. */
class WebAppContext implements PogoEngineContext {
    private static final String PDC = "/WEB-INF/pdc/";
    private final Path[] dirs;

    WebAppContext(String... dirs) {
        this.dirs = Stream.of(dirs).map(Path::of).toArray(Path[]::new);
    }

    public InputStream getResourceAsStream(String path) {
        try {
            for (Path dir : dirs) {
                Path file = dir.resolve(path.substring(PDC.length()));
                // A file in an earlier folder hides one of the same name in later folders; a path
                // not under the prefix never matches.
                if (path.startsWith(PDC) && Files.isRegularFile(file)) {
                    return Files.newInputStream(file);
                }
            }
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Set<String> getResourcePaths(String path) {
        // LinkedHashSet keeps folder order and lists a name found in several folders once.
        Set<String> paths = new LinkedHashSet<String>();
        for (Path dir : dirs) {
            try (Stream<Path> files = Files.list(dir)) {
                files.forEach(f -> paths.add(PDC + f.getFileName()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return paths;
    }
}
