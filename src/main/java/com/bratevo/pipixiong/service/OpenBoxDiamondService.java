/*
 * Runs a loop that asks the chest model to open one box with diamonds every two seconds for the
 * current room. Each result is posted on the RxBus, and the service stops itself once the returned
 * key count reaches zero. onCreate sets the static diamondRunning flag and stops OpenBoxService
 * when its boxRunning flag is set, so starting one loop ends the other. diamondFlag is read again
 * on every tick, so callers can change it while the loop runs. onDestroy clears the flag and
 * disposes both the timer and the latest request.
 */
package com.bratevo.pipixiong.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bratevo.common.bus.RxBus;
import com.bratevo.pipixiong.bean.room.chest.OpenBoxDiamondResult;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.model.chest.ChestModelImpl;
import com.bratevo.pipixiong.utils.ErrorToastConsumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class OpenBoxDiamondService extends Service {

    /**
     * True from onCreate until onDestroy. OpenBoxService.onCreate reads it to decide whether to
     * stop this service.
     */
    public static boolean diamondRunning = false;
    /**
     * Passed unchanged to openBoxWithDiamond on each tick. This class never writes it.
     */
    public static boolean diamondFlag = false;

    private Disposable diamondTimer;
    /**
     * Holds only the most recent request. Each tick overwrites it, so onDestroy can dispose only
     * that last one.
     */
    private Disposable diamondRequest;
    private int remainKeyNum;
    /**
     * Static helper that stops the service through any Context. OpenBoxService calls it from its
     * own onCreate.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, OpenBoxDiamondService.class);
        context.stopService(intent);
    }

    public OpenBoxDiamondService() {
    }
    @Override
    public void onCreate() {
        super.onCreate();
        diamondRunning = true;
        // This check and the matching one in OpenBoxService.onCreate rely on the static running
        // flags so that starting one loop stops the other.
        if (OpenBoxService.boxRunning){
            OpenBoxService.stop(this);
        }
        // An initial delay of 0 sends the first request at once, then one every two seconds on
        // RxJava's default computation scheduler. The tick count is forwarded to openDiamond but
        // never used.
        diamondTimer = Observable.interval(0L, 2, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {

            @Override
            public void accept(Long integer) throws Exception {
                openDiamond(integer);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        diamondRunning = false;
        if (diamondTimer != null){
            diamondTimer.dispose();
        }
        if (diamondRequest != null){
            diamondRequest.dispose();
        }
    }

    /**
     * Each call sends a request with the current uid, diamondFlag, the uid of the current room
     * from RoomDataManager, a count of 1 and the ticket code. Errors are toasted by
     * ErrorToastConsumer before they reach the subscriber.
     */
    private void openDiamond(Long integer) {
        // 钻石开箱
        diamondRequest= ChestModelImpl.get()
                .openBoxWithDiamond(
                        AuthModel.get().getUid(),
                        diamondFlag,
                        RoomDataManager.getInstance().roomInfo.getUid(),
                        1,
                        AuthModel.get().getTicketCode()
                ).doOnError(new ErrorToastConsumer())
                .subscribe(new Consumer<OpenBoxDiamondResult>() {
                    @Override
                    public void accept(OpenBoxDiamondResult result) throws Exception {
                        remainKeyNum = result.getRemainKeyNum();
                        RxBus.get().post(result);
                        // 钥匙不足时
                        if (remainKeyNum == 0){
                            // Disposing the timer first means no further tick fires while stopSelf
                            // leads to onDestroy.
                            diamondTimer.dispose();
                            stopSelf();
                        }
                    }
                });

    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
