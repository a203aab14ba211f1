package com.ibm.neo.metrics;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * Common properties and methods for metric implementations. In addition to this
 * base, concrete implementations for each metric type expose a method to
 * log/count/submit/etc... the metric through {@link Metrics}.
 */
public abstract class MetricBase<CompletionT> {

    /**
     * Locale used for formatting metric names.
     */
    private static final Locale FORMAT_LOCALE = new Locale("", "");

    /**
     * The metric name format. This can have the format placeholders for the metric arguments
     * as appropriate.
     * E.g.: GET:User:%1$s
     */
    private final String nameFormat;

    /**
     * The tagger to use. May be {@code null}.
     */
    private final ArgTagger tagger;

    /**
     * Constructor.
     * @param nameFormat - the metric name format. This can have the format placeholders 
     * for the metric arguments as appropriate. For example: GET:User:%1$s.
     * @param tagger - the tagger to use. May be {@code null}.
     */
    public MetricBase(String nameFormat, ArgTagger tagger) {
        if(StringUtils.isEmpty(nameFormat)) {
            throw new IllegalArgumentException("nameFormat must be a non-empty string");
        }
        this.nameFormat = nameFormat;
        this.tagger = tagger;
    }

    /**
     * Gets the name format.
     */
    protected String getNameFormat() {
        return this.nameFormat;
    }

    /**
     * Invokes the tagger to process the given args, if a tagger is configured and the
     * arg array is non-empty. If an ArgTagger was not set this is a no-op.
     * @param args - the input args.
     */
    protected void processTags(Object... args) {
        if(null != this.tagger && args.length > 0) {
            this.tagger.processArgs(args);
        }
    }

    /**
     * Builds the name including the format placeholders replaced with the passed in args.
     * @param args - the metric to use to replace the format placeholders.
     * @return the metric name.
     */
    protected String getEffectiveName(final Object... args) {
        if(args.length == 0) {
            return this.nameFormat;
        } else {
            return String.format(FORMAT_LOCALE, this.nameFormat, args);
        }
    }

    /**
     * Creates a "completion operation" object that can be used to finish writing a metric
     * once more context is available from the caller (e.g.: args used to fill in placeholders
     * in the metric name format, tag values etc...).
     * @param args - the metric arguments. Must not be {@code null}. Pass a zero-length array to disable.
     */
    public abstract CompletionT withArgs(final Object... args);
}
