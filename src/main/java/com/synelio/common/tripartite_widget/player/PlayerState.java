/*
 * Integer playback state codes (unstarted, playing, paused, stopped); none of them uses 2.
 */
package com.synelio.common.tripartite_widget.player;

public class PlayerState {

    public static final int UNSTART = 0;

    public static final int PLAYING = 1;

    public static final int PAUSE = 3;

    public static final int STOP = 4;
}
