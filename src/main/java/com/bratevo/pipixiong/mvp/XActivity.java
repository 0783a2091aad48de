/*
 * Activity base that ties an MVP presenter, a lifecycle delegate and room chat events to the
 * activity lifecycle. onCreate builds and attaches the presenter, wraps the subclass layout in a
 * shared base layout and subscribes to room events; onResume and onPause drive the delegate and
 * the resumed flag, and onDestroy detaches the presenter and drops both presenter and delegate.
 * Broadcast messages parsed as gifts are queued in giftList while the activity is resumed.
 */
package com.bratevo.pipixiong.mvp;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.AllServiceGiftProtocol;
import com.bratevo.pipixiong.bean.BaseProtocol;
import com.bratevo.pipixiong.login.AddUserInfoActivity;
import com.bratevo.pipixiong.manager.RoomChatManager;
import com.bratevo.pipixiong.manager.RoomEvent;
import com.bratevo.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * XActivity
 */
public abstract class XActivity<P extends MvpPresenter> extends BaseActivity implements PresenterHolder<P> {

    public ObjectAnimator animator;
    protected Activity activity;
    /**
     * Set in onResume and cleared in onPause; gift broadcasts are ignored while it is false.
     */
    public boolean resumed = false;
    //礼物效果
    public ArrayList<AllServiceGiftProtocol.DataBean> giftList;

    protected P presenter;
    private ActivityLifecycle delegate;


    /**
     * Builds the presenter through getPresenter only once, then attaches this activity as its view
     * whenever it is not attached, so repeated calls leave it attached.
     */
    protected P getPresenter2() {
        if (presenter == null) {
            presenter = getPresenter();
        }

        if (presenter != null && !presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        return presenter;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Runs before initArguments so subclass setup can already use an attached presenter.
        getPresenter2();

        if (getContentLayoutId() != 0) {
            // The subclass layout is appended inside the activity_base LinearLayout; a content id
            // of 0 sets no content view here.
            LinearLayout contextLayout = ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_base, null));
            contextLayout.addView(LayoutInflater.from(this).inflate(getContentLayoutId(), null));
            setContentView(contextLayout);
        }
        initArguments(savedInstanceState);

        // bindToLifecycle ends the subscription at the lifecycle event matching onCreate, that is
        // onDestroy, so events stop reaching onEvent2 after the activity is destroyed.
        RoomChatManager.getInstance().getEventProcessor()
                .compose(bindToLifecycle())
                .subscribe(new io.reactivex.functions.Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        if (roomEvent == null) {
                            return;
                        }
                        onEvent2(roomEvent);
                    }
                });
    }

    /**
     * Builds the presenter for subclasses that do not override getPresenter; null means none.
     */
    protected P createPresenter() {
        return null;
    }

    /**
     * The presenter from createPresenter, built once and kept until onDestroy.
     */
    @Override
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    protected void onEvent2(RoomEvent event) {

    }

    public boolean isPresenterAttached() {
        return false;
    }

    // Named apart from AppCompatActivity.getDelegate(), which it would otherwise clash with.
    protected ActivityLifecycle getLifecycleDelegate() {
        if (delegate == null) {
            delegate = LifecycleHelper.create(activity);
        }
        return delegate;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isPresenterAttached();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only a positive id is inflated, so the default 0 adds no menu items.
        if (getMenuId() > 0) {
            getMenuInflater().inflate(getMenuId(), menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    public int getMenuId() {
        return 0;
    }

    protected abstract int getContentLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPresenterAttached();
        if (getPresenter2() != null) {
            getPresenter2().detachView();
        }
        getLifecycleDelegate().stop();

        // Clearing both fields means getPresenter2 and getLifecycleDelegate would build new ones
        // if called again.
        presenter = null;
        delegate = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        getLifecycleDelegate().pause();
    }

    @Override
    protected void onReceivedNimBroadcastMessage(String message) {
        // 解析json
        BaseProtocol baseProtocol = null;
        try {
            // Malformed JSON is swallowed and leaves baseProtocol null, which returns below.
            baseProtocol = JSON.parseObject(message, BaseProtocol.class);
        } catch (Exception e) {
        }

        if (baseProtocol == null) {
            return;
        }

        // 礼物
        if (baseProtocol.getFirst() == 3) {
            if (!resumed) {
                return;
            }
            if (giftList == null) {
                giftList = new ArrayList<>();
            }
            // Gifts are dropped while AddUserInfoActivity is the top activity.
            if (ActivityUtils.isActivityOnTop(getApplicationContext(), AddUserInfoActivity.class.getName())) {
                return;
            }
            int second = baseProtocol.getSecond();
            // The data field is turned back into a string and parsed again as a gift entry;
            // entries without a gift URL are not queued.
            AllServiceGiftProtocol.DataBean dataBean = JSON.parseObject(String.valueOf(baseProtocol.getData()), AllServiceGiftProtocol.DataBean.class);
            if (dataBean != null && dataBean.getGiftUrl() != null) {
                giftList.add(dataBean);
                // Every valid gift is queued, but only a second value of 32 calls
                // showGiftAnimation.
                if (second == 32) {
                    showGiftAnimation();
                }

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        getLifecycleDelegate().start();
    }

    //礼物动画效果
    protected void showGiftAnimation() {

    }

}
