package com.bratevo.net.model;

import com.bratevo.net.base.IModel;

import io.reactivex.u;

public interface IDomainModel extends IModel {
    /**
     * Emits whether the given domain resolves to an address.
     */
    u<Boolean> analyseDomain(String domain);
}
