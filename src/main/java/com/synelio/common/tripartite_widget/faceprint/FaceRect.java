/*
 * Holds one face as a bound rectangle with its point array, a raw_bound and raw_point pair, and a
 * score. toString reports only bound.
 */
package com.synelio.common.tripartite_widget.faceprint;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceRect {
    public Point point[];

    public Rect bound = new Rect();

    public Rect raw_bound=new Rect();
    public Point raw_point[];

    public float score;

    @Override
    public String toString() {
        return bound.toString();
    }
}
