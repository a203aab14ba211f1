/*
 * Replaces $name parameters in a byte stream as it is read, asking a
 * ParameterizedInputStreamResolver for each substitution. A name is $ followed by ASCII letters,
 * digits, dash or underscore. When there is no name or the resolver returns null, the original
 * text is passed through. Substituted bytes are served before the underlying stream is read again.
 */
package com.ibm.norbevia.bux.utils.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

public final class ParameterizedInputStream extends InputStream {

    private static final int PARAMETER_PREFIX_ASCII = '$';
    private static final String UTF8_ENCODING = "UTF-8";

    private final ParameterizedInputStreamResolver resolver;
    private final SharedByteArrayOutputStream parameterName = new SharedByteArrayOutputStream(
            32);

    private final InputStream stream;
    private InputStream substitutionStream = null;
    /**
     * This is set when a $ ended the previous name, so that this $ starts the next parameter once
     * the substitution is drained.
     */
    private boolean prefixPending = false;

    public ParameterizedInputStream(
            ParameterizedInputStreamResolver resolver, InputStream stream) {
        this.resolver = resolver;
        this.stream = stream;
    }

    @Override
    public int read() throws IOException {

        if (substitutionStream != null) {
            int nextByte = substitutionStream.read();
            if (nextByte != -1) {
                return nextByte;
            }
            substitutionStream = null;
        }

        int nextByte = prefixPending ? PARAMETER_PREFIX_ASCII : stream.read();
        prefixPending = false;

        if (nextByte == -1) {
            return -1;
        }

        if (nextByte != PARAMETER_PREFIX_ASCII) {
            return nextByte;
        }

        SharedByteArrayOutputStream paramName = parameterName;
        paramName.reset();

        //
        // The prefix is kept so that an unresolved parameter is written
        // back unchanged.
        //
        paramName.write(nextByte);

        //
        // For efficiency read directly from the stream ...
        //
        for (nextByte = stream.read(); isAllowableParameterNameChar(nextByte); nextByte = stream
                .read()) {
            paramName.write(nextByte);
        }

        InputStream subStream = null;

        // A size of 1 means only the $ was collected, as in "$.", so there is no lookup and the
        // lone $ is written back.
        if (paramName.size() > 1) {
            subStream = resolver.getSubstitutionStream(new String(paramName
                    .getInternalBuffer(), 0, paramName.getInternalBufferSize(),
                    UTF8_ENCODING));
        }

        if (subStream == null) {
            subStream = paramName.toStream();
        }

        // a '$' that ended the name starts the next parameter once the substitution is read
        if (nextByte == PARAMETER_PREFIX_ASCII) {
            prefixPending = true;
            substitutionStream = subStream;
            return read();
        }

        // the byte that ended the name still has to be returned after the substitution
        substitutionStream = new SequenceInputStream(subStream,
                new SingleByteInputStream(nextByte));

        return substitutionStream.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    /**
     * Any current substitution is drained into the buffer first. The rest is filled by
     * InputStream's default loop over read(), so parameters are still expanded.
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {

        if (substitutionStream == null) {
            return super.read(b, off, len);
        }

        int read = substitutionStream.read(b, off, len);

        if (read < 0) {
            substitutionStream = null;
            return super.read(b, off, len);
        }

        if (read < len) {
            int additionalRead = super.read(b, off + read, len - read);
            return additionalRead == -1 ? read : read + additionalRead;
        }

        return read;

    }

    private static boolean isAllowableParameterNameChar(int nameChar) {
        return (nameChar >= '0' && nameChar <= '9')
                || (nameChar >= 'A' && nameChar <= 'Z')
                || (nameChar >= 'a' && nameChar <= 'z') || (nameChar == '-')
                || (nameChar == '_');
    }

    private static final class SingleByteInputStream extends InputStream {

        private int singleByte;

        SingleByteInputStream(int singleByte) {
            this.singleByte = singleByte;
        }

        @Override
        public int read() throws IOException {

            int result = singleByte;
            singleByte = -1;
            return result;

        }

    }

}
