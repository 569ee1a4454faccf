/*
 * Empty marker type that the manager lifecycle listener interfaces extend.
 */
package com.syrotor.pipemedia.data;

public interface BaseManagerInterface {
}
