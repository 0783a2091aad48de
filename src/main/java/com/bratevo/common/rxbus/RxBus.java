package com.bratevo.common.rxbus;

/**
 * The same bus as {@link com.bratevo.common.bus.RxBus}, under the package some screens import.
 */
public class RxBus extends com.bratevo.common.bus.RxBus {
    private RxBus() {
    }
}
