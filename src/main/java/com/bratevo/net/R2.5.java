package com.bratevo.net;

import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

/*
 * Nested resource-id holders: dimen, color, bool and attr, each with its constant ids.
 */
public final class R2 {

    /**
     * Every id in this file is a static final int with a literal initializer, so each is a
     * compile-time constant. A class that reads one gets the number copied into its own bytecode.
     * If a value here changes, every user must be recompiled, or it keeps the old number. Being
     * constant expressions, these ids can also appear as annotation arguments and as switch case
     * labels.
     */
    public static final class attr {
        @AttrRes
        public static final int SwipeBackLayoutStyle = 36;
        @AttrRes
        public static final int actionBarDivider = 37;
        @AttrRes
        public static final int actionBarItemBackground = 38;
        @AttrRes
        public static final int actionBarPopupTheme = 39;
        @AttrRes
        public static final int actionBarSize = 40;
        @AttrRes
        public static final int actionBarSplitStyle = 41;
        @AttrRes
        public static final int actionBarStyle = 42;
        @AttrRes
        public static final int actionBarTabBarStyle = 43;
        @AttrRes
        public static final int actionBarTabStyle = 44;
        @AttrRes
        public static final int actionBarTabTextStyle = 45;
        @AttrRes
        public static final int actionBarTheme = 46;
        @AttrRes
        public static final int actionBarWidgetTheme = 47;
        @AttrRes
        public static final int actionButtonStyle = 48;
        @AttrRes
        public static final int actionDropDownStyle = 49;
        @AttrRes
        public static final int actionLayout = 50;
        @AttrRes
        public static final int actionMenuTextAppearance = 51;
        @AttrRes
        public static final int actionMenuTextColor = 52;
        @AttrRes
        public static final int actionModeBackground = 53;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 54;
        @AttrRes
        public static final int actionModeCloseDrawable = 55;
        @AttrRes
        public static final int actionModeCopyDrawable = 56;
        @AttrRes
        public static final int actionModeCutDrawable = 57;
        @AttrRes
        public static final int actionModeFindDrawable = 58;
        @AttrRes
        public static final int actionModePasteDrawable = 59;
        @AttrRes
        public static final int actionModePopupWindowStyle = 60;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 61;
        @AttrRes
        public static final int actionModeShareDrawable = 62;
        @AttrRes
        public static final int actionModeSplitBackground = 63;
        @AttrRes
        public static final int actionModeStyle = 64;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 65;
        @AttrRes
        public static final int actionOverflowButtonStyle = 66;
        @AttrRes
        public static final int actionOverflowMenuStyle = 67;
        @AttrRes
        public static final int actionProviderClass = 68;
        @AttrRes
        public static final int actionViewClass = 69;
        @AttrRes
        public static final int activityChooserViewStyle = 70;
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 71;
        @AttrRes
        public static final int alertDialogCenterButtons = 72;
        @AttrRes
        public static final int alertDialogStyle = 73;
        @AttrRes
        public static final int alertDialogTheme = 74;
        @AttrRes
        public static final int allowStacking = 75;
        @AttrRes
        public static final int alpha = 76;
        @AttrRes
        public static final int alphabeticModifiers = 77;
        @AttrRes
        public static final int animLength = 78;
        @AttrRes
        public static final int animLengthRand = 79;
        @AttrRes
        public static final int anim_duration = 80;
        @AttrRes
        public static final int animation_speed = 81;
        @AttrRes
        public static final int arrowHeadLength = 82;
        @AttrRes
        public static final int arrowShaftLength = 83;
        @AttrRes
        public static final int autoCompleteTextViewStyle = 84;
        @AttrRes
        public static final int autoSizeMaxTextSize = 85;
        @AttrRes
        public static final int autoSizeMinTextSize = 86;
        @AttrRes
        public static final int autoSizePresetSizes = 87;
        @AttrRes
        public static final int autoSizeStepGranularity = 88;
        @AttrRes
        public static final int autoSizeTextType = 89;
        @AttrRes
        public static final int background = 90;
        @AttrRes
        public static final int backgroundSplit = 91;
        @AttrRes
        public static final int backgroundStacked = 92;
        @AttrRes
        public static final int backgroundTint = 93;
        @AttrRes
        public static final int backgroundTintMode = 94;
        @AttrRes
        public static final int barLength = 95;
        @AttrRes
        public static final int barrierAllowsGoneWidgets = 96;
        @AttrRes
        public static final int barrierDirection = 97;
        @AttrRes
        public static final int behavior_autoHide = 98;
        @AttrRes
        public static final int behavior_fitToContents = 99;
        @AttrRes
        public static final int behavior_hideable = 100;
        @AttrRes
        public static final int behavior_overlapTop = 101;
        /**
         * This is the highest attribute id, 102. The next id in the file, 706, starts the bool
         * group, so no id between 103 and 705 appears anywhere here.
         */
        @AttrRes
        public static final int behavior_peekHeight = 102;
    }

    /**
     * Bool ids run from 706 to 711, six names in a row. They sit directly between the highest
     * attribute id, 102, and the lowest color id, 712, so no two groups share a value.
     */
    public static final class bool {
        /**
         * A new bool name would need a free value. Inserting it here in sorted order would push
         * the next name past 711 and into the color range.
         */
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 706;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 707;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 708;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 709;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 710;
        @BoolRes
        public static final int mtrl_btn_textappearance_all_caps = 711;
    }

    /**
     * Color ids run from 712 to 914 with no gaps, which makes 914 - 712 + 1 = 203 names. The group
     * starts one past the last bool id, 711.
     */
    public static final class color {
        /**
         * This is another uppercase name that sorts ahead of all lowercase ones. That is why it
         * takes the first color value, 712, ahead of the abc_ names.
         */
        @ColorRes
        public static final int GreyWhite = 712;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 713;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 714;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 715;
        @ColorRes
        public static final int abc_btn_colored_text_material = 716;
        @ColorRes
        public static final int abc_color_highlight_material = 717;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 718;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 719;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 720;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 721;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 722;
        @ColorRes
        public static final int abc_primary_text_material_dark = 723;
        @ColorRes
        public static final int abc_primary_text_material_light = 724;
        @ColorRes
        public static final int abc_search_url_text = 725;
        @ColorRes
        public static final int abc_search_url_text_normal = 726;
        @ColorRes
        public static final int abc_search_url_text_pressed = 727;
        @ColorRes
        public static final int abc_search_url_text_selected = 728;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 729;
        @ColorRes
        public static final int abc_secondary_text_material_light = 730;
        @ColorRes
        public static final int abc_tint_btn_checkable = 731;
        @ColorRes
        public static final int abc_tint_default = 732;
        @ColorRes
        public static final int abc_tint_edittext = 733;
        @ColorRes
        public static final int abc_tint_seek_thumb = 734;
        @ColorRes
        public static final int abc_tint_spinner = 735;
        @ColorRes
        public static final int abc_tint_switch_thumb = 736;
        @ColorRes
        public static final int abc_tint_switch_track = 737;
        @ColorRes
        public static final int accent_material_dark = 738;
        @ColorRes
        public static final int accent_material_light = 739;
        @ColorRes
        public static final int action_bar_black_title_1f1f1f = 740;
        @ColorRes
        public static final int action_bar_black_title_color = 741;
        @ColorRes
        public static final int appColor = 742;
        /**
         * Mixed-case suffixes in names such as this one still sort character by character. The
         * digits 5, A, C, 1, C, 9 place it after appColor and before
         * background_floating_material_dark.
         */
        @ColorRes
        public static final int appcolor_5AC1C9 = 743;
        @ColorRes
        public static final int background_floating_material_dark = 744;
        @ColorRes
        public static final int background_floating_material_light = 745;
        @ColorRes
        public static final int background_material_dark = 746;
        @ColorRes
        public static final int background_material_light = 747;
        @ColorRes
        public static final int black = 748;
        @ColorRes
        public static final int black_alpha_10 = 749;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 750;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 751;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 752;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 753;
        @ColorRes
        public static final int bright_foreground_material_dark = 754;
        @ColorRes
        public static final int bright_foreground_material_light = 755;
        @ColorRes
        public static final int button_material_dark = 756;
        @ColorRes
        public static final int button_material_light = 757;
        @ColorRes
        public static final int cardview_dark_background = 758;
        @ColorRes
        public static final int cardview_light_background = 759;
        @ColorRes
        public static final int cardview_shadow_end_color = 760;
        @ColorRes
        public static final int cardview_shadow_start_color = 761;
        @ColorRes
        public static final int colorAccent = 762;
        @ColorRes
        public static final int colorPrimary = 763;
        @ColorRes
        public static final int colorPrimaryDark = 764;
        @ColorRes
        public static final int color_1A1A1A = 765;
        @ColorRes
        public static final int color_2097fb = 766;
        @ColorRes
        public static final int color_333333 = 767;
        @ColorRes
        public static final int color_666666 = 768;
        @ColorRes
        public static final int color_7358f5 = 769;
        @ColorRes
        public static final int color_B5B5B5 = 770;
        @ColorRes
        public static final int color_BA5CF4 = 771;
        @ColorRes
        public static final int color_CCCCCC = 772;
        @ColorRes
        public static final int color_E6E6E6 = 773;
        @ColorRes
        public static final int color_EBEBEB = 774;
        @ColorRes
        public static final int color_aaaaaa_content_text = 775;
        @ColorRes
        public static final int color_activity_blue_bg = 776;
        @ColorRes
        public static final int color_b3b3b3 = 777;
        @ColorRes
        public static final int color_background = 778;
        /**
         * Names that share a prefix are ordered by their next differing character. For example,
         * color_black_000000_88_transparent comes before color_black_333333 because '0' sorts
         * before '3'.
         */
        @ColorRes
        public static final int color_black_000000_88_transparent = 779;
        @ColorRes
        public static final int color_black_333333 = 780;
        @ColorRes
        public static final int color_black_333333_90_transparent = 781;
        @ColorRes
        public static final int color_black_b3000000 = 782;
        @ColorRes
        public static final int color_black_ff333333 = 783;
        @ColorRes
        public static final int color_black_ff666666 = 784;
        @ColorRes
        public static final int color_black_ff999999 = 785;
        @ColorRes
        public static final int color_blue_0888ff = 786;
        @ColorRes
        public static final int color_gray_bfc2c5 = 787;
        @ColorRes
        public static final int color_gray_cbd0d8 = 788;
        @ColorRes
        public static final int color_gray_d9d9d9 = 789;
        @ColorRes
        public static final int color_green_00d3a9 = 790;
        @ColorRes
        public static final int color_green_01d9ae = 791;
        @ColorRes
        public static final int color_green_disable = 792;
        @ColorRes
        public static final int color_green_text_view_selector = 793;
        @ColorRes
        public static final int color_grey_555555 = 794;
        @ColorRes
        public static final int color_grey_999999 = 795;
        @ColorRes
        public static final int color_grey_ababab = 796;
        @ColorRes
        public static final int color_grey_eaeaea = 797;
        @ColorRes
        public static final int color_message_default_bg = 798;
        @ColorRes
        public static final int color_picker_preview_selector = 799;
        @ColorRes
        public static final int color_red_ccfa3c55 = 800;
        @ColorRes
        public static final int color_split_line_cccccc = 801;
        @ColorRes
        public static final int color_split_line_d9d9d9 = 802;
        @ColorRes
        public static final int color_yellow_796413 = 803;
        @ColorRes
        public static final int color_yellow_b39729 = 804;
        @ColorRes
        public static final int common_color_11_transparent_90 = 805;
        @ColorRes
        public static final int common_divider_color = 806;
        @ColorRes
        public static final int contact_letter_idx_bg = 807;
        @ColorRes
        public static final int contact_list_hover = 808;
        @ColorRes
        public static final int contact_search_hit = 809;
        @ColorRes
        public static final int contacts_letters_color = 810;
        @ColorRes
        public static final int design_bottom_navigation_shadow_color = 811;
        @ColorRes
        public static final int design_default_color_primary = 812;
        @ColorRes
        public static final int design_default_color_primary_dark = 813;
        @ColorRes
        public static final int design_error = 814;
        @ColorRes
        public static final int design_fab_shadow_end_color = 815;
        @ColorRes
        public static final int design_fab_shadow_mid_color = 816;
        @ColorRes
        public static final int design_fab_shadow_start_color = 817;
        @ColorRes
        public static final int design_fab_stroke_end_inner_color = 818;
        @ColorRes
        public static final int design_fab_stroke_end_outer_color = 819;
        @ColorRes
        public static final int design_fab_stroke_top_inner_color = 820;
        @ColorRes
        public static final int design_fab_stroke_top_outer_color = 821;
        @ColorRes
        public static final int design_snackbar_background_color = 822;
        @ColorRes
        public static final int design_tint_password_toggle = 823;
        @ColorRes
        public static final int dim_foreground_disabled_material_dark = 824;
        @ColorRes
        public static final int dim_foreground_disabled_material_light = 825;
        @ColorRes
        public static final int dim_foreground_material_dark = 826;
        @ColorRes
        public static final int dim_foreground_material_light = 827;
        @ColorRes
        public static final int error_color_material_dark = 828;
        @ColorRes
        public static final int error_color_material_light = 829;
        @ColorRes
        public static final int foreground_material_dark = 830;
        @ColorRes
        public static final int foreground_material_light = 831;
        @ColorRes
        public static final int global_bg = 832;
        @ColorRes
        public static final int gray7 = 833;
        @ColorRes
        public static final int green_4DC0A4 = 834;
        @ColorRes
        public static final int grey = 835;
        @ColorRes
        public static final int highlighted_text_material_dark = 836;
        @ColorRes
        public static final int highlighted_text_material_light = 837;
        @ColorRes
        public static final int im_list_select_hover = 838;
        @ColorRes
        public static final int input_panel_text_color_757572 = 839;
        @ColorRes
        public static final int item_hover = 840;
        @ColorRes
        public static final int left_ball_color = 841;
        @ColorRes
        public static final int light = 842;
        @ColorRes
        public static final int main_bg_color = 843;
        @ColorRes
        public static final int material_blue_grey_800 = 844;
        @ColorRes
        public static final int material_blue_grey_900 = 845;
        @ColorRes
        public static final int material_blue_grey_950 = 846;
        @ColorRes
        public static final int material_deep_teal_200 = 847;
        @ColorRes
        public static final int material_deep_teal_500 = 848;
        @ColorRes
        public static final int material_grey_100 = 849;
        @ColorRes
        public static final int material_grey_300 = 850;
        @ColorRes
        public static final int material_grey_50 = 851;
        @ColorRes
        public static final int material_grey_600 = 852;
        @ColorRes
        public static final int material_grey_800 = 853;
        @ColorRes
        public static final int material_grey_850 = 854;
        @ColorRes
        public static final int material_grey_900 = 855;
        @ColorRes
        public static final int mtrl_bottom_nav_colored_item_tint = 856;
        @ColorRes
        public static final int mtrl_bottom_nav_item_tint = 857;
        @ColorRes
        public static final int mtrl_btn_bg_color_disabled = 858;
        @ColorRes
        public static final int mtrl_btn_bg_color_selector = 859;
        @ColorRes
        public static final int mtrl_btn_ripple_color = 860;
        @ColorRes
        public static final int mtrl_btn_stroke_color_selector = 861;
        @ColorRes
        public static final int mtrl_btn_text_btn_ripple_color = 862;
        @ColorRes
        public static final int mtrl_btn_text_color_disabled = 863;
        @ColorRes
        public static final int mtrl_btn_text_color_selector = 864;
        @ColorRes
        public static final int mtrl_btn_transparent_bg_color = 865;
        @ColorRes
        public static final int mtrl_chip_background_color = 866;
        @ColorRes
        public static final int mtrl_chip_close_icon_tint = 867;
        @ColorRes
        public static final int mtrl_chip_ripple_color = 868;
        @ColorRes
        public static final int mtrl_chip_text_color = 869;
        @ColorRes
        public static final int mtrl_fab_ripple_color = 870;
        @ColorRes
        public static final int mtrl_scrim_color = 871;
        @ColorRes
        public static final int mtrl_tabs_colored_ripple_color = 872;
        @ColorRes
        public static final int mtrl_tabs_icon_color_selector = 873;
        @ColorRes
        public static final int mtrl_tabs_icon_color_selector_colored = 874;
        @ColorRes
        public static final int mtrl_tabs_legacy_text_color_selector = 875;
        @ColorRes
        public static final int mtrl_tabs_ripple_color = 876;
        @ColorRes
        public static final int mtrl_text_btn_text_color_selector = 877;
        @ColorRes
        public static final int mtrl_textinput_default_box_stroke_color = 878;
        @ColorRes
        public static final int mtrl_textinput_disabled_color = 879;
        @ColorRes
        public static final int mtrl_textinput_filled_box_default_background_color = 880;
        @ColorRes
        public static final int mtrl_textinput_hovered_box_stroke_color = 881;
        @ColorRes
        public static final int notification_action_color_filter = 882;
        @ColorRes
        public static final int notification_icon_bg_color = 883;
        @ColorRes
        public static final int notification_material_background_media_default_color = 884;
        @ColorRes
        public static final int press_mask = 885;
        @ColorRes
        public static final int primary_dark_material_dark = 886;
        @ColorRes
        public static final int primary_dark_material_light = 887;
        @ColorRes
        public static final int primary_material_dark = 888;
        @ColorRes
        public static final int primary_material_light = 889;
        @ColorRes
        public static final int primary_text_default_material_dark = 890;
        @ColorRes
        public static final int primary_text_default_material_light = 891;
        @ColorRes
        public static final int primary_text_disabled_material_dark = 892;
        @ColorRes
        public static final int primary_text_disabled_material_light = 893;
        @ColorRes
        public static final int right_ball_color = 894;
        @ColorRes
        public static final int ripple_material_dark = 895;
        @ColorRes
        public static final int ripple_material_light = 896;
        @ColorRes
        public static final int robot_link_element_text_blue = 897;
        @ColorRes
        public static final int secondary_text_default_material_dark = 898;
        @ColorRes
        public static final int secondary_text_default_material_light = 899;
        @ColorRes
        public static final int secondary_text_disabled_material_dark = 900;
        @ColorRes
        public static final int secondary_text_disabled_material_light = 901;
        @ColorRes
        public static final int split_line_grey_color_d9d9d9 = 902;
        @ColorRes
        public static final int switch_thumb_disabled_material_dark = 903;
        @ColorRes
        public static final int switch_thumb_disabled_material_light = 904;
        @ColorRes
        public static final int switch_thumb_material_dark = 905;
        @ColorRes
        public static final int switch_thumb_material_light = 906;
        @ColorRes
        public static final int switch_thumb_normal_material_dark = 907;
        @ColorRes
        public static final int switch_thumb_normal_material_light = 908;
        @ColorRes
        public static final int text_1A1A1A = 909;
        @ColorRes
        public static final int title_color_01d9ae = 910;
        @ColorRes
        public static final int tooltip_background_dark = 911;
        @ColorRes
        public static final int tooltip_background_light = 912;
        @ColorRes
        public static final int transparent = 913;
        /**
         * This is the highest color id, 914. The dimen group resumes at 1418, so values 915 to
         * 1417 belong to no name in this file.
         */
        @ColorRes
        public static final int white = 914;
    }

    /**
     * Dimen ids run from 1418 to 1478 with no gaps, which makes 1478 - 1418 + 1 = 61 names. No
     * other group's range overlaps this one.
     */
    public static final class dimen {
        /**
         * Names that mix digits and letters are sorted by character, not by numeric size. Here
         * sp_13pt comes before sp_14 because '3' sorts before '4'. Likewise sp_16 precedes sp_16pt
         * because the shorter name is a prefix of the longer one.
         */
        @DimenRes
        public static final int sp_13pt = 1418;
        @DimenRes
        public static final int sp_14 = 1419;
        @DimenRes
        public static final int sp_15 = 1420;
        @DimenRes
        public static final int sp_16 = 1421;
        @DimenRes
        public static final int sp_16pt = 1422;
        @DimenRes
        public static final int sp_17pt = 1423;
        @DimenRes
        public static final int sp_18pt = 1424;
        @DimenRes
        public static final int sp_21pt = 1425;
        @DimenRes
        public static final int space_big = 1426;
        @DimenRes
        public static final int space_large = 1427;
        @DimenRes
        public static final int space_larger = 1428;
        @DimenRes
        public static final int space_medium = 1429;
        @DimenRes
        public static final int space_normal = 1430;
        @DimenRes
        public static final int space_small = 1431;
        @DimenRes
        public static final int space_smalls = 1432;
        @DimenRes
        public static final int space_tiny = 1433;
        @DimenRes
        public static final int split_one_dip = 1434;
        @DimenRes
        public static final int split_one_pixels = 1435;
        @DimenRes
        public static final int tag_height = 1436;
        @DimenRes
        public static final int text_margin = 1437;
        /**
         * The text_size_ names follow character order as well. So text_size_10 through
         * text_size_55 all come before text_size_9, which takes 1460 even though 9 is the smallest
         * number in its name.
         */
        @DimenRes
        public static final int text_size_10 = 1438;
        @DimenRes
        public static final int text_size_11 = 1439;
        @DimenRes
        public static final int text_size_12 = 1440;
        @DimenRes
        public static final int text_size_13 = 1441;
        @DimenRes
        public static final int text_size_14 = 1442;
        @DimenRes
        public static final int text_size_15 = 1443;
        @DimenRes
        public static final int text_size_16 = 1444;
        @DimenRes
        public static final int text_size_17 = 1445;
        @DimenRes
        public static final int text_size_18 = 1446;
        @DimenRes
        public static final int text_size_19 = 1447;
        @DimenRes
        public static final int text_size_20 = 1448;
        @DimenRes
        public static final int text_size_21 = 1449;
        @DimenRes
        public static final int text_size_24 = 1450;
        @DimenRes
        public static final int text_size_25 = 1451;
        @DimenRes
        public static final int text_size_30 = 1452;
        @DimenRes
        public static final int text_size_32 = 1453;
        @DimenRes
        public static final int text_size_35 = 1454;
        @DimenRes
        public static final int text_size_37 = 1455;
        @DimenRes
        public static final int text_size_40 = 1456;
        @DimenRes
        public static final int text_size_45 = 1457;
        @DimenRes
        public static final int text_size_46 = 1458;
        @DimenRes
        public static final int text_size_55 = 1459;
        /**
         * text_size_9 follows text_size_55 because '9' sorts after '5'. Adding a name such as
         * text_size_60 in sorted order would place it between these two and shift text_size_9 and
         * every later id up by one.
         */
        @DimenRes
        public static final int text_size_9 = 1460;
        @DimenRes
        public static final int text_size_middle = 1461;
        @DimenRes
        public static final int text_size_normal = 1462;
        @DimenRes
        public static final int text_size_small = 1463;
        @DimenRes
        public static final int text_size_title = 1464;
        @DimenRes
        public static final int text_small_size_ten_sp = 1465;
        @DimenRes
        public static final int thick_line_size = 1466;
        @DimenRes
        public static final int tooltip_corner_radius = 1467;
        @DimenRes
        public static final int tooltip_horizontal_padding = 1468;
        @DimenRes
        public static final int tooltip_margin = 1469;
        @DimenRes
        public static final int tooltip_precise_anchor_extra_offset = 1470;
        @DimenRes
        public static final int tooltip_precise_anchor_threshold = 1471;
        @DimenRes
        public static final int tooltip_vertical_padding = 1472;
        @DimenRes
        public static final int tooltip_y_offset_non_touch = 1473;
        @DimenRes
        public static final int tooltip_y_offset_touch = 1474;
        @DimenRes
        public static final int user_info_avatar_bg_height = 1475;
        @DimenRes
        public static final int user_info_photo_list_height = 1476;
        /**
         * This name is used exactly as written. Any reference to it elsewhere must match this
         * spelling, or compilation fails.
         */
        @DimenRes
        public static final int very_samll_text_size = 1477;
        /**
         * This is the highest id in the file, 1478. A new dimen name added in sorted order would
         * push this value and all later ones upward. Classes compiled against the old values would
         * then point at a different name's number.
         */
        @DimenRes
        public static final int view_margin_normal = 1478;
    }
}
