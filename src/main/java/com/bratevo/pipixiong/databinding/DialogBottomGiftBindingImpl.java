/*
 * Connects the bottom gift dialog's views to the typed fields of DialogBottomGiftBinding and gives
 * ten of them one shared click listener. The constructor maps the inflated tree into a 31-slot
 * array and passes the views to the base class in its parameter order. It then clears the lookup
 * tags and queues a first bind. setClick and invalidateAll raise bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits, and if either is set it puts the
 * current listener on every clickable view.
 */
package com.bratevo.pipixiong.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratevo.pipixiong.R;

public class DialogBottomGiftBindingImpl extends DialogBottomGiftBinding  {

    /**
     * The layout includes no sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots for views that have an id but no binding expression. Each index must be unique and
        // lie in 11–30. Slots 0–10 are found by tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_dialog_gift_layout, 11);
        sViewsWithIds.put(R.id.ll_tabs, 12);
        sViewsWithIds.put(R.id.gift_dialog_header, 13);
        sViewsWithIds.put(R.id.sendtxt, 14);
        sViewsWithIds.put(R.id.avatar_list, 15);
        sViewsWithIds.put(R.id.desc_layout, 16);
        sViewsWithIds.put(R.id.avatar, 17);
        sViewsWithIds.put(com.jm.ysyy.R.id.nick, 18);
        sViewsWithIds.put(R.id.rl_gift, 19);
        sViewsWithIds.put(R.id.gridView, 20);
        sViewsWithIds.put(R.id.gift_layout_indicator, 21);
        sViewsWithIds.put(R.id.rv_magic, 22);
        sViewsWithIds.put(R.id.tv_empty, 23);
        sViewsWithIds.put(R.id.et_gift_message, 24);
        sViewsWithIds.put(R.id.gift_dialog_footer, 25);
        sViewsWithIds.put(R.id.desc_layout_coin, 26);
        sViewsWithIds.put(R.id.text_gold, 27);
        sViewsWithIds.put(R.id.gift_dialog_amount_layout, 28);
        sViewsWithIds.put(R.id.gift_number_text, 29);
        sViewsWithIds.put(R.id.all_mic, 30);
    }

    public DialogBottomGiftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the size of the bindings array, one slot per view, indices 0 through 30. A new
        // view in the layout needs a bigger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast index must name the view the base constructor expects in that position; a shifted
     * index throws ClassCastException or fills a field with the wrong view. The leading 0 means no
     * observable fields are tracked, which is why onFieldChange has nothing to handle.
     */
    private DialogBottomGiftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (com.netease.nim.uikit.common.ui.imageview.CircleImageView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[26]
            , (android.widget.EditText) bindings[24]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (com.bratevo.pipixiong.room.widget.PageIndicatorView) bindings[21]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RadioGroup) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[23]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[30]
            );
        // Clears the lookup tags on the tagged views, so view tags are left to app code from here
        // on.
        this.balanceText.setTag(null);
        this.footerText.setTag(null);
        this.rechargeText.setTag(null);
        this.priceText.setTag(null);
        this.bottomBar.setTag(null);
        this.typeContainer.setTag(null);
        this.sendText.setTag(null);
        this.radioOne.setTag(null);
        this.radioTwo.setTag(null);
        this.radioThree.setTag(null);
        this.titleText.setTag(null);
        // Ties this binding to the root view, so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // Queues the first executeBindings, which applies the listener, still null at this point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x2 alone makes executeBindings reapply everything.
                // Assigning also drops the starting value of -1, which had every bit set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means some change has not yet
            // been bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any other id, so callers that set variables by id can tell this layout
        // has no such variable.
        boolean variableSet = true;
        // 3 is the binding variable id of "click"
        if (3 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        // The field is written before the dirty bit is set, so a bind triggered by this call reads
        // the new listener.
        this.click = Click;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so nothing here ever asks for
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the same lock the setters use. A setClick that arrives
        // during a bind sets its bit again and queues another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the listener once, so all ten views get the same instance even if setClick runs
        // meanwhile.
        android.view.View.OnClickListener click = this.click;
        // Mask 0x3 covers both the click bit and the invalidate-all bit. After setClick the flags
        // are 0x1, and 0x1 & 0x3 = 0x1, so the listeners are reapplied. One listener serves all
        // ten views, so it must tell them apart, for example by view id.
        if ((dirtyFlags & 0x3L) != 0) {
            this.balanceText.setOnClickListener(click);
            this.footerText.setOnClickListener(click);
            this.rechargeText.setOnClickListener(click);
            this.priceText.setOnClickListener(click);
            this.bottomBar.setOnClickListener(click);
            this.sendText.setOnClickListener(click);
            this.radioOne.setOnClickListener(click);
            this.radioTwo.setOnClickListener(click);
            this.radioThree.setOnClickListener(click);
            this.titleText.setOnClickListener(click);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): invalidate all
      flag mapping end*/
}
