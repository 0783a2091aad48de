package com.bratevo.net.coremanager

/**
 * Core实现类的基础接口，用于处理具体事务
 */
interface IBaseCore
