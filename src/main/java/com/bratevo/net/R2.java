/*
 * Declares int constants that stand for Android resources, grouped by resource kind into nested
 * classes, with each field tagged by the matching androidx.annotation type so that lint can flag
 * an int of one kind passed where another kind is expected. No code runs here, and nothing in the
 * file reads, maps or changes these values; callers refer to them as R2.kind.name. Each field is a
 * static final int set from a literal, so it is a compile-time constant. javac copies its value
 * into every class that reads it, and it may appear in switch case labels and annotation
 * arguments. Across the nested classes the values form one ascending sequence by class name, from
 * anim at 1 up to styleable ending at 4445, so no number is used by two constants.
 */
package com.bratevo.net;
import androidx.annotation.StyleRes;
import androidx.annotation.MenuRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.IdRes;
import androidx.annotation.DimenRes;
import androidx.annotation.ColorRes;
import androidx.annotation.BoolRes;
import androidx.annotation.AttrRes;
import androidx.annotation.ArrayRes;
import androidx.annotation.AnimRes;
import androidx.annotation.StyleableRes;

/**
 * Holds no fields or methods of its own; every constant lives in a nested final class named after
 * a resource kind. The same trailing name can therefore exist under several kinds with unrelated
 * numbers, as background does in attr (90) and in id (0x77d, which is 1917), and only the
 * enclosing class decides which one a reference gets.
 */
public final class R2 {
    public static final class styleable {
        /**
         * 3715 is the lowest styleable value, one above nothing else in this class.
         * BottomSheetBehavior_Layout_ has only this entry, and ButtonBarLayout_ takes the next
         * number.
         */
        @StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 3715;

        @StyleableRes
        public static final int ButtonBarLayout_allowStacking = 3716;

        /**
         * The CardView_ block takes thirteen values, 3717 through 3729, with its two android_
         * entries first. The four contentPadding side variants follow the combined contentPadding
         * at 3725 in Bottom, Left, Right, Top name order, so their numbers say nothing about
         * screen position.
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

        /**
         * cardPreventCornerOverlap (3723) and cardUseCompatPadding (3724) are CardView_ only;
         * FloatingActionButton_useCompatPadding is a separate constant at 4031, and
         * attr.useCompatPadding holds 691.
         */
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
         * The Chip_ block takes 34 values, 3730 through 3763, with the five android_ entries
         * leading at 3730 to 3734. Enabled and Visible flags such as checkedIconEnabled (3736) and
         * checkedIconVisible (3737) are distinct constants one apart, and none of them can be
         * derived from checkedIcon (3735) by any rule the code states, so each must be used by
         * name.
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

        /**
         * The chipIcon group runs 3741 to 3745 and sits between chipEndPadding (3740) and
         * chipMinHeight (3746), ordered by name rather than by what the constants are grouped with
         * in a layout.
         */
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

        /**
         * The closeIcon group spans 3750 to 3756. SearchView_closeIcon further down holds 4236, so
         * the widget prefix, not the trailing name, picks the constant.
         */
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

        /**
         * Chip_hideMotionSpec and Chip_showMotionSpec (3761) have twins under
         * FloatingActionButton_ at 4025 and 4030, and attr.showMotionSpec holds 507; the three
         * kinds of reference never share a number.
         */
        @StyleableRes
        public static final int Chip_hideMotionSpec = 3757;

        @StyleableRes
        public static final int Chip_iconEndPadding = 3758;

        @StyleableRes
        public static final int Chip_iconStartPadding = 3759;

        /**
         * Four constants end in rippleColor: this one, FloatingActionButton_rippleColor (4029),
         * MaterialButton_rippleColor (4116) and attr.rippleColor (486). TabLayout_tabRippleColor
         * at 4353 is a fifth, differently named one.
         */
        @StyleableRes
        public static final int Chip_rippleColor = 3760;

        @StyleableRes
        public static final int Chip_showMotionSpec = 3761;

        @StyleableRes
        public static final int Chip_textEndPadding = 3762;

        @StyleableRes
        public static final int Chip_textStartPadding = 3763;

        /**
         * The ChipGroup_ block takes six values, 3764 through 3769, right after
         * Chip_textStartPadding at 3763, so a Chip_ lookup and a ChipGroup_ lookup never collide.
         * Its singleLine and singleSelection endings match attr fields holding 511 and 512.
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

        /**
         * The CircleImageView_ block takes four values, 3770 through 3773, all with the civ_
         * prefix after the underscore.
         */
        @StyleableRes
        public static final int CircleImageView_civ_border_color = 3770;

        @StyleableRes
        public static final int CircleImageView_civ_border_overlay = 3771;

        @StyleableRes
        public static final int CircleImageView_civ_border_width = 3772;

        @StyleableRes
        public static final int CircleImageView_civ_fill_color = 3773;

        /**
         * The ClassicsFooter_ block takes eighteen values, 3774 through 3791. Its entries share
         * endings with ClassicsHeader_ entries, but the gap between twins changes along the list,
         * so a header constant cannot be computed from a footer constant by adding a fixed amount.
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

        /**
         * ClassicsFooter_srlFinishDuration is 3782 while ClassicsHeader_srlFinishDuration is 3801,
         * 19 apart, whereas the accent colours at 3774 and 3792 are only 18 apart; the header-only
         * srlEnableLastTime at 3800 causes the extra step.
         */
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

        /**
         * No ClassicsHeader_ field ends in srlTextNothing, so after this entry the
         * footer-to-header gap drops back from 19 to 18: TextPulling is 3788 here and 3806 in the
         * header block.
         */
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
         * The ClassicsHeader_ block takes 22 values, 3792 through 3813, four more than the footer
         * block. Worked gaps to the footer twins: AccentColor 3774 to 3792 is 18, FinishDuration
         * 3782 to 3801 is 19, TextPulling 3788 to 3806 is 18, TextSizeTitle 3791 to 3811 is 20.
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

        /**
         * Has no ClassicsFooter_ twin, and because it sits after DrawableSize (3799) it shifts
         * every later header entry one place relative to the footer list.
         */
        @StyleableRes
        public static final int ClassicsHeader_srlEnableLastTime = 3800;

        @StyleableRes
        public static final int ClassicsHeader_srlFinishDuration = 3801;

        /**
         * ClassicsHeader_srlPrimaryColor (3802) is one of four styleable primary-colour constants
         * with the srl ending; the others are ClassicsFooter_ at 3783, MaterialHeader_ at 4158 and
         * SmartRefreshLayout_ at 4290, while attr.srlPrimaryColor holds 564.
         */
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

        /**
         * srlTextSecondary, srlTextSizeTime, srlTextTimeMarginTop and srlTextUpdate (3809, 3810,
         * 3812, 3813) exist only under ClassicsHeader_, which is why srlTextSizeTitle at 3811 ends
         * up 20 above its footer twin at 3791.
         */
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

        /**
         * The CollapsingToolbarLayout_ block takes sixteen values, 3814 through 3829. Its title
         * (3827), titleEnabled (3828) and toolbarId (3829) share endings with Toolbar_title at
         * 4426 and with attr fields holding 670, 671 and 681.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 3814;

        @StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 3815;

        @StyleableRes
        public static final int CollapsingToolbarLayout_contentScrim = 3816;

        @StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 3817;

        /**
         * expandedTitleMargin (3818) and its four side variants (3819 to 3822) are five separate
         * constants; setting the combined one and setting a side read through different numbers.
         */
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
         * The CollapsingToolbarLayout_Layout_ pair, 3830 and 3831, starts right after the parent
         * prefix's toolbarId at 3829 but forms its own block; the shared first word does not merge
         * the two.
         */
        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 3830;

        @StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 3831;

        /**
         * The ColorStateListItem_ block takes three values, 3832 through 3834. alpha (3832) and
         * android_alpha (3833) are two different constants one apart, and attr.alpha is a third at
         * 76.
         */
        @StyleableRes
        public static final int ColorStateListItem_alpha = 3832;

        @StyleableRes
        public static final int ColorStateListItem_android_alpha = 3833;

        @StyleableRes
        public static final int ColorStateListItem_android_color = 3834;

        /**
         * The CompoundButton_ block takes four values, 3835 through 3838; buttonTint and
         * buttonTintMode sit at 3837 and 3838.
         */
        @StyleableRes
        public static final int CompoundButton_android_button = 3835;

        @StyleableRes
        public static final int CompoundButton_buttonCompat = 3836;

        @StyleableRes
        public static final int CompoundButton_buttonTint = 3837;

        @StyleableRes
        public static final int CompoundButton_buttonTintMode = 3838;

        /**
         * The ConstraintLayout_Layout_ block takes sixty values, 3839 through 3898, with its five
         * android_ entries first. The ConstraintSet_ block repeats many of its endings, but the
         * twins sit 83 or 84 apart depending on position, so one block cannot be mapped onto the
         * other by a fixed offset.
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

        /**
         * constraintSet (3847) has no ConstraintSet_ twin, and its position between chainUseRtl
         * and constraint_referenced_ids is what changes the gap to ConstraintSet_ twins from 84 to
         * 83.
         */
        @StyleableRes
        public static final int ConstraintLayout_Layout_constraintSet = 3847;

        @StyleableRes
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 3848;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 3849;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 3850;

        /**
         * The five creator constants are scattered: Baseline 3851, Bottom 3853, Left 3872, Right
         * 3875, Top 3880. Each sits in name order beside the other entries for its side, so there
         * is no creator range to iterate over.
         */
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

        /**
         * The circle constraints take three values, 3856 to 3858; the ConstraintSet_ twins are
         * 3939 to 3941, 83 higher.
         */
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

        /**
         * The guideline entries take 3862, 3863 and 3864 for begin, end and percent; they appear
         * once per block, as ConstraintSet_ twins at 3945 to 3947.
         */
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

        /**
         * editor_absoluteX and editor_absoluteY are 3890 and 3891 here and 3973 and 3974 under
         * ConstraintSet_, 83 higher.
         */
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 3890;

        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 3891;

        /**
         * The six goneMargin constants run 3892 to 3897 in Bottom, End, Left, Right, Start, Top
         * order; the ConstraintSet_ copies run 3975 to 3980.
         */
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

        /**
         * optimizationLevel at 3898 is the last ConstraintLayout_Layout_ value and has no
         * ConstraintSet_ twin.
         */
        @StyleableRes
        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 3898;

        /**
         * The two ConstraintLayout_placeholder_ constants, 3899 and 3900, carry no Layout_
         * segment, so they are not part of the sixty-entry block above even though they follow it
         * numerically.
         */
        @StyleableRes
        public static final int ConstraintLayout_placeholder_content = 3899;

        @StyleableRes
        public static final int ConstraintLayout_placeholder_emptyVisibility = 3900;

        /**
         * The ConstraintSet_ block takes eighty values, 3901 through 3980, starting with 27
         * android_ entries at 3901 to 3927 against ConstraintLayout_Layout_'s five, which accounts
         * for most of its extra size.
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
         * Worked twin gaps: barrierAllowsGoneWidgets is 3844 under ConstraintLayout_Layout_ and
         * 3928 here, 84 apart; constrainedHeight is 3849 and 3932, 83 apart, because
         * ConstraintLayout_Layout_constraintSet sits between them in the other block.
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

    /**
     * Though indented one level less, these fields are still members of the styleable class; its
     * closing brace comes only after ViewStubCompat_android_layout, so the reference is
     * R2.styleable.ConstraintSet_layout_constraintStart_toEndOf. Java ignores the indentation.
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
    /**
     * goneMarginTop at 3980 ends the ConstraintSet_ block; CoordinatorLayout_ starts at 3981.
     */
    @StyleableRes
    public static final int ConstraintSet_layout_goneMarginTop = 3980;

    /**
     * The CoordinatorLayout_ prefix has two values, 3981 and 3982; statusBarBackground matches
     * attr.statusBarBackground at 589, and CollapsingToolbarLayout_statusBarScrim at 3826 is a
     * different name.
     */
    @StyleableRes
    public static final int CoordinatorLayout_keylines = 3981;
    @StyleableRes
    public static final int CoordinatorLayout_statusBarBackground = 3982;

    /**
     * The CoordinatorLayout_Layout_ block takes seven values, 3983 through 3989, starting with the
     * one android_ entry.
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
     * The DesignTheme_ pair, 3990 and 3991, shares endings with
     * MaterialComponentsTheme_bottomSheetDialogTheme and MaterialComponentsTheme_bottomSheetStyle
     * at 4121 and 4122, two pairs of unrelated constants.
     */
    @StyleableRes
    public static final int DesignTheme_bottomSheetDialogTheme = 3990;
    @StyleableRes
    public static final int DesignTheme_bottomSheetStyle = 3991;
    /**
     * The DrawerArrowToggle_ block takes eight values, 3992 through 3999. Its arrowHeadLength,
     * arrowShaftLength, barLength, spinBars and thickness endings match attr fields at 82, 83, 95,
     * 516 and 659, with no common offset.
     */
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
    /**
     * The FamiliarRecyclerView_ block takes nineteen values, 4000 through 4018, every name after
     * the prefix starting with frv_.
     */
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
    /**
     * frv_layoutManager (4014) and frv_spanCount (4017) are distinct from
     * RecyclerView_layoutManager (4226) and RecyclerView_spanCount (4228); attr.spanCount is yet
     * another constant at 515.
     */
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
     * The FloatingActionButton_ block takes thirteen values, 4019 through 4031. Its backgroundTint
     * is one of three styleable backgroundTint constants, with MaterialButton_ at 4107 and
     * ViewBackgroundHelper_ at 4441, and attr.backgroundTint holds 93.
     */
    @StyleableRes
    public static final int FloatingActionButton_backgroundTint = 4019;
    @StyleableRes
    public static final int FloatingActionButton_backgroundTintMode = 4020;
    @StyleableRes
    public static final int FloatingActionButton_borderWidth = 4021;
    /**
     * FloatingActionButton_elevation (4022), NavigationView_elevation (4204) and
     * SnackbarLayout_elevation (4297) are separate constants; CardView_cardElevation at 3721 has a
     * different ending.
     */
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
    /**
     * pressedTranslationZ matches attr.pressedTranslationZ at 474; hoveredFocusedTranslationZ at
     * 4026 sits two below it.
     */
    @StyleableRes
    public static final int FloatingActionButton_pressedTranslationZ = 4028;
    @StyleableRes
    public static final int FloatingActionButton_rippleColor = 4029;
    @StyleableRes
    public static final int FloatingActionButton_showMotionSpec = 4030;
    @StyleableRes
    public static final int FloatingActionButton_useCompatPadding = 4031;

    /**
     * This single-entry prefix takes 4032, right after the FloatingActionButton_ block, and its
     * ending matches attr.behavior_autoHide at 98.
     */
    @StyleableRes
    public static final int FloatingActionButton_Behavior_Layout_behavior_autoHide = 4032;
    /**
     * The FlowLayout_ pair takes 4033 and 4034.
     */
    @StyleableRes
    public static final int FlowLayout_itemSpacing = 4033;
    @StyleableRes
    public static final int FlowLayout_lineSpacing = 4034;

    /**
     * The FontFamily_ block takes six values, 4035 through 4040, all with the fontProvider prefix
     * after the underscore.
     */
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
     * The FontFamilyFont_ block takes ten values, 4041 through 4050, as five android_ entries
     * followed by five plain ones in the same order. Each plain entry is exactly five above its
     * android_ twin: android_font 4041 and font 4046, android_ttcIndex 4045 and ttcIndex 4050.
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
    /**
     * The last FontFamilyFont_ entry; attr.ttcIndex is a different constant at 690.
     */
    @StyleableRes
    public static final int FontFamilyFont_ttcIndex = 4050;
    /**
     * The ForegroundLinearLayout_ block takes three values, 4051 through 4053.
     */
    @StyleableRes
    public static final int ForegroundLinearLayout_android_foreground = 4051;
    @StyleableRes
    public static final int ForegroundLinearLayout_android_foregroundGravity = 4052;
    @StyleableRes
    public static final int ForegroundLinearLayout_foregroundInsidePadding = 4053;
    /**
     * The blank line after this annotation does not detach it; Java lets whitespace separate an
     * annotation from its declaration, so it applies to GradientColor_android_centerColor. The
     * GradientColor_ block takes twelve values, 4054 through 4065, all android_.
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

    /**
     * The GradientColorItem_ pair takes 4066 and 4067, directly after the GradientColor_ block.
     */
    @StyleableRes
    public static final int GradientColorItem_android_color = 4066;
    @StyleableRes
    public static final int GradientColorItem_android_offset = 4067;
    /**
     * The HeartLayout_ block takes ten values, 4068 through 4077. Its anim_duration entry at 4070
     * has two same-named constants in other kinds: attr.anim_duration at 80 and
     * integer.anim_duration at 0x957, which is 2391.
     */
    @StyleableRes
    public static final int HeartLayout_animLength = 4068;
    @StyleableRes
    public static final int HeartLayout_animLengthRand = 4069;
    @StyleableRes
    public static final int HeartLayout_anim_duration = 4070;
    /**
     * HeartLayout_bezierFactor is 4071, while integer.heart_anim_bezier_factor is 0x960 (2400), a
     * separate integer-resource constant.
     */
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
     * The IOSSwitchView_ block takes four values, 4078 through 4081. strokeWidth also appears as
     * MaterialButton_strokeWidth (4118), MaterialCardView_strokeWidth (4120) and attr.strokeWidth
     * (592).
     */
    @StyleableRes
    public static final int IOSSwitchView_isOn = 4078;
    @StyleableRes
    public static final int IOSSwitchView_strokeWidth = 4079;
    /**
     * thumbTintColor and tintColor match attr fields at 662 and 668; SwitchCompat_thumbTint at
     * 4325 is a different name.
     */
    @StyleableRes
    public static final int IOSSwitchView_thumbTintColor = 4080;
    @StyleableRes
    public static final int IOSSwitchView_tintColor = 4081;
    /**
     * One of five styleable constants ending in android_orientation, the others being
     * ConstraintLayout_Layout_ (3843), ConstraintSet_ (3916), LinearLayoutCompat_ (4086) and
     * RecyclerView_ (4220). This prefix has only this one entry.
     */
    @StyleableRes
    public static final int LinearConstraintLayout_android_orientation = 4082;
    /**
     * The LinearLayoutCompat_ block takes nine values, 4083 through 4091. Its showDividers ending
     * matches attr.showDividers at 506.
     */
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

    /**
     * The LinearLayoutCompat_Layout_ block takes four values, 4092 through 4095, all
     * android_layout_ entries.
     */
    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_gravity = 4092;
    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_height = 4093;
    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_weight = 4094;
    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_width = 4095;
    /**
     * The ListPopupWindow_ pair takes 4096 and 4097.
     */
    @StyleableRes
    public static final int ListPopupWindow_android_dropDownHorizontalOffset = 4096;
    @StyleableRes
    public static final int ListPopupWindow_android_dropDownVerticalOffset = 4097;
    /**
     * The LoadingView_ block takes five values, 4098 through 4102. Its left_ball_color (4099) also
     * exists as color.left_ball_color at 841; its right_ball_color (4102) exists as
     * attr.right_ball_color at 485 and color.right_ball_color at 894, so three kinds each hold a
     * different number under one ending.
     */
    @StyleableRes
    public static final int LoadingView_animation_speed = 4098;
    @StyleableRes
    public static final int LoadingView_left_ball_color = 4099;
    @StyleableRes
    public static final int LoadingView_need_animation = 4100;
    /**
     * LoadingView_radius is 4101, while attr.radius is 480.
     */
    @StyleableRes
    public static final int LoadingView_radius = 4101;
    @StyleableRes
    public static final int LoadingView_right_ball_color = 4102;
    /**
     * The MaterialButton_ block takes sixteen values, 4103 through 4118, starting with four
     * android_inset entries.
     */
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
    /**
     * The icon group runs 4110 to 4115; MenuItem_iconTint and MenuItem_iconTintMode at 4187 and
     * 4188 are separate constants.
     */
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
     * The MaterialCardView_ pair takes 4119 and 4120, right after MaterialButton_strokeWidth at
     * 4118; the strokeColor twins are therefore 4117 and 4119.
     */
    @StyleableRes
    public static final int MaterialCardView_strokeColor = 4119;
    @StyleableRes
    public static final int MaterialCardView_strokeWidth = 4120;
    /**
     * The MaterialComponentsTheme_ block takes 32 values, 4121 through 4152.
     */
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
    /**
     * The textAppearance entries here run 4139 to 4151, and their attr twins sit at varying
     * distances: Body1 is 4139 against attr 631, 3508 apart, while Overline is 4149 against attr
     * 645, 3504 apart, because attr holds extra textAppearance names in between.
     */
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
     * The MaterialHeader_ block takes ten values, 4153 through 4162, as five mh entries followed
     * by five srl entries in the same order, each srl entry exactly five above its mh twin:
     * mhPrimaryColor 4153 pairs with srlPrimaryColor 4158, and mhShowBezierWave 4157 with
     * srlShowBezierWave 4162.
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
     * The MenuGroup_ block takes six values, 4163 through 4168, all android_ entries.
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
    /**
     * The MenuItem_ block takes 23 values, 4169 through 4191. android_ and plain entries
     * interleave by name, so alphabeticModifiers (4172) sits just before
     * android_alphabeticShortcut (4173) rather than in a separate android_ run.
     */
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
    /**
     * tooltipText matches attr.tooltipText at 686.
     */
    @StyleableRes
    public static final int MenuItem_tooltipText = 4191;
    /**
     * The MenuView_ block takes nine values, 4192 through 4200.
     */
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
     * The NavigationView_ block takes twelve values, 4201 through 4212. Its itemBackground (4206)
     * and itemTextAppearance (4210) differ from MenuView_android_itemBackground (4194) and
     * MenuView_android_itemTextAppearance (4196).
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
    /**
     * NavigationView_menu is 4212 and Toolbar_menu is 4419; neither relates to the nested menu
     * class, whose one field is 0xa2c.
     */
    @StyleableRes
    public static final int NavigationView_menu = 4212;
    /**
     * The PopupWindow_ block takes three values, 4213 through 4215; overlapAnchor matches
     * attr.overlapAnchor at 457.
     */
    @StyleableRes
    public static final int PopupWindow_android_popupAnimationStyle = 4213;
    @StyleableRes
    public static final int PopupWindow_android_popupBackground = 4214;
    @StyleableRes
    public static final int PopupWindow_overlapAnchor = 4215;
    /**
     * The single PopupWindowBackgroundState_ entry takes 4216, and its ending matches
     * attr.state_above_anchor at 584.
     */
    @StyleableRes
    public static final int PopupWindowBackgroundState_state_above_anchor = 4216;

    /**
     * The RecycleListView_ pair takes 4217 and 4218, spelled as shown; the attr fields with the
     * same endings hold 458 and 461.
     */
    @StyleableRes
    public static final int RecycleListView_paddingBottomNoButtons = 4217;
    @StyleableRes
    public static final int RecycleListView_paddingTopNoTitle = 4218;
    /**
     * The RecyclerView_ block takes eleven values, 4219 through 4229. The tab indentation that
     * starts on the next lines does not change scope; these are still fields of the styleable
     * class.
     */
    @StyleableRes
    public static final int RecyclerView_android_descendantFocusability = 4219;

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
		/**
		 * The single ScrimInsetsFrameLayout_ entry takes 4230, and the single
		 * ScrollingViewBehavior_Layout_ entry after it takes 4231, whose ending matches
		 * attr.behavior_overlapTop at 101.
		 */
		@StyleableRes
		public static final int ScrimInsetsFrameLayout_insetForeground = 4230;
		@StyleableRes
		public static final int ScrollingViewBehavior_Layout_behavior_overlapTop = 4231;
		/**
		 * The SearchView_ block takes seventeen values, 4232 through 4248. queryHint (4243) and
		 * defaultQueryHint (4238) are separate constants, and attr.queryHint is a third at 478.
		 */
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
		/**
		 * The ShapeConstrainLayout_ block takes six values, 4249 through 4254. The attr fields
		 * with the scl_ endings, 487 through 492, follow the same order, so each value here is
		 * exactly 3762 above its attr twin, for example 4249 minus 487. Most other blocks do not
		 * keep one offset.
		 */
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
		 * These two SmartRefreshLayout_Layout_ values, 4292 and 4293, come before the block's 4255
		 * in the file but numerically follow srlReboundDuration at 4291. Declaration order here
		 * does not match value order, so nothing should assume the next line holds the next
		 * number.
		 */
		@StyleableRes
		public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 4292;
		@StyleableRes
		public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 4293;
		/**
		 * The SmartRefreshLayout_ block proper takes 37 values, 4255 through 4291. The gap to the
		 * attr twins varies: srlAccentColor is 4257 against attr 521, 3736 apart, while
		 * srlDisableContentWhenLoading is 4258 against 523, 3735 apart.
		 */
		@StyleableRes
		public static final int SmartRefreshLayout_android_clipChildren = 4255;
		@StyleableRes
		public static final int SmartRefreshLayout_android_clipToPadding = 4256;
		/**
		 * srlAccentColor appears under three styleable prefixes, as SmartRefreshLayout_ here,
		 * ClassicsFooter_ at 3774 and ClassicsHeader_ at 3792, while attr.srlAccentColor holds
		 * 521.
		 */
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
		/**
		 * srlEnableLoadMore is 4268 against attr 541, 3727 apart, down from 3729 for
		 * srlEnableHeaderTranslationContent (4267 against 538), because attr also holds
		 * srlEnableHorizontalDrag and srlEnableLastTime, which have no twins here.
		 */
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
		/**
		 * srlFixedFooterViewId and srlFixedHeaderViewId take 4278 and 4279 and match attr fields
		 * at 552 and 553; the id constants FixedBehind and FixedFront at 0x72f and 0x730 are
		 * unrelated names.
		 */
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
		 * The Snackbar_ pair takes 4294 and 4295, right after the SmartRefreshLayout_Layout_ pair
		 * at 4293. snackbarButtonStyle also exists as MaterialComponentsTheme_snackbarButtonStyle
		 * (4137) and attr.snackbarButtonStyle (513).
		 */
		@StyleableRes
		public static final int Snackbar_snackbarButtonStyle = 4294;
		@StyleableRes
		public static final int Snackbar_snackbarStyle = 4295;
		/**
		 * The SnackbarLayout_ block takes three values, 4296 through 4298.
		 */
		@StyleableRes
		public static final int SnackbarLayout_android_maxWidth = 4296;
		@StyleableRes
		public static final int SnackbarLayout_elevation = 4297;
		@StyleableRes
		public static final int SnackbarLayout_maxActionInlineWidth = 4298;
		/**
		 * The Spinner_ block takes five values, 4299 through 4303. Spinner_popupTheme and
		 * Toolbar_popupTheme (4422) are separate constants, and attr.popupTheme holds 471.
		 */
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
		/**
		 * The StateListDrawable_ block takes six values, 4304 through 4309, and the single
		 * StateListDrawableItem_ entry takes 4310.
		 */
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
		 * The SwipeBackLayout_ block takes five values, 4311 through 4315. Its shadow_bottom,
		 * shadow_left and shadow_right at 4313 to 4315 are each exactly 3811 above the attr twins
		 * at 502 to 504.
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
		/**
		 * The SwitchCompat_ block takes fourteen values, 4316 through 4329. thumbTint at 4325 and
		 * track at 4327 match attr fields at 661 and 687.
		 */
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
		/**
		 * The TabItem_ block takes three values, 4330 through 4332, all android_.
		 */
		@StyleableRes
		public static final int TabItem_android_icon = 4330;
		@StyleableRes
		public static final int TabItem_android_layout = 4331;
		@StyleableRes
		public static final int TabItem_android_text = 4332;
		/**
		 * The TabLayout_ block takes 25 values, 4333 through 4357. Against the attr twins the
		 * offset is 3729 up to tabSelectedTextColor (4354 against 625), then 3728 from
		 * tabTextAppearance (4355 against 627) on, because attr.tabStyle at 626 has no twin here.
		 */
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
		 * The TextAppearance_ block takes sixteen values, 4358 through 4373. android_fontFamily
		 * (4358) and fontFamily (4370) are twelve apart, while most android_ entries here have no
		 * plain twin, so the two forms do not pair by offset.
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
		/**
		 * textAllCaps at 4372 matches attr.textAllCaps at 630; textLocale at 4373 matches
		 * attr.textLocale at 656.
		 */
		@StyleableRes
		public static final int TextAppearance_textAllCaps = 4372;
		@StyleableRes
		public static final int TextAppearance_textLocale = 4373;
		/**
		 * The TextInputLayout_ block takes 28 values, 4374 through 4401.
		 */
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
		/**
		 * The five passwordToggle entries, 4397 through 4401, are each exactly 3932 above attr's
		 * passwordToggle fields at 465 through 469, for example 4397 minus 465.
		 */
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
		 * The ThemeEnforcement_ block takes three values, 4402 through 4404.
		 */
		@StyleableRes
		public static final int ThemeEnforcement_android_textAppearance = 4402;
		@StyleableRes
		public static final int ThemeEnforcement_enforceMaterialTheme = 4403;
		@StyleableRes
		public static final int ThemeEnforcement_enforceTextAppearance = 4404;
		/**
		 * The Toolbar_ block takes thirty values, 4405 through 4434.
		 */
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
		/**
		 * Toolbar_title is 4426 against attr.title at 670, 3756 apart, but titleMargin and
		 * everything after it are 3755 above their attr twins, for example 4427 against 672,
		 * because attr.titleEnabled at 671 has no Toolbar_ twin.
		 */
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
		/**
		 * titleMargins (plural, 4432) follows the four side entries and is a separate constant
		 * from titleMargin at 4427.
		 */
		@StyleableRes
		public static final int Toolbar_titleMargins = 4432;
		@StyleableRes
		public static final int Toolbar_titleTextAppearance = 4433;
		@StyleableRes
		public static final int Toolbar_titleTextColor = 4434;
		/**
		 * The View_ block takes five values, 4435 through 4439. View_theme (4439) and
		 * View_android_theme (4436) are distinct, and attr.theme is a third at 658; paddingEnd and
		 * paddingStart match attr fields at 459 and 460.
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
		/**
		 * The ViewBackgroundHelper_ block takes three values, 4440 through 4442; attr.background
		 * is the unrelated 90.
		 */
		@StyleableRes
		public static final int ViewBackgroundHelper_android_background = 4440;
		@StyleableRes
		public static final int ViewBackgroundHelper_backgroundTint = 4441;
		@StyleableRes
		public static final int ViewBackgroundHelper_backgroundTintMode = 4442;
		/**
		 * The ViewStubCompat_ block takes the last three values, 4443 through 4445, and 4445 is
		 * the highest number in the file.
		 */
		@StyleableRes
		public static final int ViewStubCompat_android_id = 4443;
		@StyleableRes
		public static final int ViewStubCompat_android_inflatedId = 4444;
		@StyleableRes
		public static final int ViewStubCompat_android_layout = 4445;
    }


	public static final class style {
		/**
		 * AlertDialogStyle here (2902) and attr.alertDialogStyle (73) differ only in the case of
		 * the first letter; Java names are case-sensitive, so they are two unrelated constants.
		 */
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
		/**
		 * AppTheme, AppTheme_AppBarOverlay and AppTheme_NoActionBar take 2909, 2910 and 2911 as
		 * three independent constants.
		 */
		@StyleRes
		public static final int AppTheme = 2909;
		@StyleRes
		public static final int AppTheme_AppBarOverlay = 2910;
		@StyleRes
		public static final int AppTheme_NoActionBar = 2911;
		/**
		 * The Base_ entries take 25 values, 2912 through 2936, and the last seventeen of them,
		 * from 2920, carry the Base_TextAppearance_AppCompat prefix.
		 */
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
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2933;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2934;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Medium = 2935;
		@StyleRes
		public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2936;
    }


  public static final class menu {
    @MenuRes
    public static final int nim_contacts_search_menu = 0xa2c;
    }

  public static final class layout {
    /**
     * The abc_ entries take 29 values, 0x968 through 0x984 (2408 through 2436).
     */
    @LayoutRes
    public static final int abc_action_bar_title_item = 0x968;
    @LayoutRes
    public static final int abc_action_bar_up_container = 0x969;
    @LayoutRes
    public static final int abc_action_bar_view_list_nav_layout = 0x96a;
    @LayoutRes
    public static final int abc_action_menu_item_layout = 0x96b;
    @LayoutRes
    public static final int abc_action_menu_layout = 0x96c;
    @LayoutRes
    public static final int abc_action_mode_bar = 0x96d;
    @LayoutRes
    public static final int abc_action_mode_close_item_material = 0x96e;
    @LayoutRes
    public static final int abc_activity_chooser_view = 0x96f;
    @LayoutRes
    public static final int abc_activity_chooser_view_list_item = 0x970;
    @LayoutRes
    public static final int abc_alert_dialog_button_bar_material = 0x971;
    @LayoutRes
    public static final int abc_alert_dialog_material = 0x972;
    @LayoutRes
    public static final int abc_alert_dialog_title_material = 0x973;
    @LayoutRes
    public static final int abc_cascading_menu_item_layout = 0x974;
    @LayoutRes
    public static final int abc_dialog_title_material = 0x975;
    @LayoutRes
    public static final int abc_expanded_menu_layout = 0x976;
    @LayoutRes
    public static final int abc_list_menu_item_checkbox = 0x977;
    @LayoutRes
    public static final int abc_list_menu_item_icon = 0x978;
    @LayoutRes
    public static final int abc_list_menu_item_layout = 0x979;
    @LayoutRes
    public static final int abc_list_menu_item_radio = 0x97a;
    @LayoutRes
    public static final int abc_popup_menu_header_item_layout = 0x97b;
    @LayoutRes
    public static final int abc_popup_menu_item_layout = 0x97c;
    @LayoutRes
    public static final int abc_screen_content_include = 0x97d;
    @LayoutRes
    public static final int abc_screen_simple = 0x97e;
    @LayoutRes
    public static final int abc_screen_simple_overlay_action_mode = 0x97f;
    @LayoutRes
    public static final int abc_screen_toolbar = 0x980;
    @LayoutRes
    public static final int abc_search_dropdown_item_icons_2line = 0x981;
    @LayoutRes
    public static final int abc_search_view = 0x982;
    @LayoutRes
    public static final int abc_select_dialog_material = 0x983;
    @LayoutRes
    public static final int abc_tooltip = 0x984;
    /**
     * custom_dialog at 0x985 (2437) separates the abc_ run from the design_ run; it shares no
     * prefix with either.
     */
    @LayoutRes
    public static final int custom_dialog = 0x985;
    /**
     * The design_ entries take fourteen values, 0x986 through 0x993 (2438 through 2451).
     */
    @LayoutRes
    public static final int design_bottom_navigation_item = 0x986;
    @LayoutRes
    public static final int design_bottom_sheet_dialog = 0x987;
    @LayoutRes
    public static final int design_layout_snackbar = 0x988;
    @LayoutRes
    public static final int design_layout_snackbar_include = 0x989;
    @LayoutRes
    public static final int design_layout_tab_icon = 0x98a;
    @LayoutRes
    public static final int design_layout_tab_text = 0x98b;
    @LayoutRes
    public static final int design_menu_item_action_area = 0x98c;
    @LayoutRes
    public static final int design_navigation_item = 0x98d;
    @LayoutRes
    public static final int design_navigation_item_header = 0x98e;
    @LayoutRes
    public static final int design_navigation_item_separator = 0x98f;
    @LayoutRes
    public static final int design_navigation_item_subheader = 0x990;
    @LayoutRes
    public static final int design_navigation_menu = 0x991;
    @LayoutRes
    public static final int design_navigation_menu_item = 0x992;
    @LayoutRes
    public static final int design_text_input_password_icon = 0x993;
    /**
     * The three dialog_ entries take 0x994 through 0x996; they are distinct from the many layout_
     * names ending in dialog that follow.
     */
    @LayoutRes
    public static final int dialog_buy_decoration = 0x994;
    @LayoutRes
    public static final int dialog_ok_title_msg = 0x995;
    @LayoutRes
    public static final int dialog_one_btntip = 0x996;
    /**
     * The layout_ entries take nineteen values, 0x997 through 0x9a9 (2455 through 2473).
     */
    @LayoutRes
    public static final int layout_common_divider = 0x997;
    @LayoutRes
    public static final int layout_common_ok_cancel_dialog = 0x998;
    @LayoutRes
    public static final int layout_common_popup_dialog = 0x999;
    @LayoutRes
    public static final int layout_common_popup_dialog_button = 0x99a;
    @LayoutRes
    public static final int layout_common_popup_dialog_divider = 0x99b;
    @LayoutRes
    public static final int layout_crystal_dialog = 0x99c;
    @LayoutRes
    public static final int layout_custom_ok_cancel_dialog = 0x99d;
    @LayoutRes
    public static final int layout_custom_popup_dialog = 0x99e;
    @LayoutRes
    public static final int layout_custom_show_tips = 0x99f;
    @LayoutRes
    public static final int layout_msg_empty = 0x9a0;
    @LayoutRes
    public static final int layout_ok_cancel_dialog = 0x9a1;
    @LayoutRes
    public static final int layout_ok_cancel_label_dialog_big_message = 0x9a2;
    @LayoutRes
    public static final int layout_ok_cancel_title_dialog = 0x9a3;
    @LayoutRes
    public static final int layout_ok_dialog = 0x9a4;
    @LayoutRes
    public static final int layout_ok_dialog_big_tip = 0x9a5;
    @LayoutRes
    public static final int layout_pic_login_dialog = 0x9a6;
    @LayoutRes
    public static final int layout_progress_dialog = 0x9a7;
    @LayoutRes
    public static final int layout_system_bar = 0x9a8;
    @LayoutRes
    public static final int layout_user_card_item = 0x9a9;
    /**
     * mtrl_layout_snackbar and its include form take 0x9aa and 0x9ab, separate from
     * design_layout_snackbar and its include form at 0x988 and 0x989.
     */
    @LayoutRes
    public static final int mtrl_layout_snackbar = 0x9aa;
    @LayoutRes
    public static final int mtrl_layout_snackbar_include = 0x9ab;
    /**
     * The nim_ entries take 105 values, 0x9ac through 0xa14 (2476 through 2580), the largest run
     * in this class.
     */
    @LayoutRes
    public static final int nim_action_bar_custom_view = 0x9ac;
    @LayoutRes
    public static final int nim_action_bar_right_clickable_tv = 0x9ad;
    @LayoutRes
    public static final int nim_action_bar_right_picker_preview = 0x9ae;
    @LayoutRes
    public static final int nim_actions_item_layout = 0x9af;
    @LayoutRes
    public static final int nim_advanced_team_announce = 0x9b0;
    @LayoutRes
    public static final int nim_advanced_team_announce_list_item = 0x9b1;
    @LayoutRes
    public static final int nim_advanced_team_create_announce = 0x9b2;
    @LayoutRes
    public static final int nim_advanced_team_create_layout = 0x9b3;
    @LayoutRes
    public static final int nim_advanced_team_info_activity = 0x9b4;
    @LayoutRes
    public static final int nim_advanced_team_info_divider_item = 0x9b5;
    @LayoutRes
    public static final int nim_advanced_team_member_info_layout = 0x9b6;
    @LayoutRes
    public static final int nim_advanced_team_nickname_activity = 0x9b7;
    @LayoutRes
    public static final int nim_ait_contact_label_item = 0x9b8;
    @LayoutRes
    public static final int nim_ait_contact_robot_item = 0x9b9;
    @LayoutRes
    public static final int nim_ait_contact_team_member_item = 0x9ba;
    @LayoutRes
    public static final int nim_capture_video_activity = 0x9bb;
    @LayoutRes
    public static final int nim_chat_room_message_fragment = 0x9bc;
    @LayoutRes
    public static final int nim_contact_loading_frame = 0x9bd;
    @LayoutRes
    public static final int nim_contact_select_area_item = 0x9be;
    @LayoutRes
    public static final int nim_contact_text_item = 0x9bf;
    @LayoutRes
    public static final int nim_contacts = 0x9c0;
    @LayoutRes
    public static final int nim_contacts_abc_item = 0x9c1;
    @LayoutRes
    public static final int nim_contacts_count_item = 0x9c2;
    @LayoutRes
    public static final int nim_contacts_item = 0x9c3;
    @LayoutRes
    public static final int nim_contacts_select = 0x9c4;
    @LayoutRes
    public static final int nim_contacts_select_item = 0x9c5;
    @LayoutRes
    public static final int nim_crop_image_activity = 0x9c6;
    @LayoutRes
    public static final int nim_custom_dialog_list_item = 0x9c7;
    @LayoutRes
    public static final int nim_easy_alert_dialog_bottom_button = 0x9c8;
    @LayoutRes
    public static final int nim_easy_alert_dialog_default_layout = 0x9c9;
    @LayoutRes
    public static final int nim_easy_alert_dialog_title = 0x9ca;
    @LayoutRes
    public static final int nim_easy_alert_dialog_with_edit_text = 0x9cb;
    @LayoutRes
    public static final int nim_easy_alert_dialog_with_listview = 0x9cc;
    @LayoutRes
    public static final int nim_easy_progress_dialog = 0x9cd;
    @LayoutRes
    public static final int nim_emoji_item = 0x9ce;
    @LayoutRes
    public static final int nim_emoji_layout = 0x9cf;
    @LayoutRes
    public static final int nim_image_layout_multi_touch = 0x9d0;
    @LayoutRes
    public static final int nim_list_activity_layout = 0x9d1;
    @LayoutRes
    public static final int nim_listview_refresh = 0x9d2;
    @LayoutRes
    public static final int nim_mass_message_activity = 0x9d3;
    @LayoutRes
    public static final int nim_media_item_date = 0x9d4;
    @LayoutRes
    public static final int nim_media_item_normal = 0x9d5;
    @LayoutRes
    public static final int nim_menu_dialog = 0x9d6;
    @LayoutRes
    public static final int nim_menu_dialog_item = 0x9d7;
    @LayoutRes
    public static final int nim_message_activity = 0x9d8;
    @LayoutRes
    public static final int nim_message_activity_actions_layout = 0x9d9;
    @LayoutRes
    public static final int nim_message_activity_bottom_layout = 0x9da;
    @LayoutRes
    public static final int nim_message_activity_text_layout = 0x9db;
    @LayoutRes
    public static final int nim_message_fragment = 0x9dc;
    /**
     * The nim_message_item entries run 0x9dd through 0x9e8, twelve values including name_layout
     * and thumb_progress_bar_text, which sort among the item variants by name.
     */
    @LayoutRes
    public static final int nim_message_item = 0x9dd;
    @LayoutRes
    public static final int nim_message_item_audio = 0x9de;
    @LayoutRes
    public static final int nim_message_item_location = 0x9df;
    @LayoutRes
    public static final int nim_message_item_name_layout = 0x9e0;
    @LayoutRes
    public static final int nim_message_item_notification = 0x9e1;
    @LayoutRes
    public static final int nim_message_item_picture = 0x9e2;
    @LayoutRes
    public static final int nim_message_item_robot = 0x9e3;
    @LayoutRes
    public static final int nim_message_item_text = 0x9e4;
    @LayoutRes
    public static final int nim_message_item_thumb_progress_bar_text = 0x9e5;
    @LayoutRes
    public static final int nim_message_item_tip = 0x9e6;
    @LayoutRes
    public static final int nim_message_item_unknown = 0x9e7;
    @LayoutRes
    public static final int nim_message_item_video = 0x9e8;
    @LayoutRes
    public static final int nim_message_robot_image = 0x9e9;
    @LayoutRes
    public static final int nim_message_robot_link = 0x9ea;
    @LayoutRes
    public static final int nim_message_robot_text = 0x9eb;
    @LayoutRes
    public static final int nim_msg_list_fetch_load_more = 0x9ec;
    @LayoutRes
    public static final int nim_new_message_tip_layout = 0x9ed;
    @LayoutRes
    public static final int nim_pick_image_activity = 0x9ee;
    @LayoutRes
    public static final int nim_picker_album_activity = 0x9ef;
    @LayoutRes
    public static final int nim_picker_image_folder_activity = 0x9f0;
    @LayoutRes
    public static final int nim_picker_image_preview_activity = 0x9f1;
    @LayoutRes
    public static final int nim_picker_images_fragment = 0x9f2;
    @LayoutRes
    public static final int nim_picker_photo_grid_item = 0x9f3;
    @LayoutRes
    public static final int nim_picker_photofolder_item = 0x9f4;
    @LayoutRes
    public static final int nim_popup_menu_black_layout = 0x9f5;
    @LayoutRes
    public static final int nim_popup_menu_layout = 0x9f6;
    @LayoutRes
    public static final int nim_popup_menu_list_black_item = 0x9f7;
    @LayoutRes
    public static final int nim_popup_menu_list_item = 0x9f8;
    @LayoutRes
    public static final int nim_preview_image_from_camera_activity = 0x9f9;
    @LayoutRes
    public static final int nim_preview_image_from_local_activity = 0x9fa;
    @LayoutRes
    public static final int nim_preview_image_layout_multi_touch = 0x9fb;
    @LayoutRes
    public static final int nim_preview_image_layout_zoom_control = 0x9fc;
    @LayoutRes
    public static final int nim_pull_to_refresh_header_custom = 0x9fd;
    @LayoutRes
    public static final int nim_read_recipt_layout = 0x9fe;
    @LayoutRes
    public static final int nim_recent_contact_list_item = 0x9ff;
    @LayoutRes
    public static final int nim_recent_contacts = 0xa00;
    @LayoutRes
    public static final int nim_round_loading_progress_bar = 0xa01;
    @LayoutRes
    public static final int nim_simple_load_more = 0xa02;
    @LayoutRes
    public static final int nim_sticker_picker_view = 0xa03;
    @LayoutRes
    public static final int nim_team_info_activity = 0xa04;
    @LayoutRes
    public static final int nim_team_info_divider_item = 0xa05;
    @LayoutRes
    public static final int nim_team_member_grid_layout = 0xa06;
    @LayoutRes
    public static final int nim_team_member_item = 0xa07;
    @LayoutRes
    public static final int nim_team_member_list_item = 0xa08;
    @LayoutRes
    public static final int nim_team_member_list_layout = 0xa09;
    @LayoutRes
    public static final int nim_team_message_activity = 0xa0a;
    @LayoutRes
    public static final int nim_team_name_activity = 0xa0b;
    @LayoutRes
    public static final int nim_time_text_view_layout = 0xa0c;
    @LayoutRes
    public static final int nim_user_profile_toggle_item = 0xa0d;
    @LayoutRes
    public static final int nim_voice_trans_layout = 0xa0e;
    @LayoutRes
    public static final int nim_watch_media_download_progress_layout = 0xa0f;
    @LayoutRes
    public static final int nim_watch_pic_video_menu_activity = 0xa10;
    @LayoutRes
    public static final int nim_watch_picture_activity = 0xa11;
    @LayoutRes
    public static final int nim_watch_snapchat_activity = 0xa12;
    @LayoutRes
    public static final int nim_watch_video_activity = 0xa13;
    @LayoutRes
    public static final int nim_zbra_loading_progress_bar = 0xa14;
    /**
     * The notification_ entries take fifteen values, 0xa15 through 0xa23 (2581 through 2595).
     */
    @LayoutRes
    public static final int notification_action = 0xa15;
    @LayoutRes
    public static final int notification_action_tombstone = 0xa16;
    @LayoutRes
    public static final int notification_media_action = 0xa17;
    @LayoutRes
    public static final int notification_media_cancel_action = 0xa18;
    @LayoutRes
    public static final int notification_template_big_media = 0xa19;
    @LayoutRes
    public static final int notification_template_big_media_custom = 0xa1a;
    @LayoutRes
    public static final int notification_template_big_media_narrow = 0xa1b;
    @LayoutRes
    public static final int notification_template_big_media_narrow_custom = 0xa1c;
    @LayoutRes
    public static final int notification_template_custom_big = 0xa1d;
    @LayoutRes
    public static final int notification_template_icon_group = 0xa1e;
    @LayoutRes
    public static final int notification_template_lines_media = 0xa1f;
    @LayoutRes
    public static final int notification_template_media = 0xa20;
    @LayoutRes
    public static final int notification_template_media_custom = 0xa21;
    @LayoutRes
    public static final int notification_template_part_chronometer = 0xa22;
    @LayoutRes
    public static final int notification_template_part_time = 0xa23;
    @LayoutRes
    public static final int quick_view_load_more = 0xa24;
    @LayoutRes
    public static final int select_dialog_item_material = 0xa25;
    @LayoutRes
    public static final int select_dialog_multichoice_material = 0xa26;
    @LayoutRes
    public static final int select_dialog_singlechoice_material = 0xa27;
    /**
     * srl_classics_footer and srl_classics_header take 0xa28 and 0xa29; they are layout constants
     * and share no value with the ClassicsFooter_ or ClassicsHeader_ styleable fields.
     */
    @LayoutRes
    public static final int srl_classics_footer = 0xa28;
    @LayoutRes
    public static final int srl_classics_header = 0xa29;
    @LayoutRes
    public static final int support_simple_spinner_dropdown_item = 0xa2a;
    /**
     * swipeback_layout at 0xa2b (2603) is the last layout value; menu continues at 0xa2c.
     */
    @LayoutRes
    public static final int swipeback_layout = 0xa2b;
    }

  public static final class integer {
    @IntegerRes
    public static final int abc_config_activityDefaultDur = 0x955;
    @IntegerRes
    public static final int abc_config_activityShortDur = 0x956;
    @IntegerRes
    public static final int anim_duration = 0x957;
    @IntegerRes
    public static final int app_bar_elevation_anim_duration = 0x958;
    @IntegerRes
    public static final int bottom_sheet_slide_duration = 0x959;
    @IntegerRes
    public static final int cancel_button_image_alpha = 0x95a;
    /**
     * circle_wave_view_max_circle_count holds 0x95b (2395); the count is whatever the resource
     * supplies, not this number.
     */
    @IntegerRes
    public static final int circle_wave_view_max_circle_count = 0x95b;
    @IntegerRes
    public static final int circle_wave_view_wave_time = 0x95c;
    @IntegerRes
    public static final int config_tooltipAnimTime = 0x95d;
    @IntegerRes
    public static final int design_snackbar_text_max_lines = 0x95e;
    /**
     * design_tab_indicator_anim_duration_ms holds 0x95f, which is 2399 as an int, not a time in
     * milliseconds.
     */
    @IntegerRes
    public static final int design_tab_indicator_anim_duration_ms = 0x95f;
    @IntegerRes
    public static final int heart_anim_bezier_factor = 0x960;
    /**
     * hide_password_duration (0x961, 2401) and show_password_duration (0x966, 2406) are five apart
     * only because of the names sorted between them.
     */
    @IntegerRes
    public static final int hide_password_duration = 0x961;
    @IntegerRes
    public static final int mtrl_btn_anim_delay_ms = 0x962;
    @IntegerRes
    public static final int mtrl_btn_anim_duration_ms = 0x963;
    @IntegerRes
    public static final int mtrl_chip_anim_duration = 0x964;
    @IntegerRes
    public static final int mtrl_tab_indicator_anim_duration_ms = 0x965;
    @IntegerRes
    public static final int show_password_duration = 0x966;
    /**
     * The last integer value, 0x967 (2407); layout starts at 0x968.
     */
    @IntegerRes
    public static final int status_bar_notification_info_maxnum = 0x967;
    }

  public static final class id {
    /**
     * The four BaseQuickAdapter_ ids take 0x72b through 0x72e.
     */
    @IdRes
    public static final int BaseQuickAdapter_databinding_support = 0x72b;
    @IdRes
    public static final int BaseQuickAdapter_dragging_support = 0x72c;
    @IdRes
    public static final int BaseQuickAdapter_swiping_support = 0x72d;
    @IdRes
    public static final int BaseQuickAdapter_viewholder_support = 0x72e;
    /**
     * FixedBehind, FixedFront, MatchLayout, Scale and Translate take 0x72f through 0x733; their
     * capitalised names sort ahead of the lower-case ids.
     */
    @IdRes
    public static final int FixedBehind = 0x72f;
    @IdRes
    public static final int FixedFront = 0x730;
    @IdRes
    public static final int MatchLayout = 0x731;
    @IdRes
    public static final int Scale = 0x732;
    @IdRes
    public static final int Translate = 0x733;
    @IdRes
    public static final int accessibility_action_clickable_span = 0x734;
    /**
     * The 32 accessibility_custom_action_ ids follow the text order of their suffixes, not their
     * numeric order: _0 is 0x735 (1845) but _2 is 0x741 (1857), after _10 through _19. Adding n to
     * the value of _0 does not give _n.
     */
    @IdRes
    public static final int accessibility_custom_action_0 = 0x735;
    @IdRes
    public static final int accessibility_custom_action_1 = 0x736;
    @IdRes
    public static final int accessibility_custom_action_10 = 0x737;
    @IdRes
    public static final int accessibility_custom_action_11 = 0x738;
    @IdRes
    public static final int accessibility_custom_action_12 = 0x739;
    @IdRes
    public static final int accessibility_custom_action_13 = 0x73a;
    @IdRes
    public static final int accessibility_custom_action_14 = 0x73b;
    @IdRes
    public static final int accessibility_custom_action_15 = 0x73c;
    @IdRes
    public static final int accessibility_custom_action_16 = 0x73d;
    @IdRes
    public static final int accessibility_custom_action_17 = 0x73e;
    @IdRes
    public static final int accessibility_custom_action_18 = 0x73f;
    @IdRes
    public static final int accessibility_custom_action_19 = 0x740;
    /**
     * _2 sits at 0x741, one above _19 at 0x740, because "19" sorts before "2" as text.
     */
    @IdRes
    public static final int accessibility_custom_action_2 = 0x741;
    @IdRes
    public static final int accessibility_custom_action_20 = 0x742;
    @IdRes
    public static final int accessibility_custom_action_21 = 0x743;
    @IdRes
    public static final int accessibility_custom_action_22 = 0x744;
    @IdRes
    public static final int accessibility_custom_action_23 = 0x745;
    @IdRes
    public static final int accessibility_custom_action_24 = 0x746;
    @IdRes
    public static final int accessibility_custom_action_25 = 0x747;
    @IdRes
    public static final int accessibility_custom_action_26 = 0x748;
    @IdRes
    public static final int accessibility_custom_action_27 = 0x749;
    @IdRes
    public static final int accessibility_custom_action_28 = 0x74a;
    @IdRes
    public static final int accessibility_custom_action_29 = 0x74b;
    /**
     * _3 takes 0x74c, after _29 at 0x74b; _30 and _31 follow at 0x74d and 0x74e, then _4 through
     * _9 end the run at 0x754.
     */
    @IdRes
    public static final int accessibility_custom_action_3 = 0x74c;
    @IdRes
    public static final int accessibility_custom_action_30 = 0x74d;
    @IdRes
    public static final int accessibility_custom_action_31 = 0x74e;
    @IdRes
    public static final int accessibility_custom_action_4 = 0x74f;
    @IdRes
    public static final int accessibility_custom_action_5 = 0x750;
    @IdRes
    public static final int accessibility_custom_action_6 = 0x751;
    @IdRes
    public static final int accessibility_custom_action_7 = 0x752;
    @IdRes
    public static final int accessibility_custom_action_8 = 0x753;
    @IdRes
    public static final int accessibility_custom_action_9 = 0x754;
    /**
     * account_log at 0x755 (1877) begins the plain lower-case ids after the accessibility run.
     */
    @IdRes
    public static final int account_log = 0x755;
    @IdRes
    public static final int action0 = 0x756;
    /**
     * The action_ ids run from action_bar at 0x757 to action_text at 0x769; action0 just before
     * them, at 0x756, is a separate id.
     */
    @IdRes
    public static final int action_bar = 0x757;
    @IdRes
    public static final int action_bar_activity_content = 0x758;
    @IdRes
    public static final int action_bar_container = 0x759;
    @IdRes
    public static final int action_bar_right_clickable_textview = 0x75a;
    @IdRes
    public static final int action_bar_root = 0x75b;
    @IdRes
    public static final int action_bar_spinner = 0x75c;
    @IdRes
    public static final int action_bar_subtitle = 0x75d;
    @IdRes
    public static final int action_bar_title = 0x75e;
    @IdRes
    public static final int action_container = 0x75f;
    @IdRes
    public static final int action_context_bar = 0x760;
    @IdRes
    public static final int action_divider = 0x761;
    @IdRes
    public static final int action_image = 0x762;
    @IdRes
    public static final int action_menu_divider = 0x763;
    @IdRes
    public static final int action_menu_presenter = 0x764;
    @IdRes
    public static final int action_mode_bar = 0x765;
    @IdRes
    public static final int action_mode_bar_stub = 0x766;
    @IdRes
    public static final int action_mode_close_button = 0x767;
    @IdRes
    public static final int action_search = 0x768;
    @IdRes
    public static final int action_text = 0x769;
    @IdRes
    public static final int actionbar_menu = 0x76a;
    @IdRes
    public static final int actions = 0x76b;
    @IdRes
    public static final int actionsLayout = 0x76c;
    @IdRes
    public static final int actions_page_indicator = 0x76d;
    @IdRes
    public static final int activity_chooser_view_content = 0x76e;
    @IdRes
    public static final int add = 0x76f;
    @IdRes
    public static final int add_btn = 0x770;
    @IdRes
    public static final int alertTitle = 0x771;
    @IdRes
    public static final int all = 0x772;
    @IdRes
    public static final int always = 0x773;
    @IdRes
    public static final int announce_content = 0x774;
    @IdRes
    public static final int announce_create_time = 0x775;
    @IdRes
    public static final int announce_title = 0x776;
    @IdRes
    public static final int app_bar_layout = 0x777;
    @IdRes
    public static final int async = 0x778;
    @IdRes
    public static final int audioRecord = 0x779;
    @IdRes
    public static final int audioTextSwitchLayout = 0x77a;
    @IdRes
    public static final int auto = 0x77b;
    @IdRes
    public static final int back = 0x77c;
    /**
     * id.background (0x77d, 1917) and attr.background (90) are unrelated constants.
     */
    @IdRes
    public static final int background = 0x77d;
    @IdRes
    public static final int beginning = 0x77e;
    @IdRes
    public static final int blocking = 0x77f;
    /**
     * bottom, bottomLine and bottom_line take 0x780, 0x781 and 0x782, three distinct ids despite
     * the near-identical names.
     */
    @IdRes
    public static final int bottom = 0x780;
    @IdRes
    public static final int bottomLine = 0x781;
    @IdRes
    public static final int bottom_line = 0x782;
    @IdRes
    public static final int btnAlSelected = 0x783;
    @IdRes
    public static final int btnSelect = 0x784;
    /**
     * btn_cancel, btn_confirm and btn_ok take 0x785 through 0x787; btnAlSelected and btnSelect
     * before them are different names.
     */
    @IdRes
    public static final int btn_cancel = 0x785;
    @IdRes
    public static final int btn_confirm = 0x786;
    @IdRes
    public static final int btn_ok = 0x787;
    @IdRes
    public static final int buttonAudioMessage = 0x788;
    @IdRes
    public static final int buttonMoreFuntionInText = 0x789;
    @IdRes
    public static final int buttonPanel = 0x78a;
    @IdRes
    public static final int buttonSend = 0x78b;
    @IdRes
    public static final int buttonSendMessage = 0x78c;
    /**
     * The last id value, 0x78d (1933).
     */
    @IdRes
    public static final int buttonTextMessage = 0x78d;
    }


    public static final class attr {
        /**
         * SwipeBackLayoutStyle at 36 is the lowest attr value; its capital first letter sorts it
         * ahead of the lower-case names.
         */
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
        /**
         * attr.alpha (76) differs from ColorStateListItem_alpha (3832); the first marks an
         * attribute, the second a styleable entry.
         */
        @AttrRes
        public static final int alpha = 76;
        @AttrRes
        public static final int alphabeticModifiers = 77;
        @AttrRes
        public static final int animLength = 78;
        @AttrRes
        public static final int animLengthRand = 79;
        /**
         * attr.anim_duration (80), integer.anim_duration (0x957) and HeartLayout_anim_duration
         * (4070) share one ending but are three constants of three kinds.
         */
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
         * behavior_peekHeight at 102 ends the first run; the next field holds 452.
         */
        @AttrRes
        public static final int behavior_peekHeight = 102;

        /**
         * The second run starts here at 452, so attr values are not contiguous, and code that
         * steps from one attr value to the next by adding 1 would not hold across the jump from
         * 102.
         */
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
        /**
         * attr.radius (480) and LoadingView_radius (4101) are separate constants.
         */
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
        /**
         * The six scl_ attrs take 487 through 492, each 3762 below its ShapeConstrainLayout_ twin.
         */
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
        /**
         * The srl attrs take 62 values, 521 through 582, one flat list; which styleable prefixes
         * use each ending is set in the styleable class, not here.
         */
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
        /**
         * srlEnableHorizontalDrag (539) has no SmartRefreshLayout_ twin, which is part of why the
         * styleable-to-attr gap in that block shrinks from 3729 to 3727.
         */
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
        /**
         * srlStyle at 570 has no styleable twin under any prefix in this file.
         */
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
        /**
         * The five state_ attrs take 584 through 588; only state_above_anchor has a styleable
         * twin, PopupWindowBackgroundState_state_above_anchor at 4216.
         */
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
        /**
         * The tab attrs take 604 through 629; tabStyle at 626 has no TabLayout_ twin, which
         * changes that block's offset from 3729 to 3728.
         */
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
        /**
         * textAllCaps at 630 sits directly before the textAppearance run, which takes 631 through
         * 651.
         */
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
        /**
         * The title attrs take 670 through 680; titleEnabled at 671 is why Toolbar_title is 3756
         * above its twin while later Toolbar_title entries are 3755 above theirs.
         */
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
        @AttrRes
        public static final int xPointFactor = 704;
        /**
         * xRand at 705 is the last attr value; bool starts at 706.
         */
        @AttrRes
        public static final int xRand = 705;
    }


    public static final class bool {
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


    public static final class color {
        /**
         * GreyWhite at 712 is the lowest colour value; its capital first letter sorts it ahead of
         * the abc_ names.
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
         * appColor (742) and appcolor_5AC1C9 (743) differ by case and suffix, so they are two
         * unrelated constants.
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
        /**
         * The color_ entries run 765 through 804; the hex-like suffixes are part of the names
         * only, and each field's value is its position in this sequence.
         */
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
        /**
         * color.left_ball_color (841) and LoadingView_left_ball_color (4099) are separate
         * constants of different kinds.
         */
        @ColorRes
        public static final int left_ball_color = 841;
        @ColorRes
        public static final int light = 842;
        @ColorRes
        public static final int main_bg_color = 843;
        /**
         * The material_ colours take twelve values, 844 through 855.
         */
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
        /**
         * The mtrl_ colours take 26 values, 856 through 881.
         */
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
        /**
         * color.right_ball_color (894) differs from attr.right_ball_color (485) and
         * LoadingView_right_ball_color (4102).
         */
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
         * white at 914 is the last colour value; dimen begins at 1418.
         */
        @ColorRes
        public static final int white = 914;
    }


    public static final class dimen {
        /**
         * The sp_ entries take eight values, 1418 through 1425, with the pt forms sorted beside
         * the plain ones, as sp_16 at 1421 and sp_16pt at 1422.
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
        /**
         * The space_ entries take eight values, 1426 through 1433, ordered by name (big, large,
         * larger, medium, normal, small, smalls, tiny), not by size.
         */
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
         * The numbered text_size_ entries take 1438 through 1460 in text order of the number, so
         * text_size_9 comes last at 1460, after text_size_55 at 1459.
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
         * text_size_9 holds 1460, one above text_size_55, because "9" sorts after "55" as text.
         */
        @DimenRes
        public static final int text_size_9 = 1460;
        /**
         * text_size_middle, normal, small and title take 1461 through 1464, after every numbered
         * text_size_ entry.
         */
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
        /**
         * The tooltip_ entries take eight values, 1467 through 1474.
         */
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
        @DimenRes
        public static final int very_samll_text_size = 1477;
        /**
         * view_margin_normal at 1478 is the last dimen value.
         */
        @DimenRes
        public static final int view_margin_normal = 1478;
    }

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
        /**
         * The four anim_common_ and anim_face_ entries take 13 through 16.
         */
        @AnimRes
        public static final int anim_common_bottom_dialog_in=13;
        @AnimRes
        public static final int anim_common_bottom_dialog_out=14;
        @AnimRes
        public static final int anim_face_bottom_dialog_in=15;
        @AnimRes
        public static final int anim_face_bottom_dialog_out=16;
        /**
         * The btn_checkbox_ entries take six values, 17 through 22, and the btn_radio_ entries the
         * next six, 23 through 28.
         */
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
        /**
         * The design_ entries take the last four anim values, 29 through 32.
         */
        @AnimRes
        public static final int design_bottom_sheet_slide_in=29;
        @AnimRes
        public static final int design_bottom_sheet_slide_out=30;
        @AnimRes
        public static final int design_snackbar_in=31;
        @AnimRes
        public static final int design_snackbar_out=32;
    }


    public static final class array {
        @ArrayRes
        public static final int letter_list=33;
        @ArrayRes
        public static final int letter_list2=34;
        /**
         * time_month_strs at 35 is the last array value; attr continues at 36 with
         * SwipeBackLayoutStyle.
         */
        @ArrayRes
        public static final int time_month_strs=35;
    }
}
