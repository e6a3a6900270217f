package su.prisario.portal;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static int navigation_bar = 0x7f02000f;
        public static int status_bar = 0x7f020014;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_notification_icon = 0x7f040015;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f080000;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f090000;
        public static int asset_statements = 0x7f090001;
        public static int default_url = 0x7f090015;
        public static int host = 0x7f090019;
    }

    public static final class xml {
        private xml() {}

        public static int update_paths = 0x7f0c0001;
    }
}
