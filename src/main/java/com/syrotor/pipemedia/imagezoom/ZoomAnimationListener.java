/*
 * Receives a zoom value with an x, y point, plus completion.
 */
package com.syrotor.pipemedia.imagezoom;

public interface ZoomAnimationListener {

    void onZoom(float zoom, float x, float y);
    void onComplete();
}
