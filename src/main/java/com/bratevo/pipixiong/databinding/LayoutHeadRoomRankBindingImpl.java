/*
 * Fills a three-column ranking header from three rank beans and a charm flag. Each setter stores
 * its input, sets one bit in mDirtyFlags and asks for a rebind. executeBindings then takes a
 * snapshot of the bits, clears them, and for each set bit reads one bean's avatar, nick, bearId,
 * pretty-number flag, URLs and gold amount into that column's views. Rank two drives views 1–9 and
 * the frame in slot 2, rank one drives views 10–18 and slot 11, and rank three drives views 19–27
 * and slot 20. The charm flag goes to one icon per column and its inverse to the other.
 */
package com.bratevo.pipixiong.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratevo.pipixiong.R;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public class LayoutHeadRoomRankBindingImpl extends LayoutHeadRoomRankBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Null means mapBindings looks up no view by id. Every slot cast below has to be filled
        // from the layout itself.
        sViewsWithIds = null;
    }

    /**
     * Bits are 0x1 for rankInfoTwo, 0x2 for isCharm, 0x4 for rankInfoThree, 0x8 for rankInfoOne
     * and 0x20 for a full pass. Each block in executeBindings tests its own bit together with
     * 0x20, for example mask 0x24 for rank three. Every read and write after construction happens
     * inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView10;
    @NonNull
    private final CircleImageView mboundView12;
    @NonNull
    private final TextView mboundView13;
    @NonNull
    private final ImageView mboundView14;
    @NonNull
    private final TextView mboundView15;
    @NonNull
    private final ImageView mboundView16;
    @NonNull
    private final ImageView mboundView17;
    @NonNull
    private final TextView mboundView18;
    @NonNull
    private final LinearLayout mboundView19;
    @NonNull
    private final CircleImageView mboundView21;
    @NonNull
    private final TextView mboundView22;
    @NonNull
    private final ImageView mboundView23;
    @NonNull
    private final TextView mboundView24;
    @NonNull
    private final ImageView mboundView25;
    @NonNull
    private final ImageView mboundView26;
    @NonNull
    private final TextView mboundView27;
    @NonNull
    private final CircleImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final ImageView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final ImageView mboundView7;
    @NonNull
    private final ImageView mboundView8;
    @NonNull
    private final TextView mboundView9;

    public LayoutHeadRoomRankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the slot count, one past the highest slot used, which is 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private LayoutHeadRoomRankBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 11 goes to rankOneFrame, 20 to rankThreeFrame and 2 to rankTwoFrame. The argument
        // order follows the base constructor, not the slot order.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[11]
                , (android.widget.FrameLayout) bindings[20]
                , (android.widget.FrameLayout) bindings[2]
        );
        // Clears the tag on every view this class updates, frames included, before the first pass.
        this.rankOneFrame.setTag(null);
        this.rankThreeFrame.setTag(null);
        this.rankTwoFrame.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.ImageView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.LinearLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView21 = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.TextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.ImageView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.widget.TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.ImageView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (android.widget.ImageView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.TextView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView3 = (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on root so it can be found again from that view. The following
        // invalidateAll must come after every field is assigned, because the pass it schedules
        // uses them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask in executeBindings. The next pass therefore updates all
            // three columns, the charm icons and the name colors.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the -1L held before the constructor
            // finishes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids: 9 is rank two, 6 the charm flag, 8 rank three, 7 rank one and 3 the click
        // listener. A value of the wrong type throws ClassCastException at the cast. An unknown id
        // returns false and leaves all state alone.
        if (9 == variableId) {
            setRankInfoTwo((com.bratevo.pipixiong.bean.room.line.ConsumeInfo.RankingsBean) variable);
        } else if (6 == variableId) {
            setIsCharm((java.lang.Boolean) variable);
        } else if (8 == variableId) {
            setRankInfoThree((com.bratevo.pipixiong.bean.room.line.ConsumeInfo.RankingsBean) variable);
        } else if (7 == variableId) {
            setRankInfoOne((com.bratevo.pipixiong.bean.room.line.ConsumeInfo.RankingsBean) variable);
        } else if (3 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        this.mClick = Click;
    }

    @Override
    public void setRankInfoOne(@Nullable com.bratevo.pipixiong.bean.room.line.ConsumeInfo.RankingsBean RankInfoOne) {
        // Null is allowed. On the next pass, the first-place container becomes INVISIBLE and its
        // views receive null strings and zero numbers.
        this.mRankInfoOne = RankInfoOne;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setRankInfoTwo(@Nullable com.bratevo.pipixiong.bean.room.line.ConsumeInfo.RankingsBean RankInfoTwo) {
        // Bit 0x1 drives only the rank two column: views 1–9 and rankTwoFrame.
        this.mRankInfoTwo = RankInfoTwo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setRankInfoThree(@Nullable com.bratevo.pipixiong.bean.room.line.ConsumeInfo.RankingsBean RankInfoThree) {
        // Bit 0x4 drives only the rank three column: views 19–27 and rankThreeFrame.
        this.mRankInfoThree = RankInfoThree;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setIsCharm(@Nullable java.lang.Boolean IsCharm) {
        // On the next pass, safeUnbox treats null like false.
        this.mIsCharm = IsCharm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking a snapshot and clearing it under the lock means a setter that runs during
            // this pass sets its bit for the next pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so this pass uses one consistent value per input
        // even if a setter changes a field meanwhile.
        com.bratevo.pipixiong.bean.room.line.ConsumeInfo.RankingsBean rankInfoTwo = mRankInfoTwo;
        java.lang.Boolean isCharm = mIsCharm;
        boolean isCharmBoolean = false;
        com.bratevo.pipixiong.bean.room.line.ConsumeInfo.RankingsBean rankInfoThree = mRankInfoThree;
        com.bratevo.pipixiong.bean.room.line.ConsumeInfo.RankingsBean rankInfoOne = mRankInfoOne;

        boolean isCharmBooleanFalseIsCharmBooleanInvertBindingAdapterBoolean = false;
        // These defaults stay in place whenever the matching bean is null: strings stay null,
        // numbers stay 0 and flags stay false.
        int rankInfoTwoGoldAmount = 0;
        int mboundView5AndroidVisibilityIsHasPrettyNoViewVISIBLEViewGONE = 0;
        java.lang.String rankInfoTwoAvatar = null;
        java.lang.String rankInfoTwoCharmUrl = null;
        boolean rankInfoTwoIsNull = false;
        boolean rankInfoTwoIsHasPrettyNo = false;
        java.lang.String rankInfoTwoNick = null;
        java.lang.String rankInfoTwoExperUrl = null;
        int rankInfoTwoBearId = 0;
        java.lang.String rankInfoTwoId = null;

        int rankInfoThreeGoldAmount = 0;
        java.lang.String rankInfoThreeExperUrl = null;
        java.lang.String rankInfoThreeAvatar = null;
        int mboundView18AndroidVisibilityRankInfoThreeNullViewINVISIBLEViewVISIBLE = 0;
        java.lang.String rankInfoThreeCharmUrl = null;
        boolean rankInfoThreeIsHasPrettyNo = false;
        int rankInfoThreeBearId = 0;
        int mboundView18AndroidVisibilityIsHasPrettyNoViewVISIBLEViewGONE = 0;
        boolean rankInfoThreeIsNull = false;
        java.lang.String rankInfoThreeNick = null;

        int rankInfoOneGoldAmount = 0;
        java.lang.String rankInfoOneNick = null;
        boolean rankInfoOneIsHasPrettyNo = false;
        java.lang.String rankInfoOneCharmUrl = null;
        int rankInfoOneBearId = 0;
        java.lang.String rankInfoOneExperUrl = null;
        boolean rankInfoOneIsNull = false;
        java.lang.String rankInfoOneAvatar = null;
        int mboundView10AndroidVisibilityRankInfoOneNullViewINVISIBLEViewVISIBLE = 0;
        int mboundView7AndroidVisibilityIsHasPrettyNoViewVISIBLEViewGONE = 0;
        java.lang.String rankInfoThreeBearIdNullRankInfoThreeBearIdJavaLangObjectRankInfoThreeBearIdInt = null;
        java.lang.String rankInfoOneBearIdNullRankInfoOneBearIdJavaLangObjectRankInfoOneBearIdInt = null;
        int mboundView0AndroidVisibilityRankInfoTwoNullViewINVISIBLEViewVISIBLE = 0;

        // The rank two block runs when bit 0x1 or 0x20 is set. It only computes values. The views
        // are written later, in the block at the bottom that uses the same mask.
        if ((dirtyFlags & 0x21L) != 0) {

            if (rankInfoTwo != null) {
                // read rankInfoTwo.avatar
                rankInfoTwoAvatar = rankInfoTwo.getAvatar();
                // read rankInfoTwo.goldAmount
                rankInfoTwoGoldAmount = rankInfoTwo.getGoldAmount();
                // read rankInfoTwo.isHasPrettyNo
                rankInfoTwoIsHasPrettyNo = rankInfoTwo.isHasPrettyNo();
                // read rankInfoTwo.charmUrl
                rankInfoTwoCharmUrl = rankInfoTwo.getCharmUrl();
                // read rankInfoTwo.bearId
                rankInfoTwoBearId = rankInfoTwo.getBearId();
                // read rankInfoTwo.experUrl
                rankInfoTwoExperUrl = rankInfoTwo.getExperUrl();
                // read rankInfoTwo.nick
                rankInfoTwoNick = rankInfoTwo.getNick();
            }
            if ((dirtyFlags & 0x21L) != 0) {
                if (rankInfoTwoIsHasPrettyNo) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read rankInfoTwo.isHasPrettyNo ? View.VISIBLE : View.GONE
                mboundView5AndroidVisibilityIsHasPrettyNoViewVISIBLEViewGONE = ((rankInfoTwoIsHasPrettyNo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read rankInfoTwo == null
                rankInfoTwoIsNull = (rankInfoTwo) == (null);
            if((dirtyFlags & 0x21L) != 0) {
                if(rankInfoTwoIsNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

            // The id text is the me_user_id_null string followed by bearId as a decimal. For
            // example, bearId 12345 gives that string followed by 12345. A null bean gives the
            // string followed by 0, while its container is hidden.
            rankInfoTwoId = (mboundView6.getResources().getString(R.string.me_user_id_null)) + (rankInfoTwoBearId);

                // read (rankInfoTwo == null) ? View.INVISIBLE : View.VISIBLE
                mboundView0AndroidVisibilityRankInfoTwoNullViewINVISIBLEViewVISIBLE = ((rankInfoTwoIsNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // safeUnbox treats null like false. Example: isCharm null gives isCharmBoolean false and
        // an inverse of true. isCharm true gives true and false. The second safeUnbox wraps a
        // non-null Boolean, so it simply yields !isCharmBoolean.
        if ((dirtyFlags & 0x22L) != 0) {


            // read safeUnbox(isCharm)
            isCharmBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isCharm);

            // read safeUnbox(!safeUnbox(isCharm))
            isCharmBooleanFalseIsCharmBooleanInvertBindingAdapterBoolean = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!isCharmBoolean));
        }
        // The rank three block follows the same steps as rank two, guarded by mask 0x24.
        if ((dirtyFlags & 0x24L) != 0) {

            if (rankInfoThree != null) {
                // read rankInfoThree.experUrl
                rankInfoThreeExperUrl = rankInfoThree.getExperUrl();
                // read rankInfoThree.isHasPrettyNo
                rankInfoThreeIsHasPrettyNo = rankInfoThree.isHasPrettyNo();
                // read rankInfoThree.avatar
                rankInfoThreeAvatar = rankInfoThree.getAvatar();
                // read rankInfoThree.bearId
                rankInfoThreeBearId = rankInfoThree.getBearId();
                // read rankInfoThree.charmUrl
                rankInfoThreeCharmUrl = rankInfoThree.getCharmUrl();
                // read rankInfoThree.goldAmount
                rankInfoThreeGoldAmount = rankInfoThree.getGoldAmount();
                // read rankInfoThree.nick
                rankInfoThreeNick = rankInfoThree.getNick();
            }
            if ((dirtyFlags & 0x24L) != 0) {
                if (rankInfoThreeIsHasPrettyNo) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read rankInfoThree.isHasPrettyNo ? View.VISIBLE : View.GONE
                mboundView18AndroidVisibilityIsHasPrettyNoViewVISIBLEViewGONE = ((rankInfoThreeIsHasPrettyNo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read rankInfoThree == null
                rankInfoThreeIsNull = (rankInfoThree) == (null);
            if((dirtyFlags & 0x24L) != 0) {
                if(rankInfoThreeIsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // This builds the same id text as rank two from rank three's bearId, using
            // mboundView24's resources.
            rankInfoThreeBearIdNullRankInfoThreeBearIdJavaLangObjectRankInfoThreeBearIdInt = (mboundView24.getResources().getString(R.string.me_user_id_null)) + (rankInfoThreeBearId);


                // read (rankInfoThree == null) ? View.INVISIBLE : View.VISIBLE
                mboundView18AndroidVisibilityRankInfoThreeNullViewINVISIBLEViewVISIBLE = ((rankInfoThreeIsNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // The rank one block follows the same steps again, guarded by mask 0x28.
        if ((dirtyFlags & 0x28L) != 0) {

            if (rankInfoOne != null) {
                // read rankInfoOne.goldAmount
                rankInfoOneGoldAmount = rankInfoOne.getGoldAmount();
                // read rankInfoOne.nick
                rankInfoOneNick = rankInfoOne.getNick();
                // read rankInfoOne.isHasPrettyNo
                rankInfoOneIsHasPrettyNo = rankInfoOne.isHasPrettyNo();
                // read rankInfoOne.charmUrl
                rankInfoOneCharmUrl = rankInfoOne.getCharmUrl();
                // read rankInfoOne.bearId
                rankInfoOneBearId = rankInfoOne.getBearId();
                // read rankInfoOne.experUrl
                rankInfoOneExperUrl = rankInfoOne.getExperUrl();
                // read rankInfoOne.avatar
                rankInfoOneAvatar = rankInfoOne.getAvatar();
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (rankInfoOneIsHasPrettyNo) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }


                // read rankInfoOne.isHasPrettyNo ? View.VISIBLE : View.GONE
                mboundView7AndroidVisibilityIsHasPrettyNoViewVISIBLEViewGONE = ((rankInfoOneIsHasPrettyNo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read rankInfoOne == null
                rankInfoOneIsNull = (rankInfoOne) == (null);
            if((dirtyFlags & 0x28L) != 0) {
                if(rankInfoOneIsNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


            rankInfoOneBearIdNullRankInfoOneBearIdJavaLangObjectRankInfoOneBearIdInt = (mboundView15.getResources().getString(R.string.me_user_id_null)) + (rankInfoOneBearId);


                // read (rankInfoOne == null) ? View.INVISIBLE : View.VISIBLE
                mboundView10AndroidVisibilityRankInfoOneNullViewINVISIBLEViewVISIBLE = ((rankInfoOneIsNull) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
        }
        // Writes rank three to rankThreeFrame and views 19–27. The bean itself, possibly null,
        // goes to setRankClick, not just its fields.
        if ((dirtyFlags & 0x24L) != 0) {

            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setRankClick(this.rankThreeFrame, rankInfoThree);
            this.mboundView19.setVisibility(mboundView18AndroidVisibilityRankInfoThreeNullViewINVISIBLEViewVISIBLE);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setAvatarUrl(this.mboundView21, rankInfoThreeAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView22, rankInfoThreeNick);
            this.mboundView23.setVisibility(mboundView18AndroidVisibilityIsHasPrettyNoViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView24, rankInfoThreeBearIdNullRankInfoThreeBearIdJavaLangObjectRankInfoThreeBearIdInt);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setNormalUrl(this.mboundView25, rankInfoThreeExperUrl);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setNormalUrl(this.mboundView26, rankInfoThreeCharmUrl);
            // setRankAmount receives the raw goldAmount int, which is 0 when the bean is null.
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setRankAmount(this.mboundView27, rankInfoThreeGoldAmount);
        }
        // Writes rank one to rankOneFrame and views 10–18, in the same order as the other columns.
        if ((dirtyFlags & 0x28L) != 0) {

            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setRankClick(this.rankOneFrame, rankInfoOne);
            this.mboundView10.setVisibility(mboundView10AndroidVisibilityRankInfoOneNullViewINVISIBLEViewVISIBLE);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setAvatarUrl(this.mboundView12, rankInfoOneAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, rankInfoOneNick);
            this.mboundView14.setVisibility(mboundView7AndroidVisibilityIsHasPrettyNoViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, rankInfoOneBearIdNullRankInfoOneBearIdJavaLangObjectRankInfoOneBearIdInt);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setNormalUrl(this.mboundView16, rankInfoOneExperUrl);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setNormalUrl(this.mboundView17, rankInfoOneCharmUrl);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setRankAmount(this.mboundView18, rankInfoOneGoldAmount);
        }
        // Writes rank two to rankTwoFrame and views 1–9.
        if ((dirtyFlags & 0x21L) != 0) {

            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setRankClick(this.rankTwoFrame, rankInfoTwo);
            // A missing rank uses INVISIBLE rather than GONE, so the column keeps its space and
            // the other two columns stay in place.
            this.mboundView1.setVisibility(mboundView0AndroidVisibilityRankInfoTwoNullViewINVISIBLEViewVISIBLE);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setAvatarUrl(this.mboundView3, rankInfoTwoAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, rankInfoTwoNick);
            this.mboundView5.setVisibility(mboundView5AndroidVisibilityIsHasPrettyNoViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, rankInfoTwoId);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setNormalUrl(this.mboundView7, rankInfoTwoExperUrl);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setNormalUrl(this.mboundView8, rankInfoTwoCharmUrl);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setRankAmount(this.mboundView9, rankInfoTwoGoldAmount);
        }
        // Only a full pass (0x20) reaches this block, because no setter sets that bit. Setting a
        // bean leaves these name colors as the last full pass set them.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView13.setTextColor(androidx.databinding.ViewDataBinding.getColorFromResource(mboundView13, R.color.color_1A1A1A));
            this.mboundView22.setTextColor(androidx.databinding.ViewDataBinding.getColorFromResource(mboundView22, R.color.color_1A1A1A));
            this.mboundView4.setTextColor(androidx.databinding.ViewDataBinding.getColorFromResource(mboundView4, R.color.color_1A1A1A));
        }
        // In each column pair, the view that receives experUrl gets the inverted flag and the view
        // that receives charmUrl gets the flag itself. The pairs are 16/17, 25/26 and 7/8. Because
        // of this, the two views in a pair always receive opposite values.
        if ((dirtyFlags & 0x22L) != 0) {

            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setShowVisibility(this.mboundView16, isCharmBooleanFalseIsCharmBooleanInvertBindingAdapterBoolean);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setShowVisibility(this.mboundView17, isCharmBoolean);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setShowVisibility(this.mboundView25, isCharmBooleanFalseIsCharmBooleanInvertBindingAdapterBoolean);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setShowVisibility(this.mboundView26, isCharmBoolean);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setShowVisibility(this.mboundView7, isCharmBooleanFalseIsCharmBooleanInvertBindingAdapterBoolean);
            com.bratevo.pipixiong.room.binding.RoomBindingAdapters.setShowVisibility(this.mboundView8, isCharmBoolean);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor received a local field count of 0, so no observable field is
        // tracked and this always reports no change.
        return false;
    }
}
