package com.m3839.sdk.common;

public final class R {
    private R() {}

    public static final class layout {
        public static final int hykb_widget_float_pop = 0x7f090039;
        public static final int hykb_common_dialog_network_bad = 0x7f090033;
        public static final int hykb_digit_keyboard = 0x7f090035;
        public static final int hykb_common_dialog_tip = 0x7f090034;
        public static final int hykb_common_dialog_abstract_body = 0x7f090030;
        public static final int hykb_common_dialog_abstract_bottom = 0x7f090031;
        public static final int hykb_common_dialog_abstract_web = 0x7f090032;

        private layout() {}
    }
    public static final class string {
        public static final int hykb_common_server_exception = 0x7f0b0042;
        public static final int hykb_common_anti_major = 0x7f0b002d;
        public static final int hykb_common_login_switch = 0x7f0b0031;
        public static final int hykb_common_network_bad_tips = 0x7f0b0034;

        public static final int hykb_common_not_init = 0x7f0b0035;
        public static final int hykb_common_privacy_policy = 0x7f0b0044;
        public static final int hykb_common_not_login = 0x7f0b0036;
        public static final int hykb_common_param_error = 0x7f0b0037;

        public static final int hykb_common_pay_money = 0x7f0b003d;
        public static final int hykb_common_pay_good = 0x7f0b0039;
        public static final int hykb_common_pay_order_id = 0x7f0b003f;
        public static final int hykb_common_pay_money_long = 0x7f0b003e;
        public static final int hykb_common_pay_good_long = 0x7f0b003a;
        public static final int hykb_common_pay_order_id_long = 0x7f0b0040;
        public static final int hykb_common_pay_dialog_close = 0x7f0b0038;
        public static final int hykb_common_pay_limit_dialog_close = 0x7f0b003b;
        public static final int hykb_common_pay_retry_dialog_close = 0x7f0b0041;
        public static final int hykb_common_pay_maintenance_close = 0x7f0b003c;


        public static final int hykb_common_login_exit_game = 0x7f0b002f;
        public static final int hykb_common_login_reset = 0x7f0b0030;

        public static final int hykb_common_anti_dialog_close = 0x7f0b002c;
        public static final int hykb_common_exit = 0x7f0b002e;
        public static final int hykb_common_network_bad = 0x7f0b0032;
        public static final int hykb_common_network_bad_content = 0x7f0b0033;
        public static final int hykb_common_sever_error_content = 0x7f0b0043;

        private string() {}
    }
    public static final class drawable {
        public static final int hkyb_keyboard_delete=0x7f060056;
        public static final int hykb_bg_default_dialog = 0x7f06005d;
        public static final int hykb_bg_default_dialog_right_btn = 0x7f06005f;
        public static final int hykb_keyboard_delete = 0x7f060072;
        public static final int hykb_keyboard_delete_normal = 0x7f060073;
        public static final int hykb_keyboard_delete_pressed = 0x7f060074;
        public static final int hykb_bg_default_dialog_single_btn = 0x7f060060;
        public static final int hykb_bg_default_dialog_left_btn = 0x7f06005e;
        public static final int hykb_bg_disable_button = 0x7f060061;
        public static final int hykb_bg_enable_button = 0x7f060063;
        public static final int hykb_bg_edit = 0x7f060062;
        public static final int hykb_bg_network_bad = 0x7f060069;

        private drawable() {}
    }
    public static final class attr {
        public static final int hykb_max_height = 0x7f020084;

        private attr() {}
    }

    public static final class styleable {
        public static final int[] HykbMaxHeightView = {
                R.attr.hykb_max_height
        };
        public static final int HykbMaxHeightView_hykb_max_height = 0;

        private styleable() {}
    }
    public static final class xml {
        public static final int network_security_config = 0x7f0e0001;

        private xml() {}
    }
    public static final class id {
        public static final int bettermovementmethod_highlight_background_span = 0x7f07001f;
        public static final int cancel_txt = 0x7f07002d;
        public static final int confirm_txt = 0x7f070037;

        public static final int divider_view = 0x7f070047;
        public static final int dialog_bottom_layout = 0x7f070041;

        public static final int common_dialog_web_webView = 0x7f070036;
        public static final int bottom_layout = 0x7f070022;
        public static final int btn_paste = 0x7f070029;
        public static final int btn_send = 0x7f07002a;

        public static final int dialog_all_layout = 0x7f070040;
        public static final int ll_input = 0x7f07009d;
        public static final int content_txt = 0x7f07003a;
        public static final int edit_input = 0x7f070049;
        public static final int title_txt = 0x7f0700e1;

        public static final int dialog_content_layout = 0x7f070043;

        public static final int tip_txt = 0x7f0700dd;
        public static final int tv_public_policy=0x7f0700ee;
        public static final int tv_warm_tip=0x7f0700f9;
        public static final int common_dialog_blank_body = 0x7f070106;
        public static final int common_dialog_blank_bottom = 0x7f070107;
        public static final int hykb_pop_edit = 0x7f070108;
        public static final int hykb_pop_paste = 0x7f070109;
        public static final int hykb_pop_submit = 0x7f07010a;

        private id() {}
    }
    public static final class style {
        public static final int CommonDlgBottomTheme = 0x7f0c00a3;
        public static final int CommonDlgTheme = 0x7f0c00a4;

        private style() {}
    }
}
