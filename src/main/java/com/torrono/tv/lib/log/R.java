package com.torrono.tv.lib.log;

public final class R {
    public static final class color {
        public static final int selector_button_text_color = 2131099846;
    }
    public static final class string {
        public static final int app_name = 2131755056;
    }
}
