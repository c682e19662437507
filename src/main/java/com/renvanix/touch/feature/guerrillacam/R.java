package com.renvanix.touch.feature.guerrillacam;

public final class R {
    private R() { }

    public static final class id {
        private id() { }

        public static final int aiipStatus          = -2147352576;
        public static final int aiipSwitch          = -2147352575;
        public static final int aiipSwitchWrapper   = -2147352574;
        public static final int angle               = -2147352573;
        public static final int camera_preview      = -2147352572;
        public static final int complete_photo_button = -2147352571;
        public static final int take_photo_button   = -2147352570;
    }

    public static final class drawable {
        private drawable() { }

        public static final int bg_guerrilla_shoot_button = -2147418112;
        public static final int bg_guerrilla_switch = -2147418111;
    }

    public static final class string {
        private string() { }

        public static final int guerrilla_blank = -2147221504;
        public static final int guerrilla_format_camera_direction = -2147221503;
        public static final int guerrilla_format_cumulonimbus_detected = -2147221502;
        public static final int guerrilla_ok = -2147221501;
        public static final int guerrilla_realtime_analysis = -2147221500;
        public static final int guerrilla_take_photo = -2147221499;
        public static final int label_format_angle = com.renvanix.touch.R.string.label_format_angle;
        public static final int message_cumulonimbus_detected = com.renvanix.touch.R.string.message_cumulonimbus_detected;
        public static final int text_not_available = com.renvanix.touch.R.string.text_not_available;
    }

    public static final class layout {
        private layout() { }

        public static final int activity_guerrilla_camera = -2147287040;
    }

    public static final class style {
        private style() { }

        public static final int AiipSwitch = -2147155968;
    }
}
