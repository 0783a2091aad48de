/*
 * Serves as a base for core implementations. The context property reads BasicConfig.mContext on
 * every access. Both notifyClients overloads forward to CoreManager.notifyClients, with or without
 * event arguments.
 */
package com.bratevo.net.coremanager

import android.content.Context
import com.bratevo.utils.config.BasicConfig

abstract class AbstractBaseCore : IBaseCore {

    protected val context: Context
        get() = BasicConfig.mContext

    protected fun notifyClients(clientClass: Class<out ICoreClient>?, eventName: String?, vararg args: Any) {
        CoreManager.notifyClients(clientClass, eventName, *args)
    }

    protected fun notifyClients(clientClass: Class<out ICoreClient>?, eventName: String?) {
        CoreManager.notifyClients(clientClass, eventName)
    }

}
