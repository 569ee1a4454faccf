package com.syrotor.pipemedia.rss;

/**
 * A media file attached to an RSS item (its enclosure element).
 */
public class Enclosure {
}
