/*
 * Splits a multipart body into parts and hands each part out as an InputStream that ends at the
 * next boundary delimiter. The iterator and every part stream share one pushback stream. Each
 * hasNext call scans past a delimiter, so it must be called exactly once before each next, and it
 * skips whatever part content was left unread. The parser gives out its iterator only once.
 */
package com.ibm.norbevia.bux.utils.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Iterator;

public class MultiPartParser implements Iterable<InputStream> {

    private Iterator<InputStream> it;

    class MultiPartIterator implements Iterator<InputStream> {

        private final PushbackInputStream is;
        private final byte[] boundary;

        /**
         * The delimiter is "--" followed by the trimmed boundary, and the pushback buffer is
         * one byte longer so a whole delimiter, or a line break and the bytes read after it,
         * can be unread.
         */
        MultiPartIterator(InputStream is, String boundary) {

            this.boundary = new StringBuilder(boundary.length() + 2).append(
                    '-').append('-').append(boundary.trim()).toString()
                    .getBytes();
            this.is = new PushbackInputStream(new BufferedInputStream(is),
                    this.boundary.length + 1);

        }

        /**
         * Any IOException while scanning is swallowed and reported as no further parts.
         */
        public boolean hasNext() {

            try {
                return readMarker();
            } catch (IOException e) {
                // hide and return false
                return false;
            }

        }

        public InputStream next() {

            return new MultiPartInputStream(is, boundary);

        }

        /**
         * After a matched delimiter, a following CRLF is consumed. Two more dashes mark the
         * closing delimiter: the rest of the stream is drained and false is returned. Any other
         * byte is pushed back to start the part.
         */
        private boolean readMarker() throws IOException {

            int c = is.read();

            scan: while (c != -1) {

                // fast forward to the next boundary
                while (c != '-' && c != -1) {
                    c = is.read();
                }

                for (byte b : boundary) {
                    if (c != b)
                        continue scan;
                    c = is.read();
                }

                break;
            }

            if (c == -1)
                return false;

            if (c == '\r') {

                c = is.read();

                if (c != '\n') {
                    is.unread(c);
                }

            }

            else if (c == '-') {

                c = is.read();

                // closing boundary encountered
                if (c == '-') {

                    // fast forward to the end of the stream
                    while (c != -1) {
                        c = is.read();
                    }

                    return false;

                }

                is.unread(c);

            }

            else {

                is.unread(c);

            }

            return true;

        }

        public void remove() {

        }

    }

    class MultiPartInputStream extends InputStream {

        private final PushbackInputStream is;
        private final byte[] boundary;

        MultiPartInputStream(PushbackInputStream is, byte[] boundary) {

            this.is = is;
            this.boundary = boundary;

        }

        /**
         * Returns -1 when a line break or a dash begins a full delimiter, and pushes the delimiter
         * back so that hasNext finds it. On a partial match, the bytes read ahead are unread in
         * reverse so that they come out again in their original order.
         */
        @Override
        public int read() throws IOException {

            int c = is.read();

            // A line break directly before the delimiter belongs to the delimiter, not the part.
            if (c == '\r' || c == '\n') {

                int first = c;

                if (first == '\r') {
                    c = is.read();
                    if (c != '\n') {
                        if (c != -1)
                            is.unread(c);
                        return first;
                    }
                }

                // For example, with delimiter --X, the bytes CR LF - Y return CR now, and later
                // reads return LF, -, Y in turn.
                for (int i = 0; i < boundary.length; i++) {
                    c = is.read();
                    if (c != boundary[i]) {
                        if (c != -1)
                            is.unread(c);
                        is.unread(boundary, 0, i);
                        if (first == '\r')
                            is.unread('\n');
                        return first;
                    }
                }

                is.unread(boundary);

                return -1;

            }

            // A dash anywhere is checked as a possible delimiter start, which also ends an empty
            // part whose delimiter follows directly.
            if (c == '-') {

                for (int i = 1; i < boundary.length; i++) {
                    c = is.read();
                    if (c != boundary[i]) {
                        is.unread(c);
                        is.unread(boundary, 1, i - 1);
                        return '-';
                    }

                }

                is.unread(boundary);

                return -1;

            }

            return c;

        }

    }

    public MultiPartParser(InputStream is, String boundary) {
        it = new MultiPartIterator(is, boundary);
    }

    /**
     * The field is cleared in finally after its value is taken, so only the first call gets the
     * iterator and later calls get null.
     */
    public Iterator<InputStream> iterator() {
        try {
            return it;
        } finally {
            it = null;
        }
    }

}
