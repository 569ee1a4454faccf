/*
 * Receives one horizontal and vertical displacement for each animation move.
 */
package com.syrotor.pipemedia.imagezoom;

public interface MoveAnimationListener {

    public void onMove(float moveX, float moveY);
}
