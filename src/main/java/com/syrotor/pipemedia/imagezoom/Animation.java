/*
 * Contract for a stepped animation that advances using elapsed time.
 */
package com.syrotor.pipemedia.imagezoom;

public interface Animation {

    public boolean update( GestureImageView view, long timeDelta );
}
