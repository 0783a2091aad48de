package com.bratevo.net;
import androidx.annotation.StyleableRes;

/**
 * Holder class for integer constants. It is final, so it cannot be subclassed, and its members are
 * read statically through the nested class. Because every field is a static final int with a
 * literal initializer, each is a compile-time constant. Code that references one gets the number
 * copied in when that code is compiled. If a value here is changed, classes compiled against the
 * old value keep the old number until they are recompiled.
 */
public final class R2 {
    /**
     * Constants are grouped by name prefix, one prefix per view or layout type. Within this class
     * each constant is one more than the one before it, from 3715 up to 3960. No two fields share
     * a value. A new entry put in the middle would need every later value shifted to keep that
     * run, and users compiled earlier would still hold the old numbers.
     */
    public static final class styleable {
        /**
         * The androidx StyleableRes annotation lets lint check that an int passed where a
         * styleable index is expected comes from a constant marked this way. Dropping the
         * annotation silences that check. It does not change the value.
         */
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 3715;

        @StyleableRes
        public static final int ButtonBarLayout_allowStacking = 3716;

        /**
         * CardView entries run from 3717 to 3729, which is 13 constants. The android_ prefixed
         * names sit before the card and content ones because the entries follow name order, not
         * meaning.
         */
        @StyleableRes
        public static final int CardView_android_minHeight = 3717;

        @StyleableRes
        public static final int CardView_android_minWidth = 3718;

        @StyleableRes
        public static final int CardView_cardBackgroundColor = 3719;

        @StyleableRes
        public static final int CardView_cardCornerRadius = 3720;

        @StyleableRes
        public static final int CardView_cardElevation = 3721;

        @StyleableRes
        public static final int CardView_cardMaxElevation = 3722;

        @StyleableRes
        public static final int CardView_cardPreventCornerOverlap = 3723;

        @StyleableRes
        public static final int CardView_cardUseCompatPadding = 3724;

        @StyleableRes
        public static final int CardView_contentPadding = 3725;

        @StyleableRes
        public static final int CardView_contentPaddingBottom = 3726;

        @StyleableRes
        public static final int CardView_contentPaddingLeft = 3727;

        @StyleableRes
        public static final int CardView_contentPaddingRight = 3728;

        @StyleableRes
        public static final int CardView_contentPaddingTop = 3729;

        /**
         * The Chip block runs from 3730 to 3763, which is 34 constants. Its android_ entries come
         * first in the same way as the CardView block.
         */
        @StyleableRes
        public static final int Chip_android_checkable = 3730;

        @StyleableRes
        public static final int Chip_android_ellipsize = 3731;

        @StyleableRes
        public static final int Chip_android_maxWidth = 3732;

        @StyleableRes
        public static final int Chip_android_text = 3733;

        @StyleableRes
        public static final int Chip_android_textAppearance = 3734;

        @StyleableRes
        public static final int Chip_checkedIcon = 3735;

        @StyleableRes
        public static final int Chip_checkedIconEnabled = 3736;

        @StyleableRes
        public static final int Chip_checkedIconVisible = 3737;

        @StyleableRes
        public static final int Chip_chipBackgroundColor = 3738;

        @StyleableRes
        public static final int Chip_chipCornerRadius = 3739;

        @StyleableRes
        public static final int Chip_chipEndPadding = 3740;

        @StyleableRes
        public static final int Chip_chipIcon = 3741;

        @StyleableRes
        public static final int Chip_chipIconEnabled = 3742;

        @StyleableRes
        public static final int Chip_chipIconSize = 3743;

        @StyleableRes
        public static final int Chip_chipIconTint = 3744;

        @StyleableRes
        public static final int Chip_chipIconVisible = 3745;

        @StyleableRes
        public static final int Chip_chipMinHeight = 3746;

        @StyleableRes
        public static final int Chip_chipStartPadding = 3747;

        @StyleableRes
        public static final int Chip_chipStrokeColor = 3748;

        @StyleableRes
        public static final int Chip_chipStrokeWidth = 3749;

        @StyleableRes
        public static final int Chip_closeIcon = 3750;

        @StyleableRes
        public static final int Chip_closeIconEnabled = 3751;

        @StyleableRes
        public static final int Chip_closeIconEndPadding = 3752;

        @StyleableRes
        public static final int Chip_closeIconSize = 3753;

        @StyleableRes
        public static final int Chip_closeIconStartPadding = 3754;

        @StyleableRes
        public static final int Chip_closeIconTint = 3755;

        @StyleableRes
        public static final int Chip_closeIconVisible = 3756;

        @StyleableRes
        public static final int Chip_hideMotionSpec = 3757;

        @StyleableRes
        public static final int Chip_iconEndPadding = 3758;

        @StyleableRes
        public static final int Chip_iconStartPadding = 3759;

        @StyleableRes
        public static final int Chip_rippleColor = 3760;

        @StyleableRes
        public static final int Chip_showMotionSpec = 3761;

        @StyleableRes
        public static final int Chip_textEndPadding = 3762;

        @StyleableRes
        public static final int Chip_textStartPadding = 3763;

        /**
         * ChipGroup is its own prefix with its own range, 3764 to 3769. It shares no value with
         * Chip, so a Chip constant cannot stand in for a ChipGroup one.
         */
        @StyleableRes
        public static final int ChipGroup_checkedChip = 3764;

        @StyleableRes
        public static final int ChipGroup_chipSpacing = 3765;

        @StyleableRes
        public static final int ChipGroup_chipSpacingHorizontal = 3766;

        @StyleableRes
        public static final int ChipGroup_chipSpacingVertical = 3767;

        @StyleableRes
        public static final int ChipGroup_singleLine = 3768;

        @StyleableRes
        public static final int ChipGroup_singleSelection = 3769;

        @StyleableRes
        public static final int CircleImageView_civ_border_color = 3770;

        @StyleableRes
        public static final int CircleImageView_civ_border_overlay = 3771;

        @StyleableRes
        public static final int CircleImageView_civ_border_width = 3772;

        @StyleableRes
        public static final int CircleImageView_civ_fill_color = 3773;

        /**
         * The footer and header blocks reuse many suffixes but never a value. For example,
         * ClassicsFooter_srlAccentColor is 3774 while ClassicsHeader_srlAccentColor is 3792. Each
         * constant is tied to its own prefix.
         */
        @StyleableRes
        public static final int ClassicsFooter_srlAccentColor = 3774;

        @StyleableRes
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 3775;

        @StyleableRes
        public static final int ClassicsFooter_srlDrawableArrow = 3776;

        @StyleableRes
        public static final int ClassicsFooter_srlDrawableArrowSize = 3777;

        @StyleableRes
        public static final int ClassicsFooter_srlDrawableMarginRight = 3778;

        @StyleableRes
        public static final int ClassicsFooter_srlDrawableProgress = 3779;

        @StyleableRes
        public static final int ClassicsFooter_srlDrawableProgressSize = 3780;

        @StyleableRes
        public static final int ClassicsFooter_srlDrawableSize = 3781;

        @StyleableRes
        public static final int ClassicsFooter_srlFinishDuration = 3782;

        @StyleableRes
        public static final int ClassicsFooter_srlPrimaryColor = 3783;

        @StyleableRes
        public static final int ClassicsFooter_srlTextFailed = 3784;

        @StyleableRes
        public static final int ClassicsFooter_srlTextFinish = 3785;

        @StyleableRes
        public static final int ClassicsFooter_srlTextLoading = 3786;

        @StyleableRes
        public static final int ClassicsFooter_srlTextNothing = 3787;

        @StyleableRes
        public static final int ClassicsFooter_srlTextPulling = 3788;

        @StyleableRes
        public static final int ClassicsFooter_srlTextRefreshing = 3789;

        @StyleableRes
        public static final int ClassicsFooter_srlTextRelease = 3790;

        @StyleableRes
        public static final int ClassicsFooter_srlTextSizeTitle = 3791;

        /**
         * The header block has 22 entries, 3792 to 3813, against the footer's 18, 3774 to 3791.
         * The header-only names include srlEnableLastTime, srlTextSecondary, srlTextSizeTime,
         * srlTextTimeMarginTop and srlTextUpdate. Only the footer has srlTextNothing. Code shared
         * between the two cannot assume a constant exists under both prefixes.
         */
        @StyleableRes
        public static final int ClassicsHeader_srlAccentColor = 3792;

        @StyleableRes
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 3793;

        @StyleableRes
        public static final int ClassicsHeader_srlDrawableArrow = 3794;

        @StyleableRes
        public static final int ClassicsHeader_srlDrawableArrowSize = 3795;

        @StyleableRes
        public static final int ClassicsHeader_srlDrawableMarginRight = 3796;

        @StyleableRes
        public static final int ClassicsHeader_srlDrawableProgress = 3797;

        @StyleableRes
        public static final int ClassicsHeader_srlDrawableProgressSize = 3798;

        @StyleableRes
        public static final int ClassicsHeader_srlDrawableSize = 3799;

        @StyleableRes
        public static final int ClassicsHeader_srlEnableLastTime = 3800;

        @StyleableRes
        public static final int ClassicsHeader_srlFinishDuration = 3801;

        @StyleableRes
        public static final int ClassicsHeader_srlPrimaryColor = 3802;

        @StyleableRes
        public static final int ClassicsHeader_srlTextFailed = 3803;

        @StyleableRes
        public static final int ClassicsHeader_srlTextFinish = 3804;

        @StyleableRes
        public static final int ClassicsHeader_srlTextLoading = 3805;

        @StyleableRes
        public static final int ClassicsHeader_srlTextPulling = 3806;

        @StyleableRes
        public static final int ClassicsHeader_srlTextRefreshing = 3807;

        @StyleableRes
        public static final int ClassicsHeader_srlTextRelease = 3808;

        @StyleableRes
        public static final int ClassicsHeader_srlTextSecondary = 3809;

        @StyleableRes
        public static final int ClassicsHeader_srlTextSizeTime = 3810;

        @StyleableRes
        public static final int ClassicsHeader_srlTextSizeTitle = 3811;

        @StyleableRes
        public static final int ClassicsHeader_srlTextTimeMarginTop = 3812;

        @StyleableRes
        public static final int ClassicsHeader_srlTextUpdate = 3813;

        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 3814;

        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 3815;

        @StyleableRes
        public static final int CollapsingToolbarLayout_contentScrim = 3816;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 3817;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMargin = 3818;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 3819;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 3820;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 3821;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 3822;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 3823;

        @StyleableRes
        public static final int CollapsingToolbarLayout_scrimAnimationDuration = 3824;

        @StyleableRes
        public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 3825;

        @StyleableRes
        public static final int CollapsingToolbarLayout_statusBarScrim = 3826;

        @StyleableRes
        public static final int CollapsingToolbarLayout_title = 3827;

        @StyleableRes
        public static final int CollapsingToolbarLayout_titleEnabled = 3828;

        @StyleableRes
        public static final int CollapsingToolbarLayout_toolbarId = 3829;

        /**
         * CollapsingToolbarLayout_Layout is a separate prefix from CollapsingToolbarLayout, even
         * though it follows straight on at 3830 and 3831. These two are not part of the 3814 to
         * 3829 run above.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 3830;

        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 3831;

        /**
         * ColorStateListItem_alpha, at 3832, and ColorStateListItem_android_alpha, at 3833, are
         * distinct constants. The same holds for the other pairs in this file that differ only by
         * the android_ prefix.
         */
        @StyleableRes
        public static final int ColorStateListItem_alpha = 3832;

        @StyleableRes
        public static final int ColorStateListItem_android_alpha = 3833;

        @StyleableRes
        public static final int ColorStateListItem_android_color = 3834;

        @StyleableRes
        public static final int CompoundButton_android_button = 3835;

        @StyleableRes
        public static final int CompoundButton_buttonCompat = 3836;

        @StyleableRes
        public static final int CompoundButton_buttonTint = 3837;

        @StyleableRes
        public static final int CompoundButton_buttonTintMode = 3838;

        /**
         * ConstraintLayout_Layout has 60 entries, from 3839 to 3898. Its names mostly match the
         * ConstraintSet block, but every value differs. For example,
         * ConstraintLayout_Layout_layout_constraintBaseline_creator is 3851 while
         * ConstraintSet_layout_constraintBaseline_creator is 3934. A constant from one block must
         * not be used for the other.
         */
        @StyleableRes
        public static final int ConstraintLayout_Layout_android_maxHeight = 3839;

        @StyleableRes
        public static final int ConstraintLayout_Layout_android_maxWidth = 3840;

        @StyleableRes
        public static final int ConstraintLayout_Layout_android_minHeight = 3841;

        @StyleableRes
        public static final int ConstraintLayout_Layout_android_minWidth = 3842;

        @StyleableRes
        public static final int ConstraintLayout_Layout_android_orientation = 3843;

        @StyleableRes
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 3844;

        @StyleableRes
        public static final int ConstraintLayout_Layout_barrierDirection = 3845;

        @StyleableRes
        public static final int ConstraintLayout_Layout_chainUseRtl = 3846;

        @StyleableRes
        public static final int ConstraintLayout_Layout_constraintSet = 3847;

        @StyleableRes
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 3848;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 3849;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 3850;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 3851;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 3852;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 3853;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 3854;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 3855;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 3856;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 3857;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 3858;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 3859;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 3860;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 3861;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 3862;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 3863;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 3864;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 3865;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 3866;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 3867;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 3868;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 3869;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 3870;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 3871;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 3872;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 3873;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 3874;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 3875;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 3876;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 3877;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 3878;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 3879;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 3880;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 3881;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 3882;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 3883;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 3884;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 3885;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 3886;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 3887;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 3888;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 3889;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 3890;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 3891;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 3892;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 3893;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 3894;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginRight = 3895;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginStart = 3896;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginTop = 3897;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 3898;

        /**
         * ConstraintLayout_placeholder is a prefix of its own, with only 3899 and 3900. It falls
         * between the ConstraintLayout_Layout and ConstraintSet blocks only because of where its
         * name sorts.
         */
        @StyleableRes
        public static final int ConstraintLayout_placeholder_content = 3899;

        @StyleableRes
        public static final int ConstraintLayout_placeholder_emptyVisibility = 3900;

        /**
         * The ConstraintSet block runs from 3901 up to 3960, the highest value in this class. Its
         * android_ entries come before its unprefixed ones.
         */
        @StyleableRes
        public static final int ConstraintSet_android_alpha = 3901;

        @StyleableRes
        public static final int ConstraintSet_android_elevation = 3902;

        @StyleableRes
        public static final int ConstraintSet_android_id = 3903;

        @StyleableRes
        public static final int ConstraintSet_android_layout_height = 3904;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginBottom = 3905;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginEnd = 3906;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginLeft = 3907;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginRight = 3908;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginStart = 3909;

        @StyleableRes
        public static final int ConstraintSet_android_layout_marginTop = 3910;

        @StyleableRes
        public static final int ConstraintSet_android_layout_width = 3911;

        @StyleableRes
        public static final int ConstraintSet_android_maxHeight = 3912;

        @StyleableRes
        public static final int ConstraintSet_android_maxWidth = 3913;

        @StyleableRes
        public static final int ConstraintSet_android_minHeight = 3914;

        @StyleableRes
        public static final int ConstraintSet_android_minWidth = 3915;

        @StyleableRes
        public static final int ConstraintSet_android_orientation = 3916;

        @StyleableRes
        public static final int ConstraintSet_android_rotation = 3917;

        @StyleableRes
        public static final int ConstraintSet_android_rotationX = 3918;

        @StyleableRes
        public static final int ConstraintSet_android_rotationY = 3919;

        @StyleableRes
        public static final int ConstraintSet_android_scaleX = 3920;

        @StyleableRes
        public static final int ConstraintSet_android_scaleY = 3921;

        @StyleableRes
        public static final int ConstraintSet_android_transformPivotX = 3922;

        @StyleableRes
        public static final int ConstraintSet_android_transformPivotY = 3923;

        @StyleableRes
        public static final int ConstraintSet_android_translationX = 3924;

        @StyleableRes
        public static final int ConstraintSet_android_translationY = 3925;

        @StyleableRes
        public static final int ConstraintSet_android_translationZ = 3926;

        @StyleableRes
        public static final int ConstraintSet_android_visibility = 3927;

        /**
         * These unprefixed ConstraintSet names repeat ConstraintLayout_Layout ones with a 83
         * higher value each time. For example, barrierAllowsGoneWidgets is 3844 there and 3928
         * here. The offset comes only from the ordering, so no code should compute one constant
         * from another.
         */
        @StyleableRes
        public static final int ConstraintSet_barrierAllowsGoneWidgets = 3928;

        @StyleableRes
        public static final int ConstraintSet_barrierDirection = 3929;

        @StyleableRes
        public static final int ConstraintSet_chainUseRtl = 3930;

        @StyleableRes
        public static final int ConstraintSet_constraint_referenced_ids = 3931;

        @StyleableRes
        public static final int ConstraintSet_layout_constrainedHeight = 3932;

        @StyleableRes
        public static final int ConstraintSet_layout_constrainedWidth = 3933;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintBaseline_creator = 3934;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 3935;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_creator = 3936;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 3937;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_toTopOf = 3938;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircle = 3939;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircleAngle = 3940;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintCircleRadius = 3941;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintDimensionRatio = 3942;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintEnd_toEndOf = 3943;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintEnd_toStartOf = 3944;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_begin = 3945;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_end = 3946;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_percent = 3947;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_default = 3948;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_max = 3949;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_min = 3950;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_percent = 3951;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_bias = 3952;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 3953;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_weight = 3954;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_creator = 3955;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 3956;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_toRightOf = 3957;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintRight_creator = 3958;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintRight_toLeftOf = 3959;

        @StyleableRes
        public static final int ConstraintSet_layout_constraintRight_toRightOf = 3960;

    }
}
