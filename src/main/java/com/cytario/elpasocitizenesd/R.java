package com.cytario.elpasocitizenesd;

public final class R {
    private R() {}
    public static final class attr {
        private attr() {}
        public static int metaButtonBarButtonStyle = 0x7f0302e0;
        public static int metaButtonBarStyle = 0x7f0302e1;
    }
    public static final class color {
        private color() {}
        public static int action_bar_bg = 0x7f05001b;
        public static int black = 0x7f050022;
        public static int black_overlay = 0x7f050023;
        public static int colorAccent = 0x7f050032;
        public static int colorPrimary = 0x7f050033;
        public static int colorPrimaryDark = 0x7f050034;
        public static int color_sea_green = 0x7f050035;
        public static int yellow = 0x7f0502fc;
    }
    public static final class drawable {
        private drawable() {}
        public static int ic_arrow_up = 0x7f0700a0;
        public static int ic_launcher_background = 0x7f0700aa;
        public static int ic_launcher_foreground = 0x7f0700ab;
    }
    public static final class id {
        private id() {}
        public static int action_bar = 0x7f080031;
        public static int aviIndicatorView = 0x7f080054;
        public static int back_btn = 0x7f080055;
        public static int container = 0x7f080073;
        public static int lets_chat_btn = 0x7f0800da;
        public static int up_arrow = 0x7f0801c7;
        public static int webView = 0x7f0801d0;
    }
    public static final class layout {
        private layout() {}
        public static int activity_alive_web = 0x7f0b001c;
        public static int activity_splash = 0x7f0b001d;
        public static int activity_web = 0x7f0b001e;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0d0000;
        public static int iconsmall = 0x7f0d0001;
        public static int splash = 0x7f0d0002;
    }
    public static final class string {
        private string() {}
        public static int app_name = 0x7f10001c;
        public static int back = 0x7f10001e;
        public static int camera_authorization = 0x7f10002c;
        public static int channel_description = 0x7f10002d;
        public static int channel_name = 0x7f10002e;
        public static int chat = 0x7f100032;
        public static int chat_title = 0x7f100033;
        public static int default_web_client_id = 0x7f100047;
        public static int dialog_message = 0x7f100048;
        public static int dummy_button = 0x7f100049;
        public static int dummy_content = 0x7f10004a;
        public static int file_provider_authority = 0x7f100051;
        public static int firebase_database_url = 0x7f100052;
        public static int gcm_defaultSenderId = 0x7f100053;
        public static int google_api_key = 0x7f100054;
        public static int google_app_id = 0x7f100055;
        public static int google_crash_reporting_api_key = 0x7f100056;
        public static int google_storage_bucket = 0x7f100057;
        public static int notification_error_ssl_cert_invalid = 0x7f1000be;
        public static int project_id = 0x7f1000c4;
        public static int title_activity_chat = 0x7f1000cc;
        public static int title_activity_esdweb = 0x7f1000cd;
        public static int txt_msg_alert_download_pdf_successfully = 0x7f1000ce;
    }
    public static final class style {
        private style() {}
        public static int AppTheme = 0x7f11000c;
        public static int FullscreenActionBarStyle = 0x7f110120;
        public static int FullscreenTheme = 0x7f110121;
    }
    public static final class styleable {
        private styleable() {}
        public static int[] ButtonBarContainerTheme = { 0x7f0302e0, 0x7f0302e1 };
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
    }
    public static final class xml {
        private xml() {}
        public static int file_provider_paths = 0x7f130000;
        public static int global_tracker = 0x7f130001;
    }
}
