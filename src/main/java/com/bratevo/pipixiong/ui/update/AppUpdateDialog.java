/*
 * Dialog that presents a NewestVersionInfo and downloads the update through UpgradeModel. The
 * caller must call setVersionInfo and then showIn. onCreateView sizes the window, inflates the
 * layout and binds the views, filling in the description and close-button visibility from the
 * version info. Clicking update swaps the button for a progress bar and percent text, and the
 * download callback drives them. Clicking close cancels a running download and dismisses. The
 * dialog is not cancelable, so the close image is its own way out.
 */
package com.bratevo.pipixiong.ui.update;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.NewestVersionInfo;
import com.bratevo.pipixiong.model.upgrade.UpgradeModel;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.bratevo.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.File;

public class AppUpdateDialog extends DialogFragment implements View.OnClickListener {

    private ImageView closeImage;
    private TextView updateButton;
    private TextView updateDescription;
    private ProgressBar progressBar;
    private TextView percentText;

    /**
     * Must be set before the view is created. When it is null, bindViews leaves the description
     * and close button as inflated, and clicking update only swaps in the progress bar because
     * startDownload returns at once.
     */
    private NewestVersionInfo versionInfo;

    private void updateCloseVisibility() {
        int status = versionInfo.getUpdateStatus();
        // Only the force and recommend statuses change the close button. Any other status keeps
        // the layout's default visibility. Force-update hides it, and since the dialog is not
        // cancelable the user then cannot leave it from here.
        switch (status) {
            case NewestVersionInfo.STATUS_FORCE_UPDATE:
                closeImage.setVisibility(View.GONE);
                break;
            case NewestVersionInfo.STATUS_RECOMMEND_UPDATE:
                closeImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showUpdateDescription() {
        String info = versionInfo.getUpdateVersionDesc();
        updateDescription.setText(info);
    }

    private void startDownload() {
        NewestVersionInfo version = this.versionInfo;
        if (version == null) {
            return;
        }
        UpgradeModel.get().startDownload(new UpgradeModel.DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                progressBar.setProgress(100);
                percentText.setText("100%");
            }

            @Override
            public void onProgress(long current, long total) {
                Logger.e("thread  "+Thread.currentThread().getName());
                // Turns bytes into a whole percent, e.g. current 512 of total 2048 gives 0.25 ×
                // 100 = 25, shown as "25%". The int cast truncates, so 99.9 becomes 99 until
                // onDownloaded sets 100.
                int progress = (int) (((float) current / total) * 100);
                progressBar.setProgress(progress);
                percentText.setText(progress + "%");
            }

            @Override
            public void onError(String msg) {
                // Hiding the progress and bringing the update button back lets the user try the
                // download again.
                ToastUtils.show(msg);
                setProgressVisible(false);
                updateButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                progressBar.setMax(100);
                progressBar.setProgress(0);
                percentText.setText(0 + "%");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
                // Cancelling before dismissing keeps a running download from continuing after the
                // dialog is gone.
                if (UpgradeModel.get().isDownloading()) {
                    UpgradeModel.get().cancelDownload();
                }

                this.dismissAllowingStateLoss();
                break;
            case R.id.iv_update_button: {
                // The button stays hidden during the download so it cannot be clicked twice;
                // onError restores it.
                updateButton.setVisibility(View.GONE);
                setProgressVisible(true);

                startDownload();
                break;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = this.getDialog().getWindow();
        // Inflating against the window's content view supplies layout params for the root without
        // attaching it, since the fragment adds the returned view itself.
        View view = inflater.inflate(R.layout.dialog_erban_update, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Fixes the width at 350 dp converted to pixels and lets the height wrap the content. The
        // transparent background removes the default dialog frame behind the layout.
        window.setLayout(DensityUtils.dpToPx(getContext(), 350), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(false);
        bindViews(view);
        return view;
    }

    // 仅在该 tag 尚未添加时添加，并允许状态丢失
    @Override
    public void show(FragmentManager manager, String tag) {
        // Because every instance uses the same tag through showIn, this keeps a second update
        // dialog from stacking on one already added.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    private void bindViews(View view) {
        closeImage = view.findViewById(R.id.close_image);
        updateButton = view.findViewById(R.id.iv_update_button);
        closeImage.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        updateDescription = view.findViewById(R.id.tv_update_dialog_content);
        progressBar = view.findViewById(R.id.progressBar);
        percentText = view.findViewById(R.id.tv_update_percent);
        if (versionInfo != null) {
            showUpdateDescription();
            updateCloseVisibility();
        }

        // Progress views start hidden and appear only after the update button is clicked.
        setProgressVisible(false);
    }

    private void setProgressVisible(boolean progressVisible) {
        progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
        percentText.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses one fixed tag for every instance, so the duplicate check in show applies across all
     * update dialogs.
     */
    public void showIn(FragmentManager manager) {
        show(manager, "ErbanUpdateDialog");
    }

    public void setVersionInfo(NewestVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
