/*
 * Binds chat room members into rows whose container is stretched to the screen width, and reports
 * delete-button taps to an OnDeleteClickListener. Each row's profile is fetched from the user
 * repository. The fetched profile is applied only if the row still belongs to the same account.
 */
package com.bratevo.pipixiong.room.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.UserLevelVo;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public class RoomBlackAdapter extends BaseQuickAdapter<ChatRoomMember, BaseViewHolder> {

    /**
     * While this is null, delete taps are ignored.
     */
    private OnDeleteClickListener deleteListener;


    public RoomBlackAdapter(int layoutResId, @Nullable List<ChatRoomMember> data) {
        super(layoutResId, data);
    }

    public void setDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChatRoomMember item) {

        // On every bind the container is set to the full screen width, whatever the parent's
        // width.
        RelativeLayout relativeLayout = helper.getView(R.id.container);
        int s = DensityUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        params.width = s;
        relativeLayout.setLayoutParams(params);

        helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(item);
                }
            }
        });
        // The account is stored as a view tag under the avatar id key, so the async result can
        // tell whether the row was rebound to another member in the meantime.
        final String account = item.getAccount();
        helper.itemView.setTag(R.id.avatar, account);
        // The account must be numeric text, since Long.valueOf throws on anything else. Until the
        // reply arrives, the row keeps whatever a previous bind left in it.
        UserRepositoryImpl.get()
                .fetchUserInfo(Long.valueOf(item.getAccount()), false)
                .subscribe((UserInfo userInfo) -> {
                    // A null user, or a tag that now holds another account, means the result is
                    // dropped.
                    if (userInfo != null && TextUtils.equals(account, (String) helper.itemView.getTag(R.id.avatar))) {
                        TextView id = helper.getView(com.jm.ysyy.R.id.bearid);
                        id.setText( "ID:"+  userInfo.getBearId() );
                        ImageView imageView = helper.getView(R.id.iv_sex);
                        helper.setText(com.jm.ysyy.R.id.nick, userInfo.getNick());
                        imageView.setImageResource(userInfo.getGender() == 1 ? R.drawable.icon_sex_male : R.drawable.icon_sex_female);

                        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
                        // Both level images depend on the experience URL being non-empty; the
                        // charm image is never loaded on its own.
                        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                            ImageLoadUtils.loadImage(mContext, userLevelVo.getExperUrl(),
                                    (ImageView) helper.getView(R.id.iv_level));
                            ImageLoadUtils.loadImage(mContext, userLevelVo.getCharmUrl(),
                                    (ImageView) helper.getView(R.id.iv_charm_level));
                        }

                        ImageLoadUtils.loadImage(mContext, userInfo.getAvatar(),
                                (ImageView) helper.getView(R.id.avatar));
                    }
                });
    }


    public interface OnDeleteClickListener {
        void onDeleteClick(ChatRoomMember item);
    }
}
