/*
 * Callbacks for fling steps: displacement per step, then completion.
 */
package com.syrotor.pipemedia.imagezoom;

public interface FlingAnimationListener {

    public void onMove(float moveX, float moveY);
    public void onComplete();
}
