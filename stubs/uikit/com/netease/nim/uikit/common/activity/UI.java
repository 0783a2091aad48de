// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.common.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/** The base activity: rxlifecycle's AppCompatActivity (stubs/widgets), a main-thread handler and the toolbar helpers. */
public abstract class UI extends RxAppCompatActivity {
    private Handler handler;
    private Toolbar toolbar;

    /** True when the subclass draws under a transparent status bar. */
    protected boolean needSteepStateBar() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Uses the toolbar view with this id for the title; its navigation icon goes back. */
    public void setToolBar(int toolBarId, NimToolBarOptions options) {
        View view = findViewById(toolBarId);
        toolbar = view instanceof Toolbar ? (Toolbar) view : null;
        if (toolbar == null) {
            return;
        }
        if (options.titleString != null) {
            toolbar.setTitle(options.titleString);
        } else if (options.titleId != 0) {
            toolbar.setTitle(options.titleId);
        }
        if (options.isNeedNavigate) {
            if (options.navigateId != 0) {
                toolbar.setNavigationIcon(options.navigateId);
            }
            toolbar.setNavigationOnClickListener(v -> onNavigateUpClicked());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void setSubTitle(String subTitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subTitle);
        }
    }

    public void onNavigateUpClicked() {
        onBackPressed();
    }
}
