/*
 * Runs a loop that calls openMagicBox every two seconds with fixed arguments 1 and 0 and the
 * current boxFlag. Each result is posted on the RxBus, and the service stops itself when the
 * remaining key count is zero. onCreate sets the static boxRunning flag and stops
 * OpenBoxDiamondService when its diamondRunning flag is set, so the two loops exclude each other
 * through these statics. onDestroy clears the flag and disposes the timer and the last request.
 */
package com.bratevo.pipixiong.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bratevo.common.bus.RxBus;
import com.bratevo.pipixiong.bean.room.chest.OpenMagicBoxResult;
import com.bratevo.pipixiong.model.chest.ChestModelImpl;
import com.bratevo.pipixiong.utils.ErrorToastConsumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class OpenBoxService extends Service {
    /**
     * True from onCreate until onDestroy. OpenBoxDiamondService.onCreate reads it to stop this
     * service.
     */
    public static boolean boxRunning = false;
    /**
     * Read on every tick and passed to openMagicBox, so a change applies from the next request on.
     */
    public static boolean boxFlag = false;

    private Disposable boxTimer;
    /**
     * Overwritten by every tick, so only the latest request is disposed in onDestroy.
     */
    private Disposable boxRequest;
    private int remainKeyNum;
    public static void stop(Context context) {
        Intent intent = new Intent(context, OpenBoxService.class);
        context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boxRunning = true;
        if (OpenBoxDiamondService.diamondRunning){
            OpenBoxDiamondService.stop(this);
        }
        // 每隔两秒发一次请求
        boxTimer = Observable.interval(0L, 2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    // Runs on RxJava's computation scheduler, since interval is subscribed without
                    // another scheduler.
                    @Override
                    public void accept(Long integer) throws Exception {
                        openBox(integer);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        boxRunning = false;
        if (boxTimer != null){
            boxTimer.dispose();
        }
        if (boxRequest != null){
            boxRequest.dispose();
        }
    }

    public OpenBoxService() {
    }

    /**
     * Errors pass through ErrorToastConsumer before reaching the subscriber. Unlike the diamond
     * request, no user or room id is sent.
     */
    private void openBox(Long integer) {
        boxRequest = ChestModelImpl.get()
                .openMagicBox(
                        1,
                        boxFlag,
                        0
                ).doOnError(new ErrorToastConsumer())
                .subscribe(new Consumer<OpenMagicBoxResult>() {
                    @Override
                    public void accept(OpenMagicBoxResult result) throws Exception {
                        remainKeyNum = result.getRemainKeyNum();
                        RxBus.get().post(result);

                        // Zero keys ends the loop: disposing the timer stops further ticks, then
                        // stopSelf triggers onDestroy.
                        if (remainKeyNum == 0) {
                            boxTimer.dispose();
                            stopSelf();
                        }
                    }
                });

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
