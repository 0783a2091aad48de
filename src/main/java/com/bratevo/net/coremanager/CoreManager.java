/*
 * Keeps two static registries of listeners and calls their methods by name through reflection. The
 * first maps each interface extending ICoreClient to a copy-on-write set of registered instances,
 * plus a name-to-Method map built once from that interface's public methods. The second maps the
 * client class named in a @CoreEvent annotation to the objects carrying such methods, with each
 * object's own name-to-Method map. addClient fills these maps, removeClient empties them, and
 * notifyClients calls the annotated event methods first and then the interface instances.
 */
package com.bratevo.net.coremanager;

import android.content.Context;
import android.text.TextUtils;

import com.bratevo.utils.cache.CacheLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CoreManager {
    public static final String TAG = "CoreManager";
    public static final String TAG_EVENT = TAG + "_Event";

    private static Context context;

    /**
     * Maps each interface class to its registered instances. The copy-on-write sets let a notify
     * loop run over a snapshot while clients add or remove themselves inside a callback.
     */
    private static Map<Class<? extends ICoreClient>, CopyOnWriteArraySet<ICoreClient>> clients;
    /**
     * Maps each interface to its public method names and Methods. Overloads of one name collapse
     * to a single entry, whichever one getMethods lists last.
     */
    private static Map<Class<? extends ICoreClient>, Map<String, Method>> clientMethods;

    private static Map<Class<?>, CopyOnWriteArraySet<Object>> coreEvents;
    /**
     * Maps each registered object to its annotated methods by name, and is cleared for that object
     * by removeClient(Object).
     */
    private static Map<Object, Map<String, Method>> coreEventMethods;

    static {
        clients = new HashMap<>();
        coreEvents = new HashMap<>();

        clientMethods = new HashMap<>();
        coreEventMethods = new HashMap<>();
    }

    /**
     * The logger is configured only for a non-empty directory, but the start banner is logged in
     * either case.
     */
    public static void init(String cacheFileDir) {
        if (!TextUtils.isEmpty(cacheFileDir)) {
            CacheLogger.Config config = new CacheLogger.Config();
            config.tag = TAG;
            CacheLogger.init(cacheFileDir, config);
        }
        CacheLogger.info(TAG, "--------------------------------CoreManager init--------------------------------");
    }

    /**
     * Null arguments are ignored, and a client already in the set is not added again. The method
     * cache for the interface is built on the first registration and kept even after every client
     * leaves.
     */
    public static void addClient(Class<? extends ICoreClient> clientClz, ICoreClient client) {
        if (clientClz == null || client == null) {
            return;
        }

        CopyOnWriteArraySet<ICoreClient> clientSet = clients.get(clientClz);
        if (clientSet == null) {
            clientSet = new CopyOnWriteArraySet<>();
            clients.put(clientClz, clientSet);
        }

        addClientMethodsIfNeeded(clientClz);

        if (clientSet.contains(client)) {
            return;
        }

        clientSet.add(client);
    }

    /**
     * Registers the client under each ICoreClient sub-interface found while walking its class
     * chain.
     */
    @SuppressWarnings("unchecked")
    public static void addClientICoreClient(ICoreClient client) {
        if (client == null) {
            return;
        }

        addClient(client, client.getClass());
    }

    /**
     * Runs once per interface. getMethods also lists public methods inherited from
     * super-interfaces and from Object, and a reflection failure is only logged.
     */
    private static void addClientMethodsIfNeeded(Class<? extends ICoreClient> clientClz) {
        try {
            Map<String, Method> methods = clientMethods.get(clientClz);
            if (methods == null) {
                methods = new HashMap<>();
                Method[] ms = clientClz.getMethods();
                for (Method m : ms) {
                    methods.put(m.getName(), m);
                }
                clientMethods.put(clientClz, methods);
            }
        } catch (Throwable throwable) {
            CacheLogger.error(TAG, throwable);
        }
    }

    /**
     * The set ignores a second add, so an object with several annotated methods for one class is
     * stored once.
     */
    @SuppressWarnings("unchecked")
    private static void addCoreEvents(Object client, Class<?> clientClz) {
        CopyOnWriteArraySet<Object> clientSet = coreEvents.get(clientClz);
        if (clientSet == null) {
            clientSet = new CopyOnWriteArraySet<>();
            coreEvents.put(clientClz, clientSet);
        }

        clientSet.add(client);
    }

    /**
     * Recursion ends when getSuperclass returns null above Object. Only interfaces that each class
     * lists directly are checked: if IFoo extends IBar, which extends ICoreClient, and the class
     * implements IFoo, it is registered under IFoo but not under IBar.
     */
    private static void addClient(ICoreClient client, Class<?> clientClz) {
        if (clientClz == null) {
            return;
        }

        for (Class<?> clz : clientClz.getInterfaces()) {
            if (ICoreClient.class.isAssignableFrom(clz)) {
                addClient((Class<? extends ICoreClient>) clz, client);
            }
        }

        addClient(client, clientClz.getSuperclass());
    }

    /**
     * Removes the client from one interface's set only, leaving empty sets and the method cache in
     * place.
     */
    public static void removeClient(Class<? extends ICoreClient> clientClz, ICoreClient client) {
        if (clientClz == null || client == null) {
            return;
        }

        CopyOnWriteArraySet<ICoreClient> clientSet = clients.get(clientClz);
        if (clientSet == null) {
            return;
        }

        clientSet.remove(client);
    }

    @SuppressWarnings("unchecked")
    public static void removeClientICoreClient(ICoreClient client) {
        if (client == null) {
            return;
        }

        for (Set clientSet : clients.values()) {
            clientSet.remove(client);
        }
    }

    /**
     * Undoes both kinds of registration, and any failure is logged as a warning rather than
     * thrown.
     */
    @SuppressWarnings("unchecked")
    public static void removeClient(Object client) {
        if (client == null) {
            return;
        }

        try {
            if (client instanceof ICoreClient) {
                removeClientICoreClient((ICoreClient) client);
            }

            //移除核心事件的监听对象
            for (Set clientSet : coreEvents.values()) {
                clientSet.remove(client);
            }

            //当注销监听时，移除注册的方法
            coreEventMethods.remove(client);
        } catch (Throwable th) {
            CacheLogger.warn(TAG, "removeClient error! " + th);
        }
    }

    /**
     * 通知核心事件
     */
    @SuppressWarnings("unchecked")
    public static void notifyClientsCoreEvents(Class<? extends ICoreClient> clientClz, String methodName, Object... params) {
        // Only objects registered under clientClz are visited. Each one's method is looked up by
        // name among all its annotated methods, whatever client class their annotation named.
        if (clientClz == null || methodName == null || methodName.length() == 0) {
            return;
        }

        Set clientSet = coreEvents.get(clientClz);
        if (clientSet == null) {
            // No object has registered for this class, so the case is logged as an error and
            // nothing is called.
            CacheLogger.error(TAG_EVENT, "core clients is null clientClz:%s", clientClz.getSimpleName());
            return;
        }
        try {
            for (Object client : clientSet) {
                Map<String, Method> eventMethods = coreEventMethods.get(client);
                if (eventMethods == null) {
                    continue;
                }
                Method method = eventMethods.get(methodName);
                Class<?>[] types = null;
                if (method != null) {
                    types = method.getParameterTypes();
                }

                if (method == null) {
                    continue;
                }

                if (types == null) {
                    CacheLogger.warn(TAG_EVENT, "Can't find " + client + " has method param null for args[" + params.length + "]: " + params);
                    continue;
                }

                // Only the argument count is checked. A type mismatch surfaces as an exception
                // from invoke, which the inner catch logs before moving to the next object.
                if (types.length != params.length) {
                    CacheLogger.warn(TAG_EVENT, "Can't find " + client + " has Method "
                            + methodName + " param number not matched: method(" + types.length + "), args(" + params.length + ")");
                    continue;
                }

                try {
                    method.invoke(client, params);
                } catch (Throwable th) {
                    CacheLogger.error(TAG_EVENT, "Notify core events method invoke error class=" + clientClz + ",method=" + methodName + ",args=" + params, th);
                }
            }
        } catch (Throwable th) {
            CacheLogger.error(TAG_EVENT, "Notify core events error class=" + clientClz + ",method=" + methodName + ",args=" + params, th);
        }
    }

    /**
     * Returns the registry's own set, not a copy, or null when nothing was ever registered for
     * clz.
     */
    @SuppressWarnings("unchecked")
    public static Set<ICoreClient> getClients(Class<? extends ICoreClient> clz) {
        if (clz == null) {
            return null;
        }
        return clients.get(clz);
    }

    /**
     * One exception from onCall ends the loop, so the remaining clients are skipped; the exception
     * is logged, not rethrown.
     */
    @SuppressWarnings("unchecked")
    public static void notifyClients(Class<? extends ICoreClient> clz, ICallBack callBack) {
        if (clz == null || callBack == null) {
            return;
        }
        Set<ICoreClient> clientSet = getClients(clz);
        if (clientSet == null && clientSet == null) {
            return;
        }
        try {
            for (ICoreClient client : clientSet) {
                callBack.onCall(client);
            }
        } catch (Exception e) {
            CacheLogger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Event objects are notified first, even when the interface set turns out to be missing.
     */
    @SuppressWarnings("unchecked")
    public static void notifyClients(Class<? extends ICoreClient> clz, String methodName, Object... params) {
        //通知核心事件
        notifyClientsCoreEvents(clz, methodName, params);

        if (clz == null || methodName == null || methodName.length() == 0) {
            return;
        }
        Set<ICoreClient> clientSet = getClients(clz);
        if (clientSet == null) {
            return;
        }
        try {
            Map<String, Method> ms = clientMethods.get(clz);
            // One Method is chosen by name for all clients, so with overloads the count check
            // below may reject a call meant for another overload. Example: method(1) with args(2)
            // logs a mismatch and no client is called.
            Method method = ms.get(methodName);

            if (method == null) {
                CacheLogger.warn(TAG, "cannot find client method " + methodName + " for args[" + params.length + "]: " + Arrays.toString(params));
                return;
            }

            if (method.getParameterTypes() == null) {
                CacheLogger.warn(TAG, "cannot find client method  param:" + method.getParameterTypes() + " for args[" + params.length + "]: " + Arrays.toString(params));
                return;
            }

            if (method.getParameterTypes().length != params.length) {
                CacheLogger.warn(TAG, "method " + methodName
                        + " param number not matched: method(" + method.getParameterTypes().length + "), args(" + params.length + ")");
                return;
            }
            for (ICoreClient client : clientSet) {
                try {
                    // A failure in one client is logged, and the rest still receive the call.
                    method.invoke(client, params);
                } catch (Throwable th) {
                    CacheLogger.error(TAG, "Notify clients method invoke error.", th);
                }
            }
        } catch (Throwable th) {
            CacheLogger.error(TAG, "Notify clients error.", th);
        }
    }

    public static Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public static <T extends IBaseCore> T getCore(Class<T> coreClz) {
        return CoreFactory.getCore(coreClz);
    }

    @SuppressWarnings("unchecked")
    public static void addClient(Object client) {
        if (client == null) {
            CacheLogger.debug(TAG_EVENT, "Don't give me a null client");
            return;
        }

        //增加核心事件
        if (client instanceof ICoreClient) {
            addClientICoreClient((ICoreClient) client);
        }

        Class clz = client.getClass();
        if (clz == null) {
            CacheLogger.debug(TAG_EVENT, "Client.getClass() is null");
            return;
        }

        //查找注册的方法
        Method[] methods = clz.getMethods();
        // getMethods lists only public methods, inherited ones included, so a non-public annotated
        // method is never registered.
        for (Method m : methods) {
            CoreEvent im = m.getAnnotation(CoreEvent.class);
            if (im == null) {
                continue;
            }

            Class<? extends ICoreClient> rm = im.coreClientClass();
            if (rm != null) {
                addCoreEvents(client, rm);
                addCoreEventMethodsIfNeeded(client, rm, m);
            }
        }
    }

    /**
     * The map is keyed by the object itself, so of two annotated methods with the same name only
     * the later one is kept.
     */
    private static void addCoreEventMethodsIfNeeded(Object client, Class<?> clz, Method method) {
        Map<String, Method> methods = coreEventMethods.get(client);
        if (methods == null) {
            methods = new HashMap<>();
            coreEventMethods.put(client, methods);
        }
        methods.put(method.getName(), method);
    }

    public static void onTerminate() {
        CacheLogger.release();
    }

    /**
     * Callback for notifyClients(Class, ICallBack), run once per registered client.
     */
    public static interface ICallBack {
        void onCall(ICoreClient client);
    }
}
