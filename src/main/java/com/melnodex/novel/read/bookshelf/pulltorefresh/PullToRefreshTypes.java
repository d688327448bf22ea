/*
 * Groups the enums that describe a pull-to-refresh view: which edge the header comes from, the
 * scroll axis, the step of the pull-and-refresh cycle the header is in, and the header's look.
 */
package com.melnodex.novel.read.bookshelf.pulltorefresh;

/**
 * The value types of the shelf's pull-to-refresh view.
 */
public class PullToRefreshTypes {

    /**
     * The edge the header is pulled from.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * RESET: header hidden; PULL_TO_REFRESH / RELEASE_TO_REFRESH: being pulled, below / past the
     * header's height; REFRESHING: header open (the banner shows).
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * The header's look; the shelf has one, the rotating one (RotateHeaderLayout).
     */
    public enum AnimationStyle {
        ROTATE
    }
}
