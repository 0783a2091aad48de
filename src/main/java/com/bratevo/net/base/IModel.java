package com.bratevo.net.base;

/**
 * <p> 接口，用于标识model实现 </p>
 */
public interface IModel {
}
