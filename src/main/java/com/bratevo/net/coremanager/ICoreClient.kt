package com.bratevo.net.coremanager

/**
 *
 *
 * 客户端接口 用于标记客户端类
 *
 */
interface ICoreClient
