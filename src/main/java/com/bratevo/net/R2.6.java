package com.bratevo.net;

import androidx.annotation.AnimRes;
import androidx.annotation.ArrayRes;
import androidx.annotation.AttrRes;

/**
 * Resource identifier constants.
 */
public final class R2 {
    /**
     * Animation IDs run from 1 to 32, one apart, in alphabetical order of name. Each is a static
     * final int set from a literal, so it is a compile-time constant. It can appear in switch case
     * labels and annotation arguments, and javac copies the number into every class that reads it.
     * A changed value therefore reaches a caller only after that caller is recompiled.
     */
    public static final class anim {
        @AnimRes
        public static final int abc_fade_in=1;
        @AnimRes
        public static final int abc_fade_out=2;
        @AnimRes
        public static final int abc_grow_fade_in_from_bottom=3;
        @AnimRes
        public static final int abc_popup_enter=4;
        @AnimRes
        public static final int abc_popup_exit=5;
        @AnimRes
        public static final int abc_shrink_fade_out_from_bottom=6;
        @AnimRes
        public static final int abc_slide_in_bottom=7;
        @AnimRes
        public static final int abc_slide_in_top=8;
        @AnimRes
        public static final int abc_slide_out_bottom=9;
        @AnimRes
        public static final int abc_slide_out_top=10;
        @AnimRes
        public static final int abc_tooltip_enter=11;
        @AnimRes
        public static final int abc_tooltip_exit=12;
        @AnimRes
        public static final int anim_common_bottom_dialog_in=13;
        @AnimRes
        public static final int anim_common_bottom_dialog_out=14;
        @AnimRes
        public static final int anim_face_bottom_dialog_in=15;
        @AnimRes
        public static final int anim_face_bottom_dialog_out=16;
        @AnimRes
        public static final int btn_checkbox_to_checked_box_inner_merged_animation=17;
        @AnimRes
        public static final int btn_checkbox_to_checked_box_outer_merged_animation=18;
        @AnimRes
        public static final int btn_checkbox_to_checked_icon_null_animation=19;
        @AnimRes
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation=20;
        @AnimRes
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation=21;
        @AnimRes
        public static final int btn_checkbox_to_unchecked_icon_null_animation=22;
        @AnimRes
        public static final int btn_radio_to_off_mtrl_dot_group_animation=23;
        @AnimRes
        public static final int btn_radio_to_off_mtrl_ring_outer_animation=24;
        @AnimRes
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation=25;
        @AnimRes
        public static final int btn_radio_to_on_mtrl_dot_group_animation=26;
        @AnimRes
        public static final int btn_radio_to_on_mtrl_ring_outer_animation=27;
        @AnimRes
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation=28;
        @AnimRes
        public static final int design_bottom_sheet_slide_in=29;
        @AnimRes
        public static final int design_bottom_sheet_slide_out=30;
        @AnimRes
        public static final int design_snackbar_in=31;
        @AnimRes
        public static final int design_snackbar_out=32;
    }

    /**
     * Array IDs carry on from the last animation ID, 32, so the two groups do not overlap. A new
     * animation entry cannot take 33 unless these numbers move as well.
     */
    public static final class array {
        @ArrayRes
        public static final int letter_list=33;
        @ArrayRes
        public static final int letter_list2=34;
        @ArrayRes
        public static final int time_month_strs=35;
    }

    /**
     * Attribute IDs start at 452 rather than 36 and run one apart up to 705, in alphabetical order
     * of name. Nothing in this file uses 36 to 451. No number here belongs to more than one entry,
     * so a value alone tells which constant it came from.
     */
    public static final class attr {
        @AttrRes
        public static final int navigationIcon = 452;
        @AttrRes
        public static final int navigationMode = 453;
        @AttrRes
        public static final int navigationViewStyle = 454;
        @AttrRes
        public static final int need_animation = 455;
        @AttrRes
        public static final int numericModifiers = 456;
        @AttrRes
        public static final int overlapAnchor = 457;
        @AttrRes
        public static final int paddingBottomNoButtons = 458;
        @AttrRes
        public static final int paddingEnd = 459;
        @AttrRes
        public static final int paddingStart = 460;
        @AttrRes
        public static final int paddingTopNoTitle = 461;
        @AttrRes
        public static final int panelBackground = 462;
        @AttrRes
        public static final int panelMenuListTheme = 463;
        @AttrRes
        public static final int panelMenuListWidth = 464;
        @AttrRes
        public static final int passwordToggleContentDescription = 465;
        @AttrRes
        public static final int passwordToggleDrawable = 466;
        @AttrRes
        public static final int passwordToggleEnabled = 467;
        @AttrRes
        public static final int passwordToggleTint = 468;
        @AttrRes
        public static final int passwordToggleTintMode = 469;
        @AttrRes
        public static final int popupMenuStyle = 470;
        @AttrRes
        public static final int popupTheme = 471;
        @AttrRes
        public static final int popupWindowStyle = 472;
        @AttrRes
        public static final int preserveIconSpacing = 473;
        @AttrRes
        public static final int pressedTranslationZ = 474;
        @AttrRes
        public static final int progressBarPadding = 475;
        @AttrRes
        public static final int progressBarStyle = 476;
        @AttrRes
        public static final int queryBackground = 477;
        @AttrRes
        public static final int queryHint = 478;
        @AttrRes
        public static final int radioButtonStyle = 479;
        @AttrRes
        public static final int radius = 480;
        @AttrRes
        public static final int ratingBarStyle = 481;
        @AttrRes
        public static final int ratingBarStyleIndicator = 482;
        @AttrRes
        public static final int ratingBarStyleSmall = 483;
        @AttrRes
        public static final int reverseLayout = 484;
        @AttrRes
        public static final int right_ball_color = 485;
        @AttrRes
        public static final int rippleColor = 486;
        @AttrRes
        public static final int scl_radius = 487;
        @AttrRes
        public static final int scl_scale_height = 488;
        @AttrRes
        public static final int scl_scale_width = 489;
        @AttrRes
        public static final int scl_solid = 490;
        @AttrRes
        public static final int scl_stroke_color = 491;
        @AttrRes
        public static final int scl_stroke_width = 492;
        @AttrRes
        public static final int scrimAnimationDuration = 493;
        @AttrRes
        public static final int scrimBackground = 494;
        @AttrRes
        public static final int scrimVisibleHeightTrigger = 495;
        @AttrRes
        public static final int searchHintIcon = 496;
        @AttrRes
        public static final int searchIcon = 497;
        @AttrRes
        public static final int searchViewStyle = 498;
        @AttrRes
        public static final int seekBarStyle = 499;
        @AttrRes
        public static final int selectableItemBackground = 500;
        @AttrRes
        public static final int selectableItemBackgroundBorderless = 501;
        @AttrRes
        public static final int shadow_bottom = 502;
        @AttrRes
        public static final int shadow_left = 503;
        @AttrRes
        public static final int shadow_right = 504;
        @AttrRes
        public static final int showAsAction = 505;
        @AttrRes
        public static final int showDividers = 506;
        @AttrRes
        public static final int showMotionSpec = 507;
        @AttrRes
        public static final int showText = 508;
        @AttrRes
        public static final int showTitle = 509;
        @AttrRes
        public static final int singleChoiceItemLayout = 510;
        @AttrRes
        public static final int singleLine = 511;
        @AttrRes
        public static final int singleSelection = 512;
        @AttrRes
        public static final int snackbarButtonStyle = 513;
        @AttrRes
        public static final int snackbarStyle = 514;
        @AttrRes
        public static final int spanCount = 515;
        @AttrRes
        public static final int spinBars = 516;
        @AttrRes
        public static final int spinnerDropDownItemStyle = 517;
        @AttrRes
        public static final int spinnerStyle = 518;
        @AttrRes
        public static final int splitTrack = 519;
        @AttrRes
        public static final int srcCompat = 520;
        @AttrRes
        public static final int srlAccentColor = 521;
        @AttrRes
        public static final int srlClassicsSpinnerStyle = 522;
        @AttrRes
        public static final int srlDisableContentWhenLoading = 523;
        @AttrRes
        public static final int srlDisableContentWhenRefresh = 524;
        @AttrRes
        public static final int srlDragRate = 525;
        @AttrRes
        public static final int srlDrawableArrow = 526;
        @AttrRes
        public static final int srlDrawableArrowSize = 527;
        @AttrRes
        public static final int srlDrawableMarginRight = 528;
        @AttrRes
        public static final int srlDrawableProgress = 529;
        @AttrRes
        public static final int srlDrawableProgressSize = 530;
        @AttrRes
        public static final int srlDrawableSize = 531;
        @AttrRes
        public static final int srlEnableAutoLoadMore = 532;
        @AttrRes
        public static final int srlEnableClipFooterWhenFixedBehind = 533;
        @AttrRes
        public static final int srlEnableClipHeaderWhenFixedBehind = 534;
        @AttrRes
        public static final int srlEnableFooterFollowWhenLoadFinished = 535;
        @AttrRes
        public static final int srlEnableFooterFollowWhenNoMoreData = 536;
        @AttrRes
        public static final int srlEnableFooterTranslationContent = 537;
        @AttrRes
        public static final int srlEnableHeaderTranslationContent = 538;
        @AttrRes
        public static final int srlEnableHorizontalDrag = 539;
        @AttrRes
        public static final int srlEnableLastTime = 540;
        @AttrRes
        public static final int srlEnableLoadMore = 541;
        @AttrRes
        public static final int srlEnableLoadMoreWhenContentNotFull = 542;
        @AttrRes
        public static final int srlEnableNestedScrolling = 543;
        @AttrRes
        public static final int srlEnableOverScrollBounce = 544;
        @AttrRes
        public static final int srlEnableOverScrollDrag = 545;
        @AttrRes
        public static final int srlEnablePreviewInEditMode = 546;
        @AttrRes
        public static final int srlEnablePureScrollMode = 547;
        @AttrRes
        public static final int srlEnableRefresh = 548;
        @AttrRes
        public static final int srlEnableScrollContentWhenLoaded = 549;
        @AttrRes
        public static final int srlEnableScrollContentWhenRefreshed = 550;
        @AttrRes
        public static final int srlFinishDuration = 551;
        @AttrRes
        public static final int srlFixedFooterViewId = 552;
        @AttrRes
        public static final int srlFixedHeaderViewId = 553;
        @AttrRes
        public static final int srlFooterHeight = 554;
        @AttrRes
        public static final int srlFooterInsetStart = 555;
        @AttrRes
        public static final int srlFooterMaxDragRate = 556;
        @AttrRes
        public static final int srlFooterTranslationViewId = 557;
        @AttrRes
        public static final int srlFooterTriggerRate = 558;
        @AttrRes
        public static final int srlHeaderHeight = 559;
        @AttrRes
        public static final int srlHeaderInsetStart = 560;
        @AttrRes
        public static final int srlHeaderMaxDragRate = 561;
        @AttrRes
        public static final int srlHeaderTranslationViewId = 562;
        @AttrRes
        public static final int srlHeaderTriggerRate = 563;
        @AttrRes
        public static final int srlPrimaryColor = 564;
        @AttrRes
        public static final int srlReboundDuration = 565;
        @AttrRes
        public static final int srlScrollableWhenRefreshing = 566;
        @AttrRes
        public static final int srlShadowColor = 567;
        @AttrRes
        public static final int srlShadowRadius = 568;
        @AttrRes
        public static final int srlShowBezierWave = 569;
        @AttrRes
        public static final int srlStyle = 570;
        @AttrRes
        public static final int srlTextFailed = 571;
        @AttrRes
        public static final int srlTextFinish = 572;
        @AttrRes
        public static final int srlTextLoading = 573;
        @AttrRes
        public static final int srlTextNothing = 574;
        @AttrRes
        public static final int srlTextPulling = 575;
        @AttrRes
        public static final int srlTextRefreshing = 576;
        @AttrRes
        public static final int srlTextRelease = 577;
        @AttrRes
        public static final int srlTextSecondary = 578;
        @AttrRes
        public static final int srlTextSizeTime = 579;
        @AttrRes
        public static final int srlTextSizeTitle = 580;
        @AttrRes
        public static final int srlTextTimeMarginTop = 581;
        @AttrRes
        public static final int srlTextUpdate = 582;
        @AttrRes
        public static final int stackFromEnd = 583;
        @AttrRes
        public static final int state_above_anchor = 584;
        @AttrRes
        public static final int state_collapsed = 585;
        @AttrRes
        public static final int state_collapsible = 586;
        @AttrRes
        public static final int state_liftable = 587;
        @AttrRes
        public static final int state_lifted = 588;
        @AttrRes
        public static final int statusBarBackground = 589;
        @AttrRes
        public static final int statusBarScrim = 590;
        @AttrRes
        public static final int strokeColor = 591;
        @AttrRes
        public static final int strokeWidth = 592;
        @AttrRes
        public static final int subMenuArrow = 593;
        @AttrRes
        public static final int submitBackground = 594;
        @AttrRes
        public static final int subtitle = 595;
        @AttrRes
        public static final int subtitleTextAppearance = 596;
        @AttrRes
        public static final int subtitleTextColor = 597;
        @AttrRes
        public static final int subtitleTextStyle = 598;
        @AttrRes
        public static final int suggestionRowLayout = 599;
        @AttrRes
        public static final int switchMinWidth = 600;
        @AttrRes
        public static final int switchPadding = 601;
        @AttrRes
        public static final int switchStyle = 602;
        @AttrRes
        public static final int switchTextAppearance = 603;
        @AttrRes
        public static final int tabBackground = 604;
        @AttrRes
        public static final int tabContentStart = 605;
        @AttrRes
        public static final int tabGravity = 606;
        @AttrRes
        public static final int tabIconTint = 607;
        @AttrRes
        public static final int tabIconTintMode = 608;
        @AttrRes
        public static final int tabIndicator = 609;
        @AttrRes
        public static final int tabIndicatorAnimationDuration = 610;
        @AttrRes
        public static final int tabIndicatorColor = 611;
        @AttrRes
        public static final int tabIndicatorFullWidth = 612;
        @AttrRes
        public static final int tabIndicatorGravity = 613;
        @AttrRes
        public static final int tabIndicatorHeight = 614;
        @AttrRes
        public static final int tabInlineLabel = 615;
        @AttrRes
        public static final int tabMaxWidth = 616;
        @AttrRes
        public static final int tabMinWidth = 617;
        @AttrRes
        public static final int tabMode = 618;
        @AttrRes
        public static final int tabPadding = 619;
        @AttrRes
        public static final int tabPaddingBottom = 620;
        @AttrRes
        public static final int tabPaddingEnd = 621;
        @AttrRes
        public static final int tabPaddingStart = 622;
        @AttrRes
        public static final int tabPaddingTop = 623;
        @AttrRes
        public static final int tabRippleColor = 624;
        @AttrRes
        public static final int tabSelectedTextColor = 625;
        @AttrRes
        public static final int tabStyle = 626;
        @AttrRes
        public static final int tabTextAppearance = 627;
        @AttrRes
        public static final int tabTextColor = 628;
        @AttrRes
        public static final int tabUnboundedRipple = 629;
        @AttrRes
        public static final int textAllCaps = 630;
        @AttrRes
        public static final int textAppearanceBody1 = 631;
        @AttrRes
        public static final int textAppearanceBody2 = 632;
        @AttrRes
        public static final int textAppearanceButton = 633;
        @AttrRes
        public static final int textAppearanceCaption = 634;
        /**
         * Names such as this one, right_ball_color and the scl_ and srl prefixed entries keep
         * their exact spelling, because each constant is looked up by its name. Renaming one
         * breaks every reference to it, even though the number stays the same.
         */
        @AttrRes
        public static final int textAppearanceHeadline1 = 635;
        @AttrRes
        public static final int textAppearanceHeadline2 = 636;
        @AttrRes
        public static final int textAppearanceHeadline3 = 637;
        @AttrRes
        public static final int textAppearanceHeadline4 = 638;
        @AttrRes
        public static final int textAppearanceHeadline5 = 639;
        @AttrRes
        public static final int textAppearanceHeadline6 = 640;
        @AttrRes
        public static final int textAppearanceLargePopupMenu = 641;
        @AttrRes
        public static final int textAppearanceListItem = 642;
        @AttrRes
        public static final int textAppearanceListItemSecondary = 643;
        @AttrRes
        public static final int textAppearanceListItemSmall = 644;
        @AttrRes
        public static final int textAppearanceOverline = 645;
        @AttrRes
        public static final int textAppearancePopupMenuHeader = 646;
        @AttrRes
        public static final int textAppearanceSearchResultSubtitle = 647;
        @AttrRes
        public static final int textAppearanceSearchResultTitle = 648;
        @AttrRes
        public static final int textAppearanceSmallPopupMenu = 649;
        @AttrRes
        public static final int textAppearanceSubtitle1 = 650;
        @AttrRes
        public static final int textAppearanceSubtitle2 = 651;
        @AttrRes
        public static final int textColorAlertDialogListItem = 652;
        @AttrRes
        public static final int textColorSearchUrl = 653;
        @AttrRes
        public static final int textEndPadding = 654;
        @AttrRes
        public static final int textInputStyle = 655;
        @AttrRes
        public static final int textLocale = 656;
        @AttrRes
        public static final int textStartPadding = 657;
        @AttrRes
        public static final int theme = 658;
        @AttrRes
        public static final int thickness = 659;
        @AttrRes
        public static final int thumbTextPadding = 660;
        @AttrRes
        public static final int thumbTint = 661;
        @AttrRes
        public static final int thumbTintColor = 662;
        @AttrRes
        public static final int thumbTintMode = 663;
        @AttrRes
        public static final int tickMark = 664;
        @AttrRes
        public static final int tickMarkTint = 665;
        @AttrRes
        public static final int tickMarkTintMode = 666;
        @AttrRes
        public static final int tint = 667;
        @AttrRes
        public static final int tintColor = 668;
        @AttrRes
        public static final int tintMode = 669;
        @AttrRes
        public static final int title = 670;
        @AttrRes
        public static final int titleEnabled = 671;
        @AttrRes
        public static final int titleMargin = 672;
        @AttrRes
        public static final int titleMarginBottom = 673;
        @AttrRes
        public static final int titleMarginEnd = 674;
        @AttrRes
        public static final int titleMarginStart = 675;
        @AttrRes
        public static final int titleMarginTop = 676;
        @AttrRes
        public static final int titleMargins = 677;
        @AttrRes
        public static final int titleTextAppearance = 678;
        @AttrRes
        public static final int titleTextColor = 679;
        @AttrRes
        public static final int titleTextStyle = 680;
        @AttrRes
        public static final int toolbarId = 681;
        @AttrRes
        public static final int toolbarNavigationButtonStyle = 682;
        @AttrRes
        public static final int toolbarStyle = 683;
        @AttrRes
        public static final int tooltipForegroundColor = 684;
        @AttrRes
        public static final int tooltipFrameBackground = 685;
        @AttrRes
        public static final int tooltipText = 686;
        @AttrRes
        public static final int track = 687;
        @AttrRes
        public static final int trackTint = 688;
        @AttrRes
        public static final int trackTintMode = 689;
        @AttrRes
        public static final int ttcIndex = 690;
        @AttrRes
        public static final int useCompatPadding = 691;
        @AttrRes
        public static final int viewInflaterClass = 692;
        @AttrRes
        public static final int voiceIcon = 693;
        @AttrRes
        public static final int windowActionBar = 694;
        @AttrRes
        public static final int windowActionBarOverlay = 695;
        @AttrRes
        public static final int windowActionModeOverlay = 696;
        @AttrRes
        public static final int windowFixedHeightMajor = 697;
        @AttrRes
        public static final int windowFixedHeightMinor = 698;
        @AttrRes
        public static final int windowFixedWidthMajor = 699;
        @AttrRes
        public static final int windowFixedWidthMinor = 700;
        @AttrRes
        public static final int windowMinWidthMajor = 701;
        @AttrRes
        public static final int windowMinWidthMinor = 702;
        @AttrRes
        public static final int windowNoTitle = 703;
        /**
         * This entry and the next are the last attribute IDs in the file, and 705 is the highest
         * value here. A new entry placed after xRand in name order would continue at 706, and that
         * number must not be used by any other group in this file.
         */
        @AttrRes
        public static final int xPointFactor = 704;
        @AttrRes
        public static final int xRand = 705;
    }
}
