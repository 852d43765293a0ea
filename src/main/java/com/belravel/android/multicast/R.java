package com.belravel.android.multicast;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int progress_spinner=0x7f020002;
        public static final int text_field=0x7f020003;
        public static final int web_activity=0x7f020004;
    }
    public static final class id {
        public static final int feedback_input_email=0x7f060001;
        public static final int rtmp_activity_frame_spinner=0x7f060004;
        public static final int rtmp_activity_spinner=0x7f060005;
        public static final int rtmp_activity_web=0x7f060003;
        public static final int video_activity_frame_spinner=0x7f060007;
        public static final int video_activity_spinner=0x7f060008;
        public static final int video_player_video=0x7f060006;
        public static final int video_test_button=0x7f060002;
        public static final int video_test_input=0x7f060000;
        public static final int web_activity_web=0x7f060009;
    }
    public static final class anim {
        public static final int progress_spinner_spin=0x7f040000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int rtmp_web_activity=0x7f030001;
        public static final int video_player_activity=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
