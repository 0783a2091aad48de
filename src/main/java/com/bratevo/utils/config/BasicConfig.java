/*
 * Process-wide settings held by the single INSTANCE: the application context, a debug flag, a
 * check flag and a root directory. setAppContext must run before anything reads the context,
 * because getAppContext and getRootDir use it directly.
 */
package com.bratevo.utils.config;

import android.content.Context;

import java.io.File;

/**
 * <p> 全局配置：应用 Context、调试开关、审核模式、根目录 </p>
 */
public class BasicConfig {
    public static final BasicConfig INSTANCE = new BasicConfig();

    public static Context appContext;
    public static Context mContext;

    private boolean debuggable;
    private boolean check;
    private File rootDir;

    private BasicConfig() {
    }

    public Context getAppContext() {
        return appContext;
    }

    public Context getMContext() {
        return mContext;
    }

    public void setAppContext(Context context) {
        // Stores the application context when there is one, so these static fields do not hold a
        // passed Activity; mContext gets the same value.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mContext = appContext;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    /** 应用市场审核模式 */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public File getRootDir() {
        return rootDir != null ? rootDir : appContext.getFilesDir();
    }

    public void setRootDir(File rootDir) {
        this.rootDir = rootDir;
    }
}
