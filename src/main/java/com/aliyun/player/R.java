package com.aliyun.player;

public final class R {
    public static final class drawable {
        public static final int notification_action_background = 2130837819;
        public static final int notification_bg = 2130837820;
        public static final int notification_bg_low = 2130837821;
        public static final int notification_bg_low_normal = 2130837822;
        public static final int notification_bg_low_pressed = 2130837823;
        public static final int notification_bg_normal = 2130837824;
        public static final int notification_bg_normal_pressed = 2130837825;
        public static final int notification_icon_background = 2130837826;
        public static final int notification_template_icon_bg = 2130837855;
        public static final int notification_template_icon_low_bg = 2130837856;
        public static final int notification_tile_bg = 2130837827;
        public static final int notify_panel_notification_icon_bg = 2130837828;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131296271;
        public static final int compat_button_inset_vertical_material = 2131296272;
        public static final int compat_button_padding_horizontal_material = 2131296273;
        public static final int compat_button_padding_vertical_material = 2131296274;
        public static final int compat_control_corner_material = 2131296275;
        public static final int notification_action_icon_size = 2131296297;
        public static final int notification_action_text_size = 2131296298;
        public static final int notification_big_circle_margin = 2131296299;
        public static final int notification_content_margin_start = 2131296260;
        public static final int notification_large_icon_height = 2131296300;
        public static final int notification_large_icon_width = 2131296301;
        public static final int notification_main_column_padding_top = 2131296261;
        public static final int notification_media_narrow_margin = 2131296262;
        public static final int notification_right_icon_size = 2131296302;
        public static final int notification_right_side_padding_top = 2131296259;
        public static final int notification_small_icon_background_padding = 2131296303;
        public static final int notification_small_icon_size_as_large = 2131296304;
        public static final int notification_subtext_size = 2131296305;
        public static final int notification_top_pad = 2131296306;
        public static final int notification_top_pad_large_text = 2131296307;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131427328;
        public static final int notification_icon_bg_color = 2131427400;
        public static final int notification_material_background_media_default_color = 2131427401;
        public static final int primary_text_default_material_dark = 2131427402;
        public static final int ripple_material_light = 2131427404;
        public static final int secondary_text_default_material_dark = 2131427405;
        public static final int secondary_text_default_material_light = 2131427406;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131230720;
    }

    public static final class attr {
        public static final int font = 2130771983;
        public static final int fontProviderAuthority = 2130771976;
        public static final int fontProviderCerts = 2130771979;
        public static final int fontProviderFetchStrategy = 2130771980;
        public static final int fontProviderFetchTimeout = 2130771981;
        public static final int fontProviderPackage = 2130771977;
        public static final int fontProviderQuery = 2130771978;
        public static final int fontStyle = 2130771982;
        public static final int fontWeight = 2130771984;
    }

    public static final class id {
        public static final int action0 = 2131493199;
        public static final int action_container = 2131493196;
        public static final int action_divider = 2131493203;
        public static final int action_image = 2131493197;
        public static final int action_text = 2131493198;
        public static final int actions = 2131493212;
        public static final int async = 2131492879;
        public static final int blocking = 2131492880;
        public static final int cancel_action = 2131493200;
        public static final int checkbox = 2131493158;
        public static final int chronometer = 2131493208;
        public static final int end_padder = 2131493215;
        public static final int forever = 2131492881;
        public static final int icon = 2131493210;
        public static final int icon_group = 2131493213;
        public static final int image = 2131492999;
        public static final int info = 2131493209;
        public static final int italic = 2131492882;
        public static final int line1 = 2131492873;
        public static final int line3 = 2131492874;
        public static final int media_actions = 2131493202;
        public static final int normal = 2131492883;
        public static final int notification_background = 2131493211;
        public static final int notification_main_column = 2131493205;
        public static final int notification_main_column_container = 2131493204;
        public static final int right_icon = 2131493214;
        public static final int right_side = 2131493206;
        public static final int status_bar_latest_event_content = 2131493201;
        public static final int text = 2131492875;
        public static final int text2 = 2131492876;
        public static final int time = 2131493207;
        public static final int title = 2131492877;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131558400;
        public static final int status_bar_notification_info_maxnum = 2131558401;
    }

    public static final class layout {
        public static final int notification_action = 2130903127;
        public static final int notification_action_tombstone = 2130903128;
        public static final int notification_media_action = 2130903129;
        public static final int notification_media_cancel_action = 2130903130;
        public static final int notification_template_big_media = 2130903131;
        public static final int notification_template_big_media_custom = 2130903132;
        public static final int notification_template_big_media_narrow = 2130903133;
        public static final int notification_template_big_media_narrow_custom = 2130903134;
        public static final int notification_template_custom_big = 2130903135;
        public static final int notification_template_icon_group = 2130903136;
        public static final int notification_template_lines_media = 2130903137;
        public static final int notification_template_media = 2130903138;
        public static final int notification_template_media_custom = 2130903139;
        public static final int notification_template_part_chronometer = 2130903140;
        public static final int notification_template_part_time = 2130903141;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131165184;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131361793;
        public static final int TextAppearance_Compat_Notification_Info = 2131361794;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131361795;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131361845;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131361846;
        public static final int TextAppearance_Compat_Notification_Media = 2131361796;
        public static final int TextAppearance_Compat_Notification_Time = 2131361797;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131361798;
        public static final int TextAppearance_Compat_Notification_Title = 2131361799;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131361800;
        public static final int Widget_Compat_NotificationActionContainer = 2131361801;
        public static final int Widget_Compat_NotificationActionText = 2131361802;
    }

    public static final class styleable {
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamily = {2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981};
        public static final int[] FontFamilyFont = {2130771982, 2130771983, 2130771984};
    }
}
