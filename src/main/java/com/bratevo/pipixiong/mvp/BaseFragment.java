/*
 * Base fragment that wires the lifecycle to overridable hooks: arguments go to onInitArguments in
 * onCreate, and after the view exists onFindViews, initiate and onSetListener run in that order.
 * Status pages are child fragments put under one fixed tag, so a new page replaces the old one and
 * hideStatus removes whichever is shown. A DialogManager is made on first use and dismissed in
 * onDestroy.
 */
package com.bratevo.pipixiong.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.widge.nodata.AbsStatusFragment;
import com.bratevo.pipixiong.widge.nodata.LodingFragment;
import com.bratevo.pipixiong.widge.nodata.NetworkErrorFragment;
import com.bratevo.pipixiong.widge.nodata.NoDataFragment;
import com.bratevo.utils.ToastUtils;
import com.bratevo.utils.cache.CacheLogger;
import com.bratevo.utils.dialog.DialogManager;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment form of BaseActivity: inflates getLayoutId() into mView, then runs onFindViews,
 * initiate and onSetListener. Loading, no-data and error pages go into the view with id
 * status_layout, if the layout has one.
 */
public abstract class BaseFragment extends RxFragment implements View.OnClickListener, ViewInitializer {

    /**
     * One tag for every status page, so replace swaps out the current page and hideStatus finds it
     * by tag.
     */
    private static final String STATUS_TAG = "STATUS_TAG";

    protected Context mContext;
    protected FragmentActivity mActivity;
    protected View mView;

    private DialogManager mDialogManager;

    public abstract int getLayoutId();

    public void onFindViews() {
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void initiate() {
    }

    /** Reads the arguments the fragment was created with; called from onCreate when there are any. */
    protected void onInitArguments(Bundle args) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Both are set on attach, and this class never clears them.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so anything it sets is ready for the view hooks; it is skipped
        // when the fragment has no arguments.
        if (getArguments() != null) {
            onInitArguments(getArguments());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers subclasses that override onCreateView without setting mView.
        if (mView == null) {
            mView = view;
        }
        // Views are looked up first so that initiate and onSetListener can use them.
        onFindViews();
        initiate();
        onSetListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that status calls made after the view is gone find no status_layout and
        // return early.
        mView = null;
    }

    @Override
    public void onDestroy() {
        // The manager exists only if getDialogManager was called.
        if (mDialogManager != null) {
            mDialogManager.dismissDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /** Gives the fragment the key first; true means it was handled. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public BaseActivity getBaseActivity() {
        // Throws ClassCastException when the host is not a BaseActivity, and returns null when the
        // fragment is detached.
        return (BaseActivity) getActivity();
    }

    public DialogManager getDialogManager() {
        if (mDialogManager == null) {
            // Built from the activity at the first call, so the first call must come while the
            // fragment is attached.
            mDialogManager = new DialogManager(getActivity());
            mDialogManager.setCancelable(false);
        }
        return mDialogManager;
    }

    public void initTitleBar(String title) {
    }

    protected void onLeftClickListener() {
    }

    public void toast(String message) {
        ToastUtils.showTextToast(mContext, message, Toast.LENGTH_SHORT);
    }

    public void toast(int resId) {
        ToastUtils.showToast(mContext, resId, Toast.LENGTH_SHORT);
    }

    /** Called by the reload button of the error pages. */
    public void onReloadData() {
    }

    /** The host activity got a new intent (the room screens pass it on to their fragments). */
    public void onNewIntent(android.content.Intent intent) {
    }

    public View.OnClickListener getLoadListener() {
        // Each call makes a new listener that forwards clicks to onReloadData.
        return v -> onReloadData();
    }

    public void showLoading() {
        showStatus(new LodingFragment());
    }

    public void showNetworkErr() {
        showStatus(new NetworkErrorFragment());
    }

    public void showReload() {
        // Shows the same page as showNetworkErr.
        showStatus(new NetworkErrorFragment());
    }

    public void showNoData() {
        // Passes image 0 and an empty hint to NoDataFragment.newInstance.
        showNoData(0, "");
    }

    public void showNoData(CharSequence hint) {
        showNoData(0, hint);
    }

    public void showNoData(int imgRes, CharSequence hint) {
        showStatus(NoDataFragment.Companion.newInstance(imgRes, hint));
    }

    private void showStatus(AbsStatusFragment fragment) {
        // mView is null before onCreateView and after onDestroyView, and the lookup is then
        // skipped.
        View statusView = mView != null ? mView.findViewById(R.id.status_layout) : null;
        // Without a status_layout, or when the fragment is not added, the page is dropped and only
        // a log line is written.
        if (statusView == null || !isAdded()) {
            CacheLogger.info(this, "devuser, had not set layout id ");
            return;
        }
        // The page's click listener is wired to onReloadData before it is shown.
        fragment.setClickListener(getLoadListener());
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but a page shown at
        // that point can be lost when state is restored.
        getChildFragmentManager().beginTransaction().replace(statusView.getId(), fragment, STATUS_TAG).commitAllowingStateLoss();
    }

    public void hideStatus() {
        // Skipped when not added, as in showStatus, because the child fragment manager is not
        // usable then.
        if (!isAdded()) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
