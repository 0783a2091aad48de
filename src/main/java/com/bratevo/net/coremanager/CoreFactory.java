/*
 * Maps each core interface to the implementation class registered for it and keeps one instance
 * per requested class. The instance is created by reflection on the first getCore and cached from
 * then on. Both methods are static synchronized, so they share the class lock and see the maps
 * consistently across threads. Registration must come before the first getCore for that interface,
 * because a cached instance is never replaced.
 */
package com.bratevo.net.coremanager;

import java.util.HashMap;
import java.util.Map;

/**
 * Core 实例工厂：每个 Core 接口注册一个实现类，首次获取时创建并缓存
 */
public class CoreFactory {
    private static final Map<Class<? extends IBaseCore>, Class<? extends AbstractBaseCore>> coreClasses = new HashMap<>();
    private static final Map<Class<? extends IBaseCore>, IBaseCore> cores = new HashMap<>();

    public static synchronized void registerCoreClass(Class<? extends IBaseCore> coreInterface, Class<? extends AbstractBaseCore> coreClass) {
        coreClasses.put(coreInterface, coreClass);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends IBaseCore> T getCore(Class<T> coreClz) {
        IBaseCore core = cores.get(coreClz);
        if (core == null) {
            // A concrete class is instantiated as it is. An interface needs a registered
            // implementation; without one, getCore returns null and caches nothing.
            Class<? extends IBaseCore> impl = coreClz.isInterface() ? coreClasses.get(coreClz) : coreClz;
            if (impl == null) {
                return null;
            }
            try {
                // The implementation must have a no-argument constructor. Any reflective failure
                // is rethrown as an IllegalStateException that names the class.
                core = impl.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create core " + impl, e);
            }
            // The instance is cached under the key that was asked for, so asking by the interface
            // and by the concrete class yields two separate instances.
            cores.put(coreClz, core);
        }
        return (T) core;
    }
}
