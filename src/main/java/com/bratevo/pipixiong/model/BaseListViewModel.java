/*
 * Pages a list fetched by the subclass's fetchList into LiveData: loadList moves pageNum, calls
 * fetchList, and on success posts both the latest page and the accumulated list, or on failure
 * shows a toast, rolls the page back and posts the error. The lists and LiveData are public state
 * shared with observers.
 */
package com.bratevo.pipixiong.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.pipixiong.utils.ErrorToastConsumer;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewModel<D> extends ViewModel {

    public int pageNum = 1;
    public int pageSize = 20;
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    public List<D> items = new ArrayList<>();
    public List<D> pageItems = new ArrayList<>();
    public MutableLiveData<List<D>> itemsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<D>> pageLiveData = new MutableLiveData<>();
    public MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();

    public abstract Single<BaseResult<List<D>>> fetchList();

    /**
     * fetchList is called here, after pageNum has moved, so the subclass builds its request for
     * the new page; pageNum 3 with loadMore becomes 4 and returns to 3 if the request fails.
     * refreshing carries loadMore, and loading is raised only for a first-page load.
     */
    public Single<List<D>> loadList(boolean loadMore) {
        refreshing.postValue(loadMore);
        if (loadMore) {
            // The page number moves before the request and is moved back if the request fails.
            pageNum += 1;
        } else {
            pageNum = 1;
            loading.postValue(true);
        }
        return fetchList().compose(RxSchedulers.<List<D>>handleResult()).doFinally(() -> loading.postValue(false)).doOnSuccess(t -> {
            errorLiveData.postValue(null);
            // pageItems and items are the same list objects each time; a refresh clears items
            // before appending, a load-more appends to it.
            pageItems.clear();
            pageItems.addAll(t);
            pageLiveData.postValue(pageItems);
            if (!loadMore) {
                items.clear();
            }
            items.addAll(t);
            itemsLiveData.postValue(items);
        }).doOnError(new ErrorToastConsumer() {
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                if (loadMore) {
                    pageNum -= 1;
                }
                loading.postValue(false);
                errorLiveData.postValue(e);
            }
        });
    }
}
