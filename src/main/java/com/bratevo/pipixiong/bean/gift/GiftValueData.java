/*
 * Wraps a gift value and a show flag in LiveData and sets a new value only when it differs from
 * the current one, so observers are not notified again for repeated values. It also keeps one
 * observer per LiveData for later detaching. The setters only remember an observer, the caller
 * must register it with observe itself, and removeObserver unregisters both and clears them.
 */
package com.bratevo.pipixiong.bean.gift;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class GiftValueData {
    public MutableLiveData<Long> ldValue;
    public MutableLiveData<Boolean> ldShow;

    private Observer<Boolean> showObserver;
    private Observer<Long> valueObserver;

    public GiftValueData() {
        ldValue = new MutableLiveData<>();
        ldShow = new MutableLiveData<>();
        // Seeding 0 means a first updateValue(0) counts as unchanged and notifies no one, while
        // ldShow starts empty, so its first update always notifies.
        ldValue.setValue(0L);
    }

    public Observer<Boolean> getShowObserver() {
        return showObserver;
    }

    public Observer<Long> getValueObserver() {
        return valueObserver;
    }

    public void removeObserver() {
        if (showObserver != null) {
            ldShow.removeObserver(showObserver);
            showObserver = null;
        }

        if (valueObserver != null) {
            ldValue.removeObserver(valueObserver);
            valueObserver = null;
        }
    }

    public void setShowObserver(Observer<Boolean> showObserver) {
        this.showObserver = showObserver;
    }

    public void setValueObserver(Observer<Long> valueObserver) {
        this.valueObserver = valueObserver;
    }

    /**
     * Like LiveData.setValue, this must run on the main thread; the != check unboxes the stored
     * Boolean before comparing.
     */
    public void updateShow(boolean show) {
        if (ldShow == null) {
            ldShow = new MutableLiveData<>();
        }
        if (ldShow.getValue() == null) {
            ldShow.setValue(show);
        } else {
            if (ldShow.getValue() != show) {
                ldShow.setValue(show);
            }
        }
    }

    public void updateValue(long value) {
        if (ldValue == null) {
            ldValue = new MutableLiveData<>();
        }
        if (ldValue.getValue() == null) {
            ldValue.setValue(value);
        } else {
            if (value != ldValue.getValue()) {
                ldValue.setValue(value);
            }
        }
    }
}
