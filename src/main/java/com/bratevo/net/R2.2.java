package com.bratevo.net;
import androidx.annotation.StyleableRes;

/**
 * Holds only int constants, grouped by kind in nested classes. Each field is static final with a
 * literal value, so the compiler copies the number into every class that uses it. Changing a value
 * here therefore has no effect on already-compiled callers until they are rebuilt too.
 */
public final class R2 {
  /**
   * Every name has the form Prefix_attribute, and each prefix's members sit together in one
   * unbroken run. Numbering carries on across prefixes rather than restarting at zero for each
   * one. For example, ConstraintSet ends at 3980 and CoordinatorLayout begins at 3981.
   */
  public static final class styleable {
    /**
     * The block is one gapless sequence, with each constant one higher than the one above it. It
     * runs from 3961 here to 4219 at the end, which is 4219 - 3961 + 1 = 259 constants. Because no
     * two values are equal, any of these can appear together as case labels in one switch. A
     * repeated value would be rejected there at compile time.
     */
    @StyleableRes
    public static final int ConstraintSet_layout_constraintStart_toEndOf = 3961;
    @StyleableRes
    public static final int ConstraintSet_layout_constraintStart_toStartOf = 3962;
    @StyleableRes
    public static final int ConstraintSet_layout_constraintTop_creator = 3963;
    @StyleableRes
    public static final int ConstraintSet_layout_constraintTop_toBottomOf = 3964;
    @StyleableRes
    public static final int ConstraintSet_layout_constraintTop_toTopOf = 3965;
    @StyleableRes
    public static final int ConstraintSet_layout_constraintVertical_bias = 3966;
    @StyleableRes
    public static final int ConstraintSet_layout_constraintVertical_chainStyle = 3967;
    @StyleableRes
    public static final int ConstraintSet_layout_constraintVertical_weight = 3968;
    @StyleableRes
    public static final int ConstraintSet_layout_constraintWidth_default = 3969;
    @StyleableRes
    public static final int ConstraintSet_layout_constraintWidth_max = 3970;
    @StyleableRes
    public static final int ConstraintSet_layout_constraintWidth_min = 3971;
    @StyleableRes
    public static final int ConstraintSet_layout_constraintWidth_percent = 3972;
    @StyleableRes
    public static final int ConstraintSet_layout_editor_absoluteX = 3973;
    @StyleableRes
    public static final int ConstraintSet_layout_editor_absoluteY = 3974;
    @StyleableRes
    public static final int ConstraintSet_layout_goneMarginBottom = 3975;
    @StyleableRes
    public static final int ConstraintSet_layout_goneMarginEnd = 3976;
    @StyleableRes
    public static final int ConstraintSet_layout_goneMarginLeft = 3977;
    @StyleableRes
    public static final int ConstraintSet_layout_goneMarginRight = 3978;
    @StyleableRes
    public static final int ConstraintSet_layout_goneMarginStart = 3979;
    @StyleableRes
    public static final int ConstraintSet_layout_goneMarginTop = 3980;

    /**
     * This is the first CoordinatorLayout entry. It follows straight on from the last
     * ConstraintSet value, 3980, with no gap.
     */
    @StyleableRes
    public static final int CoordinatorLayout_keylines = 3981;
    @StyleableRes
    public static final int CoordinatorLayout_statusBarBackground = 3982;

    /**
     * CoordinatorLayout_Layout counts as its own prefix, separate from CoordinatorLayout above,
     * even though the names start alike. Its run is 3983 to 3989.
     */
    @StyleableRes
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 3983;
    @StyleableRes
    public static final int CoordinatorLayout_Layout_layout_anchor = 3984;
    @StyleableRes
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 3985;
    @StyleableRes
    public static final int CoordinatorLayout_Layout_layout_behavior = 3986;
    @StyleableRes
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 3987;
    @StyleableRes
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 3988;
    @StyleableRes
    public static final int CoordinatorLayout_Layout_layout_keyline = 3989;
    /**
     * Compare MaterialComponentsTheme_bottomSheetDialogTheme further down. The attribute part of
     * the name is the same, but the value is 4121 instead of 3990. The prefix is part of the
     * identity, so the constant has to be picked by its full name.
     */
    @StyleableRes
    public static final int DesignTheme_bottomSheetDialogTheme = 3990;
    @StyleableRes
    public static final int DesignTheme_bottomSheetStyle = 3991;
    @StyleableRes
    public static final int DrawerArrowToggle_arrowHeadLength = 3992;
    @StyleableRes
    public static final int DrawerArrowToggle_arrowShaftLength = 3993;
    @StyleableRes
    public static final int DrawerArrowToggle_barLength = 3994;
    @StyleableRes
    public static final int DrawerArrowToggle_color = 3995;
    @StyleableRes
    public static final int DrawerArrowToggle_drawableSize = 3996;
    @StyleableRes
    public static final int DrawerArrowToggle_gapBetweenBars = 3997;
    @StyleableRes
    public static final int DrawerArrowToggle_spinBars = 3998;
    @StyleableRes
    public static final int DrawerArrowToggle_thickness = 3999;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_divider = 4000;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_dividerHeight = 4001;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_dividerHorizontal = 4002;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_dividerHorizontalHeight = 4003;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_dividerVertical = 4004;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_dividerVerticalHeight = 4005;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_footerDividersEnabled = 4006;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_headerDividersEnabled = 4007;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_isEmptyViewKeepShowHeadOrFooter = 4008;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_isNotShowGridEndDivider = 4009;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_isReverseLayout = 4010;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_isShowBottomDivider = 4011;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_isShowTopDivider = 4012;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_itemViewBothSidesMargin = 4013;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_layoutManager = 4014;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_layoutManagerOrientation = 4015;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_loadmore_color = 4016;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_spanCount = 4017;
    @StyleableRes
    public static final int FamiliarRecyclerView_frv_topPadding = 4018;
    /**
     * backgroundTint and rippleColor also appear under MaterialButton, with different numbers.
     * Here they are 4019 and 4029; there they are 4107 and 4116.
     */
    @StyleableRes
    public static final int FloatingActionButton_backgroundTint = 4019;
    @StyleableRes
    public static final int FloatingActionButton_backgroundTintMode = 4020;
    @StyleableRes
    public static final int FloatingActionButton_borderWidth = 4021;
    @StyleableRes
    public static final int FloatingActionButton_elevation = 4022;
    @StyleableRes
    public static final int FloatingActionButton_fabCustomSize = 4023;
    @StyleableRes
    public static final int FloatingActionButton_fabSize = 4024;
    @StyleableRes
    public static final int FloatingActionButton_hideMotionSpec = 4025;
    @StyleableRes
    public static final int FloatingActionButton_hoveredFocusedTranslationZ = 4026;
    @StyleableRes
    public static final int FloatingActionButton_maxImageSize = 4027;
    @StyleableRes
    public static final int FloatingActionButton_pressedTranslationZ = 4028;
    @StyleableRes
    public static final int FloatingActionButton_rippleColor = 4029;
    @StyleableRes
    public static final int FloatingActionButton_showMotionSpec = 4030;
    @StyleableRes
    public static final int FloatingActionButton_useCompatPadding = 4031;

    @StyleableRes
    public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 4032;
    @StyleableRes
    public static final int FlowLayout_itemSpacing = 4033;
    @StyleableRes
    public static final int FlowLayout_lineSpacing = 4034;

    @StyleableRes
    public static final int FontFamily_fontProviderAuthority = 4035;
    @StyleableRes
    public static final int FontFamily_fontProviderCerts = 4036;
    @StyleableRes
    public static final int FontFamily_fontProviderFetchStrategy = 4037;
    @StyleableRes
    public static final int FontFamily_fontProviderFetchTimeout = 4038;
    @StyleableRes
    public static final int FontFamily_fontProviderPackage = 4039;
    @StyleableRes
    public static final int FontFamily_fontProviderQuery = 4040;

    /**
     * The android_ and unprefixed forms of the same attribute are separate constants with separate
     * values. For example, android_font is 4041 and font is 4046, and android_ttcIndex is 4045
     * while ttcIndex is 4050.
     */
    @StyleableRes
    public static final int FontFamilyFont_android_font = 4041;
    @StyleableRes
    public static final int FontFamilyFont_android_fontStyle = 4042;
    @StyleableRes
    public static final int FontFamilyFont_android_fontVariationSettings = 4043;
    @StyleableRes
    public static final int FontFamilyFont_android_fontWeight = 4044;
    @StyleableRes
    public static final int FontFamilyFont_android_ttcIndex = 4045;
    @StyleableRes
    public static final int FontFamilyFont_font = 4046;
    @StyleableRes
    public static final int FontFamilyFont_fontStyle = 4047;
    @StyleableRes
    public static final int FontFamilyFont_fontVariationSettings = 4048;
    @StyleableRes
    public static final int FontFamilyFont_fontWeight = 4049;
    @StyleableRes
    public static final int FontFamilyFont_ttcIndex = 4050;
    @StyleableRes
    public static final int ForegroundLinearLayout_android_foreground = 4051;
    @StyleableRes
    public static final int ForegroundLinearLayout_android_foregroundGravity = 4052;
    @StyleableRes
    public static final int ForegroundLinearLayout_foregroundInsidePadding = 4053;
    /**
     * The blank line below does not detach the annotation. It still applies to the next
     * declaration, GradientColor_android_centerColor at 4054.
     */
    @StyleableRes

    public static final int GradientColor_android_centerColor = 4054;
    @StyleableRes
    public static final int GradientColor_android_centerX = 4055;
    @StyleableRes
    public static final int GradientColor_android_centerY = 4056;
    @StyleableRes
    public static final int GradientColor_android_endColor = 4057;
    @StyleableRes
    public static final int GradientColor_android_endX = 4058;
    @StyleableRes
    public static final int GradientColor_android_endY = 4059;
    @StyleableRes
    public static final int GradientColor_android_gradientRadius = 4060;
    @StyleableRes
    public static final int GradientColor_android_startColor = 4061;
    @StyleableRes
    public static final int GradientColor_android_startX = 4062;
    @StyleableRes
    public static final int GradientColor_android_startY = 4063;
    @StyleableRes
    public static final int GradientColor_android_tileMode = 4064;
    @StyleableRes
    public static final int GradientColor_android_type = 4065;

    @StyleableRes
    public static final int GradientColorItem_android_color = 4066;
    @StyleableRes
    public static final int GradientColorItem_android_offset = 4067;
    @StyleableRes
    public static final int HeartLayout_animLength = 4068;
    @StyleableRes
    public static final int HeartLayout_animLengthRand = 4069;
    @StyleableRes
    public static final int HeartLayout_anim_duration = 4070;
    @StyleableRes
    public static final int HeartLayout_bezierFactor = 4071;
    @StyleableRes
    public static final int HeartLayout_heart_height = 4072;
    @StyleableRes
    public static final int HeartLayout_heart_width = 4073;
    @StyleableRes
    public static final int HeartLayout_initX = 4074;
    @StyleableRes
    public static final int HeartLayout_initY = 4075;
    @StyleableRes
    public static final int HeartLayout_xPointFactor = 4076;
    @StyleableRes
    public static final int HeartLayout_xRand = 4077;
    /**
     * strokeWidth appears under three prefixes, each with its own number: 4079 here, 4118 for
     * MaterialButton, and 4120 for MaterialCardView.
     */
    @StyleableRes
    public static final int IOSSwitchView_isOn = 4078;
    @StyleableRes
    public static final int IOSSwitchView_strokeWidth = 4079;
    @StyleableRes
    public static final int IOSSwitchView_thumbTintColor = 4080;
    @StyleableRes
    public static final int IOSSwitchView_tintColor = 4081;
    /**
     * This prefix has a single constant, 4082. The next prefix begins at 4083.
     */
    @StyleableRes
    public static final int LinearConstraintLayout_android_orientation = 4082;
    @StyleableRes
    public static final int LinearLayoutCompat_android_baselineAligned = 4083;
    @StyleableRes
    public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 4084;
    @StyleableRes
    public static final int LinearLayoutCompat_android_gravity = 4085;
    @StyleableRes
    public static final int LinearLayoutCompat_android_orientation = 4086;
    @StyleableRes
    public static final int LinearLayoutCompat_android_weightSum = 4087;
    @StyleableRes
    public static final int LinearLayoutCompat_divider = 4088;
    @StyleableRes
    public static final int LinearLayoutCompat_dividerPadding = 4089;
    @StyleableRes
    public static final int LinearLayoutCompat_measureWithLargestChild = 4090;
    @StyleableRes
    public static final int LinearLayoutCompat_showDividers = 4091;

    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_gravity = 4092;
    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_height = 4093;
    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_weight = 4094;
    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_width = 4095;
    @StyleableRes
    public static final int ListPopupWindow_android_dropDownHorizontalOffset = 4096;
    @StyleableRes
    public static final int ListPopupWindow_android_dropDownVerticalOffset = 4097;
    @StyleableRes
    public static final int LoadingView_animation_speed = 4098;
    @StyleableRes
    public static final int LoadingView_left_ball_color = 4099;
    @StyleableRes
    public static final int LoadingView_need_animation = 4100;
    @StyleableRes
    public static final int LoadingView_radius = 4101;
    @StyleableRes
    public static final int LoadingView_right_ball_color = 4102;
    @StyleableRes
    public static final int MaterialButton_android_insetBottom = 4103;
    @StyleableRes
    public static final int MaterialButton_android_insetLeft = 4104;
    @StyleableRes
    public static final int MaterialButton_android_insetRight = 4105;
    @StyleableRes
    public static final int MaterialButton_android_insetTop = 4106;
    @StyleableRes
    public static final int MaterialButton_backgroundTint = 4107;
    @StyleableRes
    public static final int MaterialButton_backgroundTintMode = 4108;
    @StyleableRes
    public static final int MaterialButton_cornerRadius = 4109;
    @StyleableRes
    public static final int MaterialButton_icon = 4110;
    @StyleableRes
    public static final int MaterialButton_iconGravity = 4111;
    @StyleableRes
    public static final int MaterialButton_iconPadding = 4112;
    @StyleableRes
    public static final int MaterialButton_iconSize = 4113;
    @StyleableRes
    public static final int MaterialButton_iconTint = 4114;
    @StyleableRes
    public static final int MaterialButton_iconTintMode = 4115;
    @StyleableRes
    public static final int MaterialButton_rippleColor = 4116;
    @StyleableRes
    public static final int MaterialButton_strokeColor = 4117;
    @StyleableRes
    public static final int MaterialButton_strokeWidth = 4118;
    /**
     * strokeColor and strokeWidth here come directly after MaterialButton's pair of the same
     * names. MaterialButton uses 4117 and 4118, while these are 4119 and 4120, so the names alone
     * do not tell the two apart.
     */
    @StyleableRes
    public static final int MaterialCardView_strokeColor = 4119;
    @StyleableRes
    public static final int MaterialCardView_strokeWidth = 4120;
    @StyleableRes
    public static final int MaterialComponentsTheme_bottomSheetDialogTheme = 4121;
    @StyleableRes
    public static final int MaterialComponentsTheme_bottomSheetStyle = 4122;
    @StyleableRes
    public static final int MaterialComponentsTheme_chipGroupStyle = 4123;
    @StyleableRes
    public static final int MaterialComponentsTheme_chipStandaloneStyle = 4124;
    @StyleableRes
    public static final int MaterialComponentsTheme_chipStyle = 4125;
    @StyleableRes
    public static final int MaterialComponentsTheme_colorAccent = 4126;
    @StyleableRes
    public static final int MaterialComponentsTheme_colorBackgroundFloating = 4127;
    @StyleableRes
    public static final int MaterialComponentsTheme_colorPrimary = 4128;
    @StyleableRes
    public static final int MaterialComponentsTheme_colorPrimaryDark = 4129;
    @StyleableRes
    public static final int MaterialComponentsTheme_colorSecondary = 4130;
    @StyleableRes
    public static final int MaterialComponentsTheme_editTextStyle = 4131;
    @StyleableRes
    public static final int MaterialComponentsTheme_floatingActionButtonStyle = 4132;
    @StyleableRes
    public static final int MaterialComponentsTheme_materialButtonStyle = 4133;
    @StyleableRes
    public static final int MaterialComponentsTheme_materialCardViewStyle = 4134;
    @StyleableRes
    public static final int MaterialComponentsTheme_navigationViewStyle = 4135;
    @StyleableRes
    public static final int MaterialComponentsTheme_scrimBackground = 4136;
    @StyleableRes
    public static final int MaterialComponentsTheme_snackbarButtonStyle = 4137;
    @StyleableRes
    public static final int MaterialComponentsTheme_tabStyle = 4138;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceBody1 = 4139;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceBody2 = 4140;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceButton = 4141;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceCaption = 4142;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceHeadline1 = 4143;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceHeadline2 = 4144;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceHeadline3 = 4145;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceHeadline4 = 4146;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceHeadline5 = 4147;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceHeadline6 = 4148;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceOverline = 4149;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceSubtitle1 = 4150;
    @StyleableRes
    public static final int MaterialComponentsTheme_textAppearanceSubtitle2 = 4151;
    @StyleableRes
    public static final int MaterialComponentsTheme_textInputStyle = 4152;
    /**
     * The five mh names and the five srl names below them follow the same order but are distinct
     * values. The mh run covers 4153 to 4157 and the srl run covers 4158 to 4162.
     */
    @StyleableRes
    public static final int MaterialHeader_mhPrimaryColor = 4153;
    @StyleableRes
    public static final int MaterialHeader_mhScrollableWhenRefreshing = 4154;
    @StyleableRes
    public static final int MaterialHeader_mhShadowColor = 4155;
    @StyleableRes
    public static final int MaterialHeader_mhShadowRadius = 4156;
    @StyleableRes
    public static final int MaterialHeader_mhShowBezierWave = 4157;
    @StyleableRes
    public static final int MaterialHeader_srlPrimaryColor = 4158;
    @StyleableRes
    public static final int MaterialHeader_srlScrollableWhenRefreshing = 4159;
    @StyleableRes
    public static final int MaterialHeader_srlShadowColor = 4160;
    @StyleableRes
    public static final int MaterialHeader_srlShadowRadius = 4161;
    @StyleableRes
    public static final int MaterialHeader_srlShowBezierWave = 4162;
    /**
     * MenuGroup and MenuItem share several attribute names with different values. For example,
     * android_enabled is 4164 in MenuGroup and 4176 in MenuItem, and android_id is 4165 versus
     * 4178.
     */
    @StyleableRes
    public static final int MenuGroup_android_checkableBehavior = 4163;
    @StyleableRes
    public static final int MenuGroup_android_enabled = 4164;
    @StyleableRes
    public static final int MenuGroup_android_id = 4165;
    @StyleableRes
    public static final int MenuGroup_android_menuCategory = 4166;
    @StyleableRes
    public static final int MenuGroup_android_orderInCategory = 4167;
    @StyleableRes
    public static final int MenuGroup_android_visible = 4168;
    @StyleableRes
    public static final int MenuItem_actionLayout = 4169;
    @StyleableRes
    public static final int MenuItem_actionProviderClass = 4170;
    @StyleableRes
    public static final int MenuItem_actionViewClass = 4171;
    @StyleableRes
    public static final int MenuItem_alphabeticModifiers = 4172;
    @StyleableRes
    public static final int MenuItem_android_alphabeticShortcut = 4173;
    @StyleableRes
    public static final int MenuItem_android_checkable = 4174;
    @StyleableRes
    public static final int MenuItem_android_checked = 4175;
    @StyleableRes
    public static final int MenuItem_android_enabled = 4176;
    @StyleableRes
    public static final int MenuItem_android_icon = 4177;
    @StyleableRes
    public static final int MenuItem_android_id = 4178;
    @StyleableRes
    public static final int MenuItem_android_menuCategory = 4179;
    @StyleableRes
    public static final int MenuItem_android_numericShortcut = 4180;
    @StyleableRes
    public static final int MenuItem_android_onClick = 4181;
    @StyleableRes
    public static final int MenuItem_android_orderInCategory = 4182;
    @StyleableRes
    public static final int MenuItem_android_title = 4183;
    @StyleableRes
    public static final int MenuItem_android_titleCondensed = 4184;
    @StyleableRes
    public static final int MenuItem_android_visible = 4185;
    @StyleableRes
    public static final int MenuItem_contentDescription = 4186;
    @StyleableRes
    public static final int MenuItem_iconTint = 4187;
    @StyleableRes
    public static final int MenuItem_iconTintMode = 4188;
    @StyleableRes
    public static final int MenuItem_numericModifiers = 4189;
    @StyleableRes
    public static final int MenuItem_showAsAction = 4190;
    @StyleableRes
    public static final int MenuItem_tooltipText = 4191;
    @StyleableRes
    public static final int MenuView_android_headerBackground = 4192;
    @StyleableRes
    public static final int MenuView_android_horizontalDivider = 4193;
    @StyleableRes
    public static final int MenuView_android_itemBackground = 4194;
    @StyleableRes
    public static final int MenuView_android_itemIconDisabledAlpha = 4195;
    @StyleableRes
    public static final int MenuView_android_itemTextAppearance = 4196;
    @StyleableRes
    public static final int MenuView_android_verticalDivider = 4197;
    @StyleableRes
    public static final int MenuView_android_windowAnimationStyle = 4198;
    @StyleableRes
    public static final int MenuView_preserveIconSpacing = 4199;
    @StyleableRes
    public static final int MenuView_subMenuArrow = 4200;
    /**
     * Both NavigationView_elevation at 4204 and FloatingActionButton_elevation at 4022 exist. The
     * prefix decides which one applies.
     */
    @StyleableRes
    public static final int NavigationView_android_background = 4201;
    @StyleableRes
    public static final int NavigationView_android_fitsSystemWindows = 4202;
    @StyleableRes
    public static final int NavigationView_android_maxWidth = 4203;
    @StyleableRes
    public static final int NavigationView_elevation = 4204;
    @StyleableRes
    public static final int NavigationView_headerLayout = 4205;
    @StyleableRes
    public static final int NavigationView_itemBackground = 4206;
    @StyleableRes
    public static final int NavigationView_itemHorizontalPadding = 4207;
    @StyleableRes
    public static final int NavigationView_itemIconPadding = 4208;
    @StyleableRes
    public static final int NavigationView_itemIconTint = 4209;
    @StyleableRes
    public static final int NavigationView_itemTextAppearance = 4210;
    @StyleableRes
    public static final int NavigationView_itemTextColor = 4211;
    @StyleableRes
    public static final int NavigationView_menu = 4212;
    @StyleableRes
    public static final int PopupWindow_android_popupAnimationStyle = 4213;
    @StyleableRes
    public static final int PopupWindow_android_popupBackground = 4214;
    @StyleableRes
    public static final int PopupWindow_overlapAnchor = 4215;
    /**
     * This is a prefix with only one constant, 4216.
     */
    @StyleableRes
    public static final int PopupWindowBackgroundState_state_above_anchor = 4216;

    @StyleableRes
    public static final int RecycleListView_paddingBottomNoButtons = 4217;
    @StyleableRes
    public static final int RecycleListView_paddingTopNoTitle = 4218;
    /**
     * This is the last and highest value in the class, 4219. Any constant added after it would
     * continue the sequence at 4220 to keep the values gapless and distinct.
     */
    @StyleableRes
    public static final int RecyclerView_android_descendantFocusability = 4219;
  }
}
