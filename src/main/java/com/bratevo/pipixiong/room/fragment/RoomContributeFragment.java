/*
 * Shows a room ranking for the current room. When isCharm is set it uses the received rankings,
 * otherwise the regular rankings, and type comes from the fragment arguments. initiate prepares
 * the list, the adapter and an empty view, then starts loadRanking. loadRanking checks the
 * network, shows loading, requests the ranking and switches between list, empty view and reload
 * states. Tapping an entry with a positive uid opens a PersonDialogFragment for that user, with
 * menu items built by RoomMemberMenu.
 */
package com.bratevo.pipixiong.room.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.thread.CommonSubscrib;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.RoomInfo;
import com.bratevo.pipixiong.bean.room.line.ConsumeInfo;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.room.RoomRankApi;
import com.bratevo.pipixiong.mvp.BaseFragment;
import com.bratevo.pipixiong.room.RoomMemberMenu;
import com.bratevo.pipixiong.room.adapter.RoomConsumeListAdapter;
import com.bratevo.pipixiong.room.widget.UserCardItem;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.pipixiong.ui.dialog.PersonDialog;
import com.bratevo.pipixiong.ui.dialog.PersonDialogFragment;
import com.bratevo.pipixiong.widge.DividerItemDecoration;
import com.bratevo.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;


import java.util.List;

public class RoomContributeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * The view is bound through the annotation and also looked up again in onFindViews.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private RoomConsumeListAdapter rankAdapter;

    /**
     * isCharm and type are read in onInitArguments. initiate passes isCharm to the adapter and
     * loadRanking uses both, so the arguments must be read before either runs.
     */
    private boolean isCharm;

    private String type;

    private View emptyView;

    /**
     * Both success branches call this, so the list stays visible even when the result is empty and
     * only the empty view is shown.
     */
    private void showRankList() {
        mRecyclerView.setVisibility(View.VISIBLE);
        hideStatus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_only_recyclerview;
    }

    @Override
    public void onFindViews() {
        mRecyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initiate() {
        // The empty view is inflated without a parent because the adapter attaches it later
        // through setEmptyView.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.fragment_no_data, null, false);
        TextView noDataTextView = emptyView.findViewById(R.id.no_data_text);
        noDataTextView.setText(R.string.text_room_contribute_no_data);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        rankAdapter = new RoomConsumeListAdapter(mContext);
        rankAdapter.setCharmMode(isCharm);
        mRecyclerView.setAdapter(rankAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL,
                2,
                R.color.appColor));
        rankAdapter.setOnItemClickListener(this);
        loadRanking();
    }

    @Override
    public void onSetListener() {

    }

    @Override
    protected void onInitArguments(Bundle args) {
        super.onInitArguments(args);
        if (args != null) {
            type = args.getString("type");
            isCharm = args.getBoolean("isCharm");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<ConsumeInfo.RankingsBean> rankingsBeans = rankAdapter.getData();
        // Taps that arrive while the adapter holds no data are ignored.
        if (CollectionUtils.isEmpty(rankingsBeans)) {
            return;
        }
        ConsumeInfo.RankingsBean rankingsBean = rankingsBeans.get(position);
        // Entries with no uid or a uid of 0 or less open no dialog.
        if (rankingsBean != null && rankingsBean.getUid() > 0) {
            List<UserCardItem> menuItem = RoomMemberMenu.buildMenuItems(mContext,
                    rankingsBean.getUid(), false, null);
            PersonDialogFragment personDialogFragment = new PersonDialogFragment();
            personDialogFragment.setHostContext(mContext);
            personDialogFragment.setUserId(rankingsBean.getUid());
            personDialogFragment.onSeatListChanged(menuItem);
            personDialogFragment.show(getChildFragmentManager(), "PersonDialogFragment");
        }

    }

    /**
     * This runs after a failed load (see showReload) and simply repeats loadRanking.
     */
    @Override
    public void onReloadData() {
        loadRanking();
    }

    public void loadRanking() {
        // Without a network connection, the request is skipped and the list is hidden behind the
        // network error state.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        showLoading();
        // A request is made only when RoomDataManager holds a room. Its uid is turned into a
        // string, together with the fixed arguments "1" and "10".
        RoomInfo room = RoomDataManager.getInstance().roomInfo;
        if (room != null) {
            (isCharm ? RxNet.create(RoomRankApi.class).getReceiveRankings("" + room.getUid(), "1", "10", type)
                    : RxNet.create(RoomRankApi.class).getRankings("" + room.getUid(), "1", "10", type))
                    .compose(RxSchedulers.bindLifecycle(this))
                    .compose(RxSchedulers.defaultSchedulers())
                    .subscribe(new CommonSubscrib<ConsumeInfo>(true) {
                        @Override
                        public void onSuccess(ConsumeInfo consumeInfo) {
                            // A null or empty ranking keeps the adapter's current data and only
                            // sets the empty view.
                            if (consumeInfo.getRankings() != null && consumeInfo.getRankings().size() > 0) {
                                showRankList();
                                rankAdapter.setNewData(consumeInfo.getRankings());
                            } else {
                                showRankList();
                                rankAdapter.setEmptyView(emptyView);
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // A failed request switches to the reload state, from which
                            // onReloadData calls loadRanking again.
                            showReload();
                        }
                    });
        }
    }
}
