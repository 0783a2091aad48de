/*
 * A lazily created singleton that fronts two helpers. StatisticModel forwards page, session and
 * event tracking to Baidu's StatService, and LogModel handles local log files, Aliyun uploads and
 * the server record call. Creating the manager also creates LogModel, so the first Instance() call
 * starts the public-IP lookup. The methods only delegate; thread switching happens inside
 * LogModel.
 */
package com.bratevo.pipixiong.statistic;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Keep;

import com.bratevo.pipixiong.statistic.protocol.StatisticsProtocol;
import com.orhanobut.logger.Logger;

import io.reactivex.Single;

import java.util.Map;

/**
 * 统计使用的管理器
 */
@Keep
public class StatisticManager {

    /**
     * volatile lets the double-checked locking in Instance() hand other threads a fully
     * constructed object.
     */
    private static volatile StatisticManager mInstance;
    private final StatisticModel mStatisticModel = new StatisticModel();
    private final LogModel mLogModel = new LogModel();
    private final static String TAG = "erban_log";

    private StatisticManager() {
    }

    /**
     * 获取单例
     */
    public static StatisticManager Instance() {
        // The first check avoids locking once the instance exists. The second, inside the lock,
        // stops two racing threads from each creating one.
        if (mInstance == null) {
            synchronized (StatisticManager.class) {
                if (mInstance == null) {
                    mInstance = new StatisticManager();
                }
            }
        }
        return mInstance;
    }
    public Single<Boolean> deleteLogFiles() {
        return mLogModel.deleteLogFiles();
    }


    public void logToLocalFile(String content) {
        mLogModel.writeToFile(content);
    }
    /**
     * saveLog turns the entry into JSON before sendAliyunLog changes it. The local copy therefore
     * keeps the topic key and lacks the device fields that sendToAliyun adds.
     */
    public void logToLocalFileAndSendAliyun(LogParams logParams) {
        mLogModel.saveLog(logParams);
        sendAliyunLog(logParams);
    }

    /**
     * The enum's name becomes the event id. A null attr selects the shorter StatService call.
     */
    public void onEvent(Context context, StatisticsProtocol.Event event, String label, Map<String, String> attr) {
        mStatisticModel.onEvent(context, event.getName(), label, attr);
    }

    public void onEventEnd(Context context, StatisticsProtocol.Event event, String label, Map<String, String> attr) {
        mStatisticModel.onEventEnd(context, event.getName(), label, attr);
    }

    public void onEventStart(Context context, StatisticsProtocol.Event event, String label) {
        mStatisticModel.onEventStart(context, event.getName(), label);
    }

    public void onPageEnd(Context context, String page) {
        mStatisticModel.onPageEnd(context, page);
    }

    public void onPageStart(Context context, String page) {
        mStatisticModel.onPageStart(context, page);
    }

    public void onPause(Context context) {
        mStatisticModel.onPause(context);
    }

    public void onResume(Context context) {
        mStatisticModel.onResume(context);
    }

    public void sendAliyunLog(LogParams logParams) {
        mLogModel.uploadLog(logParams);
    }

    @SuppressLint("CheckResult")
    public void uploadLog2QiNiu() {
    }

    /**
     * Both outcomes are only logged. A null or empty map arrives here as the "params == null"
     * error, and toString on the map runs only on success.
     */
    @SuppressLint("CheckResult")
    public void sendStatisticToService(Map<String, String> logUploadInfo) {
        //向服务端发送日志消息
        mLogModel.sendToServer(logUploadInfo)
                .subscribe((o, throwable) -> {
                    if (throwable != null) {
                        Logger.e("向服务端发送日志失败....");
                        throwable.printStackTrace();
                    } else {
                        Logger.i("向服务端发送日志成功:%s", logUploadInfo.toString());
                    }
                });
    }

    public void sortLogFileByLastModified() {
        mLogModel.sortLogFiles();
    }
}
