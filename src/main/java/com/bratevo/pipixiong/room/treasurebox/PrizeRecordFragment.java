/*
 * Paged list of prize records for the type held in the "type" argument (default "time"), backed by
 * PrizeRecordVm and a BaseQuickAdapter. loadData(false) serves the first load, pull-to-refresh and
 * reload and replaces the list; loadData(true) serves scrolling to the end and appends. Each
 * result stops the refresh spinner, and hideStatus runs once the request ends; for appends an
 * empty page ends load-more while an error marks it failed.
 */
package com.bratevo.pipixiong.room.treasurebox;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.room.chest.PrizeInfo;
import com.bratevo.pipixiong.mvp.BaseFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PrizeRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
                                                                 BaseQuickAdapter.RequestLoadMoreListener {


    private PrizeRecordVm viewModel;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private BaseQuickAdapter adapter;
    private List<PrizeInfo> prizeList = new ArrayList<>();

    public int getLayoutId() {
        return R.layout.fragment_recycler_view_bind_no_bg;
    }

    /**
     * Uses recyclerView and refreshLayout, so onFindViews must have run before this.
     */
    public void initiate() {
        String type = getArguments().getString("type", "time");
        viewModel = new PrizeRecordVm(type);

        adapter = new BaseQuickAdapter<PrizeInfo, BaseViewHolder>(R.layout.list_item_price_record, prizeList) {

            @Override
            protected void convert(final BaseViewHolder helper, PrizeInfo item) {

                ImageLoadUtils.loadAvatar(getBaseActivity(), item.getPrizeImgUrl(), (ImageView) helper.getView(R.id.iv_avatar));
                helper.setText(R.id.tv_name, item.getPrizeName());
                helper.setText(R.id.tv_prize_num, String.valueOf(item.getPrizeNum()));

                // The x mark and the count are shown only when the prize count is nonzero; for a
                // count of 0 setGone sets them to GONE.
                helper.setGone(R.id.x,0!=item.getPrizeNum());
                helper.setGone(R.id.tv_prize_num, 0!=item.getPrizeNum());
                helper.setText(R.id.platformValue, item.getPlatformValue()+"金币");
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setEmptyView(R.layout.layout_empty_view_box, recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        loadData(false);
        adapter.setOnLoadMoreListener(this,recyclerView);
    }

    public void onSetListener() {
    }

    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(com.jm.ysyy.R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(com.jm.ysyy.R.id.swipeRefresh);
    }


    @Override
    public void onLoadMoreRequested() {
        //触发加载更多
        loadData(true);
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    @Override
    public void onReloadData() {
        // Starts the reload and then shows the loading state; doFinally in loadData hides it when
        // the request ends.
        loadData(false);
        showLoading();
    }

    private void loadData(boolean isLoadMore) {
        // doFinally runs hideStatus after success, error or disposal.
        viewModel.loadList(isLoadMore).compose(bindToLifecycle()).doFinally(()->hideStatus()).subscribe(new SingleObserver<List<PrizeInfo>>() {

            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                if(isLoadMore){
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(List<PrizeInfo> prizeInfos) {
                refreshLayout.setRefreshing(false);
                if(isLoadMore){
                    adapter.addData(prizeInfos);
                    // A null or empty page means no more data, so load-more is ended instead of
                    // completed.
                    if(prizeInfos == null || prizeInfos.isEmpty()){
                        adapter.loadMoreEnd();
                    }else{
                        adapter.loadMoreComplete();
                    }
                }else{
                    // Refresh results replace the whole list rather than appending.
                    adapter.replaceData(prizeInfos);
                }
            }
        });
    }



    /**
     * The type is stored in the arguments bundle and read back in initiate.
     */
    public static PrizeRecordFragment newInstance( String typeParam) {
        Bundle args = new Bundle();
        args.putString("type", typeParam);
        PrizeRecordFragment fragment = new PrizeRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
