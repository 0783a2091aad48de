/*
 * Data-binding adapters that let layout attributes drive views in the room screens. A ranking
 * amount is shortened to a one-decimal "万" figure from 10000 up. Image and avatar URLs are passed
 * to ImageLoadUtils, a ranking entry opens a person dialog when clicked, and a boolean toggles
 * visibility. Every method is static and keeps no state, so the binding framework can call them in
 * any order on any bound view.
 */
package com.bratevo.pipixiong.room.binding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BindingAdapter;

import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.bean.room.line.ConsumeInfo;
import com.bratevo.pipixiong.room.RoomMemberMenu;
import com.bratevo.pipixiong.room.widget.UserCardItem;
import com.bratevo.pipixiong.ui.dialog.PersonDialogFragment;
import com.bratevo.utils.ActivityWindowUtils;

import java.math.BigDecimal;
import java.util.List;

public class RoomBindingAdapters {


    @BindingAdapter(value = {"rankAmount"}, requireAll = false)
    public static void setRankAmount(TextView textView, int amount) {
        // Below 10000 the raw integer is shown, so 9999 stays "9999".
        if (amount < 10000) {
            textView.setText(String.valueOf(amount));
            return;
        }
        // Example: 12345 / 10000 = 1.2345, which rounds half-up to one decimal as 1.2 and shows
        // "1.2万". Because doubleValue() is printed, 20000 shows "2.0万".
        double w = amount / 10000d;
        BigDecimal bigDecimal = new BigDecimal(w);
        BigDecimal result = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        String amountStr = result.doubleValue() + "万";
        textView.setText(amountStr);
    }

    @BindingAdapter(value = {"nomalUrl"}, requireAll = false)
    public static void setNormalUrl(ImageView imageView, String url) {
        // A null or empty URL leaves the view's current image untouched.
        if (TextUtils.isEmpty(url)) return;
        ImageLoadUtils.loadImage(imageView.getContext(), url, imageView);
    }

    @BindingAdapter(value = {"rankClick"})
    public static void setRankClick(final View view, final ConsumeInfo.RankingsBean bean) {
        // With a null bean no listener is set, and any listener from an earlier binding stays in
        // place.
        if (bean != null) {
            view.setOnClickListener(v -> {
                // Menu items are built on each click from the row's uid, so they reflect the state
                // at click time.
                List<UserCardItem> data = RoomMemberMenu.buildMenuItems(view.getContext(), bean.getUid(), false, null);
                PersonDialogFragment sPersonDialogFragment = new PersonDialogFragment();
                sPersonDialogFragment.setHostContext(view.getContext());
                sPersonDialogFragment.setUserId(bean.getUid());
                sPersonDialogFragment.onSeatListChanged(data);
                Context context = view.getContext();
                // The dialog needs the activity's support FragmentManager, so it is shown only
                // when the view's context is an AppCompatActivity; otherwise the click builds the
                // dialog and goes no further.
                if (context instanceof AppCompatActivity) {
                    sPersonDialogFragment.show(((AppCompatActivity) view.getContext()).getSupportFragmentManager(), "PersonDialogFragment");
                }
            });
        }
    }

    @BindingAdapter(value = {"avatarUrl"}, requireAll = false)
    public static void setAvatarUrl(ImageView imageView, String url) {
        Context context = imageView.getContext();
        // Nothing is loaded when ActivityWindowUtils rejects the context.
        if(!ActivityWindowUtils.isActivityAlive(context)){
            return;
        }
        ImageLoadUtils.loadAvatar(context, url, imageView);
    }

    @BindingAdapter(value = {"show"}, requireAll = false)
    public static void setShowVisibility(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
