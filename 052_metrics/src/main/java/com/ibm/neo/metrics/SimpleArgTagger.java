package com.ibm.neo.metrics;

/**
 * A simple arg tagger that uses a single mapper to tag an individual arg value.
 * Non-null values are mapped to tags which are written with the value.
 */
public class SimpleArgTagger implements ArgTagger {
    
    private final int argIndex;
    
    private final TagMapper mapper;
    private final TagWriter writer;
    
    /**
     * Constructor.
     * @param argIndex - index of the metric argument to tag.
     * @param mapper - maps the argument value to tag names.
     * @param writer - writes the tags.
     */
    public SimpleArgTagger(int argIndex, TagMapper mapper, TagWriter writer) {
        this.argIndex = argIndex;
        this.mapper = mapper;
        this.writer = writer;
    }
    
    @Override
    public void processArgs(Object[] args) {
        if(null != args && this.argIndex < args.length) {
            final Object value = args[this.argIndex];
            if(null != value) {
                final String[] tags = mapper.getTags(value);
                if(null != tags) {
                    for(final String tag : tags) { 
                        this.writer.put(tag, String.valueOf(value));
                    }
                }
            }
        }
    }
}
