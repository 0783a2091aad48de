package com.bratevo.pipixiong.room.treasurebox.widget;

/**
 * Progress of GoldBoxCountDownProgressBar while it moves to a new value (animated or not).
 */
public interface CenterProgressListener {

    void onProgressStart(float progress);

    /** Each step of the move, with the progress shown now. */
    void onProgress(float progress);

    void onProgressEnd(float progress);

    /** The move stopped before its end (the bar was detached). */
    void onProgressPause(float progress);
}
