/*
 * Contract for checking whether a domain resolves, returning the result asynchronously.
 */
package com.bratevo.net.model;

import com.bratevo.net.base.IModel;

import io.reactivex.Single;

public interface IDomainModel extends IModel {
    Single<Boolean> analyseDomain(String domain);
}
