/*
 * Asks UpgradeModel for the newest version and, when the reported status is 3 or 4, shows an
 * AppUpdateDialog and then sets the model's forced flag. Automatic checks return early while that
 * flag is set. Manual checks always run and show a failure as an error toast. The subscription is
 * bound to the activity, so a late result is dropped once the activity is destroyed.
 */
package com.bratevo.pipixiong.ui.update;

import android.annotation.SuppressLint;

import com.bratevo.pipixiong.model.upgrade.UpgradeModel;
import com.bratevo.utils.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class AppUpdateChecker {

    /**
     * 检查版本更新
     *
     * @param manuel 为 false 时若已弹出过更新则不再检查；为 true 时检查失败会提示错误
     */
    @SuppressLint("CheckResult")
    public static void checkUpdate(RxAppCompatActivity activity, boolean manuel) {

        if (!manuel) {
            if (UpgradeModel.get().isForced()) {
                return;
            }
        }

        UpgradeModel.get().checkNewestVersion()
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(  (info, e) -> {
                    if (e == null) {
                        if (info.getUpdateStatus() == 3 ||
                                info.getUpdateStatus() == 4) {

                            AppUpdateDialog dialog = new AppUpdateDialog();
                            dialog.setVersionInfo(info);
                            dialog.showIn(activity.getSupportFragmentManager());

                            // Setting the flag after showing the dialog is what makes later
                            // automatic checks skip the network call at the top of this method.
                            UpgradeModel.get().setForced(true);
                        }
                    } else {
                        // Automatic checks fail silently. Only a check the user started reports
                        // the error message.
                        if (!manuel) {
                            return;
                        }

                        ToastUtils.showError(e.getMessage());
                    }
                });
    }

    /**
     * Defaults to an automatic check, which is skipped once an update dialog has set the forced
     * flag.
     */
    public static void checkUpdate(RxAppCompatActivity activity) {
        checkUpdate(activity, false);
    }
}
