/*
 * Presenter for the home view whose loadData calls RoomModel.quitUserRoom and ignores both success
 * and failure. attachView and detachView do nothing, and isViewAttached reports false.
 */
package com.bratevo.pipixiong.home.presenter;

import com.bratevo.net.callback.CallBack;
import com.bratevo.pipixiong.home.view.HomeView;
import com.bratevo.pipixiong.model.room.RoomModel;
import com.bratevo.pipixiong.mvp.MvpPresenter;

public class HomePresenter implements MvpPresenter<HomeView> {

    public void loadData() {
        RoomModel.get().quitUserRoom(new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailed(int code, String error) {

            }
        });
    }

    @Override
    public void detachView() {

    }

    @Override
    public void attachView(HomeView homeView) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }
}
