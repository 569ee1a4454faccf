/*
 * Receives touch points, positions and scale changes as float values.
 */
package com.syrotor.pipemedia.imagezoom;

public interface GestureImageViewListener {

    public void onTouch( float x, float y );
    
    public void onPosition( float x, float y );
    
    public void onScale(float scale);
}
