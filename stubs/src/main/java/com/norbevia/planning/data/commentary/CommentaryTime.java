// Stand-in for the planning engine SDK's commentary time stamp (com.norbevia.planning.data.commentary).
package com.norbevia.planning.data.commentary;

public class CommentaryTime {
    private final long millis;

    public CommentaryTime(long millis) {
        this.millis = millis;
    }

    public long toMilliseconds() {
        return millis;
    }
}
