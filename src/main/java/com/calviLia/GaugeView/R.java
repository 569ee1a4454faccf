package com.calviLia.GaugeView;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int degrees=0x7f0200c8;
        public static final int gauge_gradient=0x7f0200d4;
        public static final int needle_gradient=0x7f020103;
    }
    public static final class id {
        public static final int gaugeFrame=0x7f0500db;
        public static final int gaugeNeedleLay=0x7f0500dc;
    }
    public static final class layout {
        public static final int gauge_layout=0x7f030053;
    }
    public static final class string {
        public static final int app_name=0x7f060019;
    }
    public static final class style {
        public static final int AppTheme=0x7f090002;
    }
}
