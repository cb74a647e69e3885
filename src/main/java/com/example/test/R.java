package com.example.test;

/**
 * Class containing all of the specific resource IDs.
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}

        /**
         * Color black.
         */
        public static int black = 2131099682;
        /**
         * Color ic_launcher_background.
         */
        public static int ic_launcher_background = 2131099714;
        /**
         * Color purple_200.
         */
        public static int purple_200 = 2131099737;
        /**
         * Color purple_500.
         */
        public static int purple_500 = 2131099738;
        /**
         * Color purple_700.
         */
        public static int purple_700 = 2131099739;
        /**
         * Color teal_200.
         */
        public static int teal_200 = 2131099752;
        /**
         * Color teal_700.
         */
        public static int teal_700 = 2131099753;
        /**
         * Color white.
         */
        public static int white = 2131099758;
    }

    public static final class drawable {
        private drawable() {}

        /**
         * Drawable ic_launcher_background.
         */
        public static int ic_launcher_background = 2131230840;
        /**
         * Drawable ic_launcher_foreground.
         */
        public static int ic_launcher_foreground = 2131230841;
        /**
         * Drawable send_button.
         */
        public static int send_button = 2131230872;
    }

    public static final class font {
        private font() {}

        /**
         * Font jetbrainsmono_regular.
         */
        public static int jetbrainsmono_regular = 2131296256;
    }

    public static final class mipmap {
        private mipmap() {}

        /**
         * Mipmap ic_launcher.
         */
        public static int ic_launcher = 2131623936;
        /**
         * Mipmap ic_launcher_foreground.
         */
        public static int ic_launcher_foreground = 2131623937;
        /**
         * Mipmap ic_launcher_round.
         */
        public static int ic_launcher_round = 2131623938;
    }

    public static final class string {
        private string() {}

        /**
         * String app_name.
         */
        public static int app_name = 2131755038;
        /**
         * String emergency_service_description.
         */
        public static int emergency_service_description = 2131755088;
        /**
         * String gcm_defaultSenderId.
         */
        public static int gcm_defaultSenderId = 2131755110;
        /**
         * String google_api_key.
         */
        public static int google_api_key = 2131755114;
        /**
         * String google_app_id.
         */
        public static int google_app_id = 2131755115;
        /**
         * String google_crash_reporting_api_key.
         */
        public static int google_crash_reporting_api_key = 2131755116;
        /**
         * String google_storage_bucket.
         */
        public static int google_storage_bucket = 2131755117;
        /**
         * String project_id.
         */
        public static int project_id = 2131755196;
    }

    public static final class style {
        private style() {}

        /**
         * Style Theme.TEST.
         */
        public static int Theme_TEST = 2131820815;
    }

    public static final class xml {
        private xml() {}

        /**
         * XML accessibility_service_config.
         */
        public static int accessibility_service_config = 2131951616;
        /**
         * XML backup_rules.
         */
        public static int backup_rules = 2131951617;
        /**
         * XML data_extraction_rules.
         */
        public static int data_extraction_rules = 2131951618;
        /**
         * XML file_paths.
         */
        public static int file_paths = 2131951619;
        /**
         * XML network_security_config.
         */
        public static int network_security_config = 2131951620;
    }
}
