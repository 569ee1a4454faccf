package com.syrotor.pipemedia.data;

/**
 * Base UI listener interface.
 *
 */
public interface BaseUIListener {
}
