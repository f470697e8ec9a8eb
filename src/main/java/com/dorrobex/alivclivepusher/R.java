package com.dorrobex.alivclivepusher;

public final class R {
    public static final class color {
        public static final int black = 0x7f0b000b;
        public static final int light_black = 0x7f0b000f;
        public static final int light_green = 0x7f0b0010;
        public static final int light_red = 0x7f0b0011;
    }
    public static final class drawable {
        public static final int background_oval = 0x7f020003;
        public static final int background_rect = 0x7f020004;
        public static final int shape_oval_black = 0x7f020148;
        public static final int shape_rect_black = 0x7f020149;
    }
    public static final class id {
        public static final int audio_bitrate = 0x7f0c016d;
        public static final int audio_fps = 0x7f0c016b;
        public static final int back = 0x7f0c003f;
        public static final int big_window_layout = 0x7f0c003d;
        public static final int clear = 0x7f0c0167;
        public static final int close = 0x7f0c003e;
        public static final int close_relative = 0x7f0c0166;
        public static final int cpu_change = 0x7f0c0044;
        public static final int current_cpu = 0x7f0c0043;
        public static final int current_mem = 0x7f0c0045;
        public static final int data_list = 0x7f0c0048;
        public static final int diagram_list = 0x7f0c0049;
        public static final int log_check = 0x7f0c0047;
        public static final int mem_change = 0x7f0c0046;
        public static final int opera_button = 0x7f0c0042;
        public static final int preview_button = 0x7f0c0040;
        public static final int pts = 0x7f0c0169;
        public static final int push_button = 0x7f0c0041;
        public static final int push_chart_log = 0x7f0c0165;
        public static final int push_status_log = 0x7f0c0190;
        public static final int small_window_layout = 0x7f0c004a;
        public static final int stop = 0x7f0c0168;
        public static final int text = 0x7f0c000b;
        public static final int video_bitrate = 0x7f0c016c;
        public static final int video_fps = 0x7f0c016a;
    }
    public static final class layout {
        public static final int debug_view_big = 0x7f03000e;
        public static final int debug_view_small = 0x7f03000f;
        public static final int push_chart_log = 0x7f030069;
        public static final int push_status_log = 0x7f03006d;
    }
    public static final class string {
        public static final int aliv_err_download_invalid_save_path = 0x7f070067;
        public static final int alivc_download_mode_changed = 0x7f070068;
        public static final int alivc_err_auth_expried = 0x7f070069;
        public static final int alivc_err_data_error = 0x7f07006a;
        public static final int alivc_err_decode_failed = 0x7f07006b;
        public static final int alivc_err_download_already_added = 0x7f07006c;
        public static final int alivc_err_download_get_key = 0x7f07006d;
        public static final int alivc_err_download_invalid_inputfile = 0x7f07006e;
        public static final int alivc_err_download_invalid_url = 0x7f07006f;
        public static final int alivc_err_download_network_timeout = 0x7f070070;
        public static final int alivc_err_download_no_encrypt_file = 0x7f070071;
        public static final int alivc_err_download_no_match = 0x7f070072;
        public static final int alivc_err_download_no_network = 0x7f070073;
        public static final int alivc_err_download_no_permission = 0x7f070074;
        public static final int alivc_err_download_no_space = 0x7f070075;
        public static final int alivc_err_download_request_mts_serveer_error = 0x7f070076;
        public static final int alivc_err_download_request_saas_server_error = 0x7f070077;
        public static final int alivc_err_download_server_invalid_param = 0x7f070078;
        public static final int alivc_err_function_denied = 0x7f070079;
        public static final int alivc_err_illegalstatus = 0x7f07007a;
        public static final int alivc_err_invalid_inutfile = 0x7f07007b;
        public static final int alivc_err_invalid_param = 0x7f07007c;
        public static final int alivc_err_loading_failed = 0x7f07007d;
        public static final int alivc_err_loading_timeout = 0x7f07007e;
        public static final int alivc_err_media_abort = 0x7f07007f;
        public static final int alivc_err_media_unsopproted = 0x7f070080;
        public static final int alivc_err_no_inputfile = 0x7f070081;
        public static final int alivc_err_no_memory = 0x7f070082;
        public static final int alivc_err_no_network = 0x7f070083;
        public static final int alivc_err_no_storage_permission = 0x7f070084;
        public static final int alivc_err_no_support_codec = 0x7f070085;
        public static final int alivc_err_no_view = 0x7f070086;
        public static final int alivc_err_play_failed = 0x7f070087;
        public static final int alivc_err_playauth_parse_failed = 0x7f070088;
        public static final int alivc_err_read_data_failed = 0x7f070089;
        public static final int alivc_err_read_metadata_failed = 0x7f07008a;
        public static final int alivc_err_request_data_error = 0x7f07008b;
        public static final int alivc_err_request_error = 0x7f07008c;
        public static final int alivc_err_request_mts_server_error = 0x7f07008d;
        public static final int alivc_err_request_saas_server_error = 0x7f07008e;
        public static final int alivc_err_server_invalid_param = 0x7f07008f;
        public static final int alivc_err_unkown = 0x7f070090;
        public static final int alivc_err_vencrypted_video_unsuported = 0x7f070091;
        public static final int alivc_err_video_format_unsupported = 0x7f070092;
        public static final int alivc_success = 0x7f070093;
        public static final int app_name = 0x7f0700e7;
        public static final int debug_aspd = 0x7f07011c;
        public static final int debug_audiouploadlatest = 0x7f07011d;
        public static final int debug_basic_data = 0x7f07011e;
        public static final int debug_bitrate_control = 0x7f07011f;
        public static final int debug_buffersizelatest = 0x7f070120;
        public static final int debug_cpu = 0x7f070121;
        public static final int debug_drop_audioupload = 0x7f070122;
        public static final int debug_drop_packet = 0x7f070123;
        public static final int debug_drop_videoupload = 0x7f070124;
        public static final int debug_fps = 0x7f070125;
        public static final int debug_fps_videocapture = 0x7f070126;
        public static final int debug_fps_videoencode = 0x7f070127;
        public static final int debug_fps_videorender = 0x7f070128;
        public static final int debug_fps_videoupload = 0x7f070129;
        public static final int debug_function_text = 0x7f07012a;
        public static final int debug_mem = 0x7f07012b;
        public static final int debug_queue_audioencode = 0x7f07012c;
        public static final int debug_queue_audioupload = 0x7f07012d;
        public static final int debug_queue_buffer = 0x7f07012e;
        public static final int debug_queue_videoencode = 0x7f07012f;
        public static final int debug_queue_videorender = 0x7f070130;
        public static final int debug_queue_videoupload = 0x7f070131;
        public static final int debug_res = 0x7f070132;
        public static final int debug_sendtimelatest = 0x7f070133;
        public static final int debug_spd = 0x7f070134;
        public static final int debug_system_data = 0x7f070135;
        public static final int debug_url = 0x7f070136;
        public static final int debug_videouploadlatest = 0x7f070137;
        public static final int debug_vspd = 0x7f070138;
    }
}
