package com.bratevo.net;

import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * Every field is a static final int set to a literal, so each is a compile-time constant. That
 * lets the values appear in annotation arguments and switch case labels. Java also inlines them
 * into every class that reads them, so any class compiled against an old value keeps that old
 * value until it is recompiled.
 */
public final class R2 {

	/**
	 * Styleable constants in this class run from 4220 to 4445, and each value is used only once.
	 * Fields are declared in ASCII name order, but their values do not always follow that order,
	 * so code must use the names and never count positions in this list.
	 */
	public static final class styleable {
		@StyleableRes
		public static final int RecyclerView_android_orientation = 4220;
		@StyleableRes
		public static final int RecyclerView_fastScrollEnabled = 4221;
		@StyleableRes
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4222;
		@StyleableRes
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4223;
		@StyleableRes
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 4224;
		@StyleableRes
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 4225;
		@StyleableRes
		public static final int RecyclerView_layoutManager = 4226;
		@StyleableRes
		public static final int RecyclerView_reverseLayout = 4227;
		@StyleableRes
		public static final int RecyclerView_spanCount = 4228;
		@StyleableRes
		public static final int RecyclerView_stackFromEnd = 4229;
		@StyleableRes
		public static final int ScrimInsetsFrameLayout_insetForeground = 4230;
		@StyleableRes
		public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 4231;
		@StyleableRes
		public static final int SearchView_android_focusable = 4232;
		@StyleableRes
		public static final int SearchView_android_imeOptions = 4233;
		@StyleableRes
		public static final int SearchView_android_inputType = 4234;
		@StyleableRes
		public static final int SearchView_android_maxWidth = 4235;
		@StyleableRes
		public static final int SearchView_closeIcon = 4236;
		@StyleableRes
		public static final int SearchView_commitIcon = 4237;
		@StyleableRes
		public static final int SearchView_defaultQueryHint = 4238;
		@StyleableRes
		public static final int SearchView_goIcon = 4239;
		@StyleableRes
		public static final int SearchView_iconifiedByDefault = 4240;
		@StyleableRes
		public static final int SearchView_layout = 4241;
		@StyleableRes
		public static final int SearchView_queryBackground = 4242;
		@StyleableRes
		public static final int SearchView_queryHint = 4243;
		@StyleableRes
		public static final int SearchView_searchHintIcon = 4244;
		@StyleableRes
		public static final int SearchView_searchIcon = 4245;
		@StyleableRes
		public static final int SearchView_submitBackground = 4246;
		@StyleableRes
		public static final int SearchView_suggestionRowLayout = 4247;
		@StyleableRes
		public static final int SearchView_voiceIcon = 4248;
		@StyleableRes
		public static final int ShapeConstrainLayout_scl_radius = 4249;
		@StyleableRes
		public static final int ShapeConstrainLayout_scl_scale_height = 4250;
		@StyleableRes
		public static final int ShapeConstrainLayout_scl_scale_width = 4251;
		@StyleableRes
		public static final int ShapeConstrainLayout_scl_solid = 4252;
		@StyleableRes
		public static final int ShapeConstrainLayout_scl_stroke_color = 4253;
		@StyleableRes
		public static final int ShapeConstrainLayout_scl_stroke_width = 4254;
		/**
		 * The two SmartRefreshLayout_Layout entries are declared before the other
		 * SmartRefreshLayout entries, because an uppercase 'L' sorts before lowercase letters in
		 * ASCII. Their values, 4292 and 4293, come after srlReboundDuration at 4291. Code that
		 * assumes the first SmartRefreshLayout field holds the smallest value of the group would
		 * get the wrong one.
		 */
		@StyleableRes
		public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 4292;
		@StyleableRes
		public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 4293;
		/**
		 * The SmartRefreshLayout group without the _Layout part runs from 4255 to 4291 in a single
		 * block. It starts right after ShapeConstrainLayout_scl_stroke_width at 4254.
		 */
		@StyleableRes
		public static final int SmartRefreshLayout_android_clipChildren = 4255;
		@StyleableRes
		public static final int SmartRefreshLayout_android_clipToPadding = 4256;
		@StyleableRes
		public static final int SmartRefreshLayout_srlAccentColor = 4257;
		@StyleableRes
		public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 4258;
		@StyleableRes
		public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 4259;
		@StyleableRes
		public static final int SmartRefreshLayout_srlDragRate = 4260;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 4261;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 4262;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 4263;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 4264;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 4265;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 4266;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 4267;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableLoadMore = 4268;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 4269;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableNestedScrolling = 4270;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 4271;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 4272;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 4273;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnablePureScrollMode = 4274;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableRefresh = 4275;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 4276;
		@StyleableRes
		public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 4277;
		@StyleableRes
		public static final int SmartRefreshLayout_srlFixedFooterViewId = 4278;
		@StyleableRes
		public static final int SmartRefreshLayout_srlFixedHeaderViewId = 4279;
		@StyleableRes
		public static final int SmartRefreshLayout_srlFooterHeight = 4280;
		@StyleableRes
		public static final int SmartRefreshLayout_srlFooterInsetStart = 4281;
		@StyleableRes
		public static final int SmartRefreshLayout_srlFooterMaxDragRate = 4282;
		@StyleableRes
		public static final int SmartRefreshLayout_srlFooterTranslationViewId = 4283;
		@StyleableRes
		public static final int SmartRefreshLayout_srlFooterTriggerRate = 4284;
		@StyleableRes
		public static final int SmartRefreshLayout_srlHeaderHeight = 4285;
		@StyleableRes
		public static final int SmartRefreshLayout_srlHeaderInsetStart = 4286;
		@StyleableRes
		public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 4287;
		@StyleableRes
		public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 4288;
		@StyleableRes
		public static final int SmartRefreshLayout_srlHeaderTriggerRate = 4289;
		@StyleableRes
		public static final int SmartRefreshLayout_srlPrimaryColor = 4290;
		@StyleableRes
		public static final int SmartRefreshLayout_srlReboundDuration = 4291;
		/**
		 * Numbering is back in step with declaration order from here on. Snackbar starts at 4294,
		 * right after the two SmartRefreshLayout_Layout values.
		 */
		@StyleableRes
		public static final int Snackbar_snackbarButtonStyle = 4294;
		@StyleableRes
		public static final int Snackbar_snackbarStyle = 4295;
		@StyleableRes
		public static final int SnackbarLayout_android_maxWidth = 4296;
		@StyleableRes
		public static final int SnackbarLayout_elevation = 4297;
		@StyleableRes
		public static final int SnackbarLayout_maxActionInlineWidth = 4298;
		@StyleableRes
		public static final int Spinner_android_dropDownWidth = 4299;
		@StyleableRes
		public static final int Spinner_android_entries = 4300;
		@StyleableRes
		public static final int Spinner_android_popupBackground = 4301;
		@StyleableRes
		public static final int Spinner_android_prompt = 4302;
		@StyleableRes
		public static final int Spinner_popupTheme = 4303;
		@StyleableRes
		public static final int StateListDrawable_android_constantSize = 4304;
		@StyleableRes
		public static final int StateListDrawable_android_dither = 4305;
		@StyleableRes
		public static final int StateListDrawable_android_enterFadeDuration = 4306;
		@StyleableRes
		public static final int StateListDrawable_android_exitFadeDuration = 4307;
		@StyleableRes
		public static final int StateListDrawable_android_variablePadding = 4308;
		@StyleableRes
		public static final int StateListDrawable_android_visible = 4309;
		@StyleableRes
		public static final int StateListDrawableItem_android_drawable = 4310;
		/**
		 * The SwipeBackLayout entries run from 4311 to 4315 with no gaps. A new attribute in this
		 * group would shift every later value by one, which is why callers that inline these
		 * constants must be recompiled with them.
		 */
		@StyleableRes
		public static final int SwipeBackLayout_edge_flag = 4311;
		@StyleableRes
		public static final int SwipeBackLayout_edge_size = 4312;
		@StyleableRes
		public static final int SwipeBackLayout_shadow_bottom = 4313;
		@StyleableRes
		public static final int SwipeBackLayout_shadow_left = 4314;
		@StyleableRes
		public static final int SwipeBackLayout_shadow_right = 4315;
		@StyleableRes
		public static final int SwitchCompat_android_textOff = 4316;
		@StyleableRes
		public static final int SwitchCompat_android_textOn = 4317;
		@StyleableRes
		public static final int SwitchCompat_android_thumb = 4318;
		@StyleableRes
		public static final int SwitchCompat_showText = 4319;
		@StyleableRes
		public static final int SwitchCompat_splitTrack = 4320;
		@StyleableRes
		public static final int SwitchCompat_switchMinWidth = 4321;
		@StyleableRes
		public static final int SwitchCompat_switchPadding = 4322;
		@StyleableRes
		public static final int SwitchCompat_switchTextAppearance = 4323;
		@StyleableRes
		public static final int SwitchCompat_thumbTextPadding = 4324;
		@StyleableRes
		public static final int SwitchCompat_thumbTint = 4325;
		@StyleableRes
		public static final int SwitchCompat_thumbTintMode = 4326;
		@StyleableRes
		public static final int SwitchCompat_track = 4327;
		@StyleableRes
		public static final int SwitchCompat_trackTint = 4328;
		@StyleableRes
		public static final int SwitchCompat_trackTintMode = 4329;
		@StyleableRes
		public static final int TabItem_android_icon = 4330;
		@StyleableRes
		public static final int TabItem_android_layout = 4331;
		@StyleableRes
		public static final int TabItem_android_text = 4332;
		@StyleableRes
		public static final int TabLayout_tabBackground = 4333;
		@StyleableRes
		public static final int TabLayout_tabContentStart = 4334;
		@StyleableRes
		public static final int TabLayout_tabGravity = 4335;
		@StyleableRes
		public static final int TabLayout_tabIconTint = 4336;
		@StyleableRes
		public static final int TabLayout_tabIconTintMode = 4337;
		@StyleableRes
		public static final int TabLayout_tabIndicator = 4338;
		@StyleableRes
		public static final int TabLayout_tabIndicatorAnimationDuration = 4339;
		@StyleableRes
		public static final int TabLayout_tabIndicatorColor = 4340;
		@StyleableRes
		public static final int TabLayout_tabIndicatorFullWidth = 4341;
		@StyleableRes
		public static final int TabLayout_tabIndicatorGravity = 4342;
		@StyleableRes
		public static final int TabLayout_tabIndicatorHeight = 4343;
		@StyleableRes
		public static final int TabLayout_tabInlineLabel = 4344;
		@StyleableRes
		public static final int TabLayout_tabMaxWidth = 4345;
		@StyleableRes
		public static final int TabLayout_tabMinWidth = 4346;
		@StyleableRes
		public static final int TabLayout_tabMode = 4347;
		@StyleableRes
		public static final int TabLayout_tabPadding = 4348;
		@StyleableRes
		public static final int TabLayout_tabPaddingBottom = 4349;
		@StyleableRes
		public static final int TabLayout_tabPaddingEnd = 4350;
		@StyleableRes
		public static final int TabLayout_tabPaddingStart = 4351;
		@StyleableRes
		public static final int TabLayout_tabPaddingTop = 4352;
		@StyleableRes
		public static final int TabLayout_tabRippleColor = 4353;
		@StyleableRes
		public static final int TabLayout_tabSelectedTextColor = 4354;
		@StyleableRes
		public static final int TabLayout_tabTextAppearance = 4355;
		@StyleableRes
		public static final int TabLayout_tabTextColor = 4356;
		@StyleableRes
		public static final int TabLayout_tabUnboundedRipple = 4357;
		/**
		 * TextAppearance has two separate font family constants, android_fontFamily at 4358 and
		 * fontFamily at 4370. They are distinct fields with distinct values, and picking one in
		 * place of the other refers to a different attribute.
		 */
		@StyleableRes
		public static final int TextAppearance_android_fontFamily = 4358;
		@StyleableRes
		public static final int TextAppearance_android_shadowColor = 4359;
		@StyleableRes
		public static final int TextAppearance_android_shadowDx = 4360;
		@StyleableRes
		public static final int TextAppearance_android_shadowDy = 4361;
		@StyleableRes
		public static final int TextAppearance_android_shadowRadius = 4362;
		@StyleableRes
		public static final int TextAppearance_android_textColor = 4363;
		@StyleableRes
		public static final int TextAppearance_android_textColorHint = 4364;
		@StyleableRes
		public static final int TextAppearance_android_textColorLink = 4365;
		@StyleableRes
		public static final int TextAppearance_android_textFontWeight = 4366;
		@StyleableRes
		public static final int TextAppearance_android_textSize = 4367;
		@StyleableRes
		public static final int TextAppearance_android_textStyle = 4368;
		@StyleableRes
		public static final int TextAppearance_android_typeface = 4369;
		@StyleableRes
		public static final int TextAppearance_fontFamily = 4370;
		@StyleableRes
		public static final int TextAppearance_fontVariationSettings = 4371;
		@StyleableRes
		public static final int TextAppearance_textAllCaps = 4372;
		@StyleableRes
		public static final int TextAppearance_textLocale = 4373;
		@StyleableRes
		public static final int TextInputLayout_android_hint = 4374;
		@StyleableRes
		public static final int TextInputLayout_android_textColorHint = 4375;
		@StyleableRes
		public static final int TextInputLayout_boxBackgroundColor = 4376;
		@StyleableRes
		public static final int TextInputLayout_boxBackgroundMode = 4377;
		@StyleableRes
		public static final int TextInputLayout_boxCollapsedPaddingTop = 4378;
		@StyleableRes
		public static final int TextInputLayout_boxCornerRadiusBottomEnd = 4379;
		@StyleableRes
		public static final int TextInputLayout_boxCornerRadiusBottomStart = 4380;
		@StyleableRes
		public static final int TextInputLayout_boxCornerRadiusTopEnd = 4381;
		@StyleableRes
		public static final int TextInputLayout_boxCornerRadiusTopStart = 4382;
		@StyleableRes
		public static final int TextInputLayout_boxStrokeColor = 4383;
		@StyleableRes
		public static final int TextInputLayout_boxStrokeWidth = 4384;
		@StyleableRes
		public static final int TextInputLayout_counterEnabled = 4385;
		@StyleableRes
		public static final int TextInputLayout_counterMaxLength = 4386;
		@StyleableRes
		public static final int TextInputLayout_counterOverflowTextAppearance = 4387;
		@StyleableRes
		public static final int TextInputLayout_counterTextAppearance = 4388;
		@StyleableRes
		public static final int TextInputLayout_errorEnabled = 4389;
		@StyleableRes
		public static final int TextInputLayout_errorTextAppearance = 4390;
		@StyleableRes
		public static final int TextInputLayout_helperText = 4391;
		@StyleableRes
		public static final int TextInputLayout_helperTextEnabled = 4392;
		@StyleableRes
		public static final int TextInputLayout_helperTextTextAppearance = 4393;
		@StyleableRes
		public static final int TextInputLayout_hintAnimationEnabled = 4394;
		@StyleableRes
		public static final int TextInputLayout_hintEnabled = 4395;
		@StyleableRes
		public static final int TextInputLayout_hintTextAppearance = 4396;
		@StyleableRes
		public static final int TextInputLayout_passwordToggleContentDescription = 4397;
		@StyleableRes
		public static final int TextInputLayout_passwordToggleDrawable = 4398;
		@StyleableRes
		public static final int TextInputLayout_passwordToggleEnabled = 4399;
		@StyleableRes
		public static final int TextInputLayout_passwordToggleTint = 4400;
		@StyleableRes
		public static final int TextInputLayout_passwordToggleTintMode = 4401;
		/**
		 * ThemeEnforcement_android_textAppearance at 4402 and TextAppearance_android_* entries are
		 * separate constants. Sharing part of a name does not mean sharing a value.
		 */
		@StyleableRes
		public static final int ThemeEnforcement_android_textAppearance = 4402;
		@StyleableRes
		public static final int ThemeEnforcement_enforceMaterialTheme = 4403;
		@StyleableRes
		public static final int ThemeEnforcement_enforceTextAppearance = 4404;
		@StyleableRes
		public static final int Toolbar_android_gravity = 4405;
		@StyleableRes
		public static final int Toolbar_android_minHeight = 4406;
		@StyleableRes
		public static final int Toolbar_buttonGravity = 4407;
		@StyleableRes
		public static final int Toolbar_collapseContentDescription = 4408;
		@StyleableRes
		public static final int Toolbar_collapseIcon = 4409;
		@StyleableRes
		public static final int Toolbar_contentInsetEnd = 4410;
		@StyleableRes
		public static final int Toolbar_contentInsetEndWithActions = 4411;
		@StyleableRes
		public static final int Toolbar_contentInsetLeft = 4412;
		@StyleableRes
		public static final int Toolbar_contentInsetRight = 4413;
		@StyleableRes
		public static final int Toolbar_contentInsetStart = 4414;
		@StyleableRes
		public static final int Toolbar_contentInsetStartWithNavigation = 4415;
		@StyleableRes
		public static final int Toolbar_logo = 4416;
		@StyleableRes
		public static final int Toolbar_logoDescription = 4417;
		@StyleableRes
		public static final int Toolbar_maxButtonHeight = 4418;
		@StyleableRes
		public static final int Toolbar_menu = 4419;
		@StyleableRes
		public static final int Toolbar_navigationContentDescription = 4420;
		@StyleableRes
		public static final int Toolbar_navigationIcon = 4421;
		@StyleableRes
		public static final int Toolbar_popupTheme = 4422;
		@StyleableRes
		public static final int Toolbar_subtitle = 4423;
		@StyleableRes
		public static final int Toolbar_subtitleTextAppearance = 4424;
		@StyleableRes
		public static final int Toolbar_subtitleTextColor = 4425;
		@StyleableRes
		public static final int Toolbar_title = 4426;
		@StyleableRes
		public static final int Toolbar_titleMargin = 4427;
		@StyleableRes
		public static final int Toolbar_titleMarginBottom = 4428;
		@StyleableRes
		public static final int Toolbar_titleMarginEnd = 4429;
		@StyleableRes
		public static final int Toolbar_titleMarginStart = 4430;
		@StyleableRes
		public static final int Toolbar_titleMarginTop = 4431;
		@StyleableRes
		public static final int Toolbar_titleMargins = 4432;
		@StyleableRes
		public static final int Toolbar_titleTextAppearance = 4433;
		@StyleableRes
		public static final int Toolbar_titleTextColor = 4434;
		/**
		 * View_android_focusable at 4435 and SearchView_android_focusable at 4232 differ. Each
		 * group gets its own constant even when the attribute part of the name matches.
		 */
		@StyleableRes
		public static final int View_android_focusable = 4435;
		@StyleableRes
		public static final int View_android_theme = 4436;
		@StyleableRes
		public static final int View_paddingEnd = 4437;
		@StyleableRes
		public static final int View_paddingStart = 4438;
		@StyleableRes
		public static final int View_theme = 4439;
		@StyleableRes
		public static final int ViewBackgroundHelper_android_background = 4440;
		@StyleableRes
		public static final int ViewBackgroundHelper_backgroundTint = 4441;
		@StyleableRes
		public static final int ViewBackgroundHelper_backgroundTintMode = 4442;
		@StyleableRes
		public static final int ViewStubCompat_android_id = 4443;
		@StyleableRes
		public static final int ViewStubCompat_android_inflatedId = 4444;
		@StyleableRes
		public static final int ViewStubCompat_android_layout = 4445;
	}

	/**
	 * Style constants run from 2902 to 2936, a range apart from the styleable values above, so no
	 * style value equals a styleable value here. As in the styleable class, declaration order is
	 * ASCII name order. An example is AlertDialogStyle at 2902 before AlertDialog_AppCompat at
	 * 2903, since 'S' sorts before '_'.
	 */
	public static final class style {
		@StyleRes
		public static final int AlertDialogStyle = 2902;
		@StyleRes
		public static final int AlertDialog_AppCompat = 2903;
		@StyleRes
		public static final int AlertDialog_AppCompat_Light = 2904;
		@StyleRes
		public static final int Animation_AppCompat_Dialog = 2905;
		@StyleRes
		public static final int Animation_AppCompat_DropDownUp = 2906;
		@StyleRes
		public static final int Animation_AppCompat_Tooltip = 2907;
		@StyleRes
		public static final int Animation_Design_BottomSheetDialog = 2908;
		@StyleRes
		public static final int AppTheme = 2909;
		@StyleRes
		public static final int AppTheme_AppBarOverlay = 2910;
		@StyleRes
		public static final int AppTheme_NoActionBar = 2911;
		@StyleRes
		public static final int Base_AlertDialog_AppCompat = 2912;
		@StyleRes
		public static final int Base_AlertDialog_AppCompat_Light = 2913;
		@StyleRes
		public static final int Base_Animation_AppCompat_Dialog = 2914;
		@StyleRes
		public static final int Base_Animation_AppCompat_DropDownUp = 2915;
		@StyleRes
		public static final int Base_Animation_AppCompat_Tooltip = 2916;
		@StyleRes
		public static final int Base_CardView = 2917;
		/**
		 * Base_DialogWindowTitleBackground_AppCompat at 2918 comes before
		 * Base_DialogWindowTitle_AppCompat at 2919, because 'B' sorts before '_'. Entries that
		 * share a prefix are therefore not grouped by the shorter name.
		 */
		@StyleRes
		public static final int Base_DialogWindowTitleBackground_AppCompat = 2918;
		@StyleRes
		public static final int Base_DialogWindowTitle_AppCompat = 2919;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat = 2920;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Body1 = 2921;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Body2 = 2922;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Button = 2923;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Caption = 2924;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Display1 = 2925;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Display2 = 2926;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Display3 = 2927;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Display4 = 2928;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Headline = 2929;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Inverse = 2930;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Large = 2931;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2932;
		/**
		 * The two Light_Widget_PopupMenu entries, 2933 and 2934, sit between Large_Inverse at 2932
		 * and Medium at 2935, because names are sorted character by character. Their place in the
		 * list follows the 'Li' after 'La' and says nothing about which styles are related.
		 */
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2933;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2934;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Medium = 2935;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2936;
	}
}
