package com.sankuai.erp.widget.stickyheadersrecyclerview;

public final class R {
    public static final class attr {
        public static final int fontProviderAuthority = 0x7f0101ae;
        public static final int fontProviderCerts = 0x7f0101b1;
        public static final int fontProviderFetchStrategy = 0x7f0101b2;
        public static final int fontProviderFetchTimeout = 0x7f0101b3;
        public static final int fontProviderPackage = 0x7f0101af;
        public static final int fontProviderQuery = 0x7f0101b0;
        public static final int font = 0x7f0101b5;
        public static final int fontStyle = 0x7f0101b4;
        public static final int fontWeight = 0x7f0101b6;
        public static final int layoutManager = 0x7f0101dc;
        public static final int spanCount = 0x7f0101dd;
        public static final int stackFromEnd = 0x7f0101df;
        public static final int reverseLayout = 0x7f0101de;
        public static final int fastScrollEnabled = 0x7f0101e0;
        public static final int fastScrollVerticalThumbDrawable = 0x7f0101e1;
        public static final int fastScrollVerticalTrackDrawable = 0x7f0101e2;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f0101e3;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f0101e4;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f0c0000;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0e0000;
        public static final int notification_icon_bg_color = 0x7f0e0148;
        public static final int ripple_material_light = 0x7f0e01b8;
        public static final int secondary_text_default_material_light = 0x7f0e01bb;
    }

    public static final class dimen {
        public static final int notification_content_margin_start = 0x7f091089;
        public static final int notification_right_side_padding_top = 0x7f091087;
        public static final int notification_main_column_padding_top = 0x7f09108a;
        public static final int notification_media_narrow_margin = 0x7f09108b;
        public static final int compat_button_inset_horizontal_material = 0x7f0910ef;
        public static final int compat_button_inset_vertical_material = 0x7f0910f0;
        public static final int compat_button_padding_horizontal_material = 0x7f0910f1;
        public static final int compat_button_padding_vertical_material = 0x7f0910f2;
        public static final int compat_control_corner_material = 0x7f0910f3;
        public static final int fastscroll_default_thickness = 0x7f09111e;
        public static final int fastscroll_margin = 0x7f09111f;
        public static final int fastscroll_minimum_range = 0x7f091120;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f091128;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f091129;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f09112a;
        public static final int notification_action_icon_size = 0x7f09112b;
        public static final int notification_action_text_size = 0x7f09112c;
        public static final int notification_big_circle_margin = 0x7f09112d;
        public static final int notification_large_icon_height = 0x7f09112e;
        public static final int notification_large_icon_width = 0x7f09112f;
        public static final int notification_right_icon_size = 0x7f091130;
        public static final int notification_small_icon_background_padding = 0x7f091131;
        public static final int notification_small_icon_size_as_large = 0x7f091132;
        public static final int notification_subtext_size = 0x7f091133;
        public static final int notification_top_pad = 0x7f091134;
        public static final int notification_top_pad_large_text = 0x7f091135;
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f020272;
        public static final int notification_bg = 0x7f020273;
        public static final int notification_bg_low = 0x7f020274;
        public static final int notification_bg_low_normal = 0x7f020275;
        public static final int notification_bg_low_pressed = 0x7f020276;
        public static final int notification_bg_normal = 0x7f020277;
        public static final int notification_bg_normal_pressed = 0x7f020278;
        public static final int notification_icon_background = 0x7f020279;
        public static final int notification_tile_bg = 0x7f02027a;
        public static final int notify_panel_notification_icon_bg = 0x7f02027b;
        public static final int notification_template_icon_bg = 0x7f020301;
        public static final int notification_template_icon_low_bg = 0x7f020302;
    }

    public static final class id {
        public static final int action_container = 0x7f0f04e8;
        public static final int action_divider = 0x7f0f04ef;
        public static final int action_image = 0x7f0f04e9;
        public static final int action_text = 0x7f0f04ea;
        public static final int actions = 0x7f0f04f8;
        public static final int async = 0x7f0f0073;
        public static final int blocking = 0x7f0f0074;
        public static final int chronometer = 0x7f0f04f4;
        public static final int forever = 0x7f0f0075;
        public static final int icon = 0x7f0f0095;
        public static final int icon_group = 0x7f0f04f9;
        public static final int info = 0x7f0f04f5;
        public static final int italic = 0x7f0f0076;
        public static final int item_touch_helper_previous_elevation = 0x7f0f000c;
        public static final int line1 = 0x7f0f000d;
        public static final int line3 = 0x7f0f000e;
        public static final int normal = 0x7f0f0039;
        public static final int notification_background = 0x7f0f04f6;
        public static final int notification_main_column = 0x7f0f04f1;
        public static final int notification_main_column_container = 0x7f0f04f0;
        public static final int right_icon = 0x7f0f04f7;
        public static final int right_side = 0x7f0f04f2;
        public static final int text = 0x7f0f001d;
        public static final int text2 = 0x7f0f001e;
        public static final int time = 0x7f0f04f3;
        public static final int title = 0x7f0f0022;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0d000a;
    }

    public static final class layout {
        public static final int notification_action = 0x7f04016a;
        public static final int notification_action_tombstone = 0x7f04016b;
        public static final int notification_template_custom_big = 0x7f040172;
        public static final int notification_template_icon_group = 0x7f040173;
        public static final int notification_template_part_chronometer = 0x7f040177;
        public static final int notification_template_part_time = 0x7f040178;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f0a0012;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0b0076;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0b0077;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b0145;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0b007a;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0b007c;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0b007e;
        public static final int Widget_Compat_NotificationActionText = 0x7f0b007f;
    }

    public static final class styleable {
        public static final int[] FontFamily = { 0x7f0101ae, 0x7f0101af, 0x7f0101b0, 0x7f0101b1, 0x7f0101b2, 0x7f0101b3 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f0101b4, 0x7f0101b5, 0x7f0101b6 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] RecyclerView = { 0x010100c4, 0x010100f1, 0x7f0101dc, 0x7f0101dd, 0x7f0101de, 0x7f0101df, 0x7f0101e0, 0x7f0101e1, 0x7f0101e2, 0x7f0101e3, 0x7f0101e4 };
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
