/*
 * Handles an Rx error by first posting "hide" on the RxBus, then mapping the throwable to a user
 * message and toasting it when enabled. A ServerException shows its own message and an
 * HttpException shows fixed text with the status code. A balance error posts "noBanlance" instead
 * of showing text, and any other error shows a generic network message.
 */
package com.bratevo.pipixiong.utils;

import android.text.TextUtils;

import com.bratevo.common.bus.RxBus;
import com.bratevo.net.utils.ServerException;
import com.bratevo.pipixiong.exception.BalanceNotEnoughClientExeption;
import com.bratevo.utils.ToastUtils;
import com.bratevo.utils.config.BasicConfig;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * 网络错误吐司提示
 */

public class ErrorToastConsumer implements Consumer<Throwable> {

    private boolean showToast;

    public ErrorToastConsumer(boolean showToast){
        this.showToast = showToast;
    }

    /**
     * Leaves showToast false, so this instance only posts bus events and never toasts.
     */
    public ErrorToastConsumer() { }

    @Override
    public void accept(Throwable throwable) throws Exception {
        RxBus.get().post("hide");

        String errorMsg = "";
        if (throwable instanceof ServerException) {// 服务器错误
            errorMsg = throwable.getMessage() != null?throwable.getMessage():"";

        } else  if (throwable instanceof HttpException){
            HttpException httpException = (HttpException)throwable;
            errorMsg = "服务器内部错误"+httpException.code();
        }else if(throwable instanceof BalanceNotEnoughClientExeption) {
            // errorMsg stays empty on this path, so showMessage below shows nothing.
            RxBus.get().post("noBanlance");
            //余额不足的错误单独处理
        }else {// 网络错误
            errorMsg = "网络错误,请稍后再试...";
        }
        showMessage(errorMsg);
    }

    public void showMessage(String msg) {
        if (showToast) {
            // Skips null or empty text, which covers the balance case and a ServerException
            // without a message.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), msg);
            }
        }
    }

}
