/*
 * Holds the app's environment type and real-debug flag in static state, persisting the type's
 * numeric code through SpUtils under KEY_ENVIRONMENT. initEnv must run before getCurrentEnv, which
 * throws while no type is set. After the first run, the saved code takes precedence over the env
 * argument.
 */
package com.bratevo.net.utils;

import com.bratevo.utils.config.BasicConfig;
import com.bratevo.utils.prefs.SpUtils;

public class Env {
    /**
     * Combined with the environment type in isDebug; on its own it is reported by isRealDebug.
     */
    private static boolean mRealDebug; //是否为真实调试模式

    public static final String KEY_ENVIRONMENT = "environment";

    /***
     * <p>
     * 环境类型，code 会被持久化保存，不要修改已有的枚举值
     * </p>
     */
    public enum EnvType {
        /**
         * 测试环境
         */
        Debug(0),

        /**
         * 预发布环境
         */
        Staging(1),

        /**
         * 正式环境
         */
        Release(2);

        /**
         * 该枚举值的数字代码
         */
        public int code;

        private EnvType(int code) {
            this.code = code;
        }

        /**
         * 根据枚举的数字代码值创建对应的枚举类型
         *
         * @param code 枚举的数字代码值
         * @return 输入参数不匹配则返回<code>null</code>
         */
        public static EnvType create(int code) {
            // Maps a persisted code back to its constant; any code without a match gives null.
            if (code == Debug.code) {
                return Debug;
            }

            if (code == Staging.code) {
                return Staging;
            }

            if (code == Release.code) {
                return Release;
            }

            return null;
        }

    }

    private Env() {

    }

    /**
     * 保存的环境类型
     */
    private static EnvType mEnvType;

    /**
     * 改变环境
     *
     * @param et 环境类型
     */
    public static void changeEnv(EnvType et) {
        // Only writes the code; mEnvType in memory stays the same until initEnv runs again.
        SpUtils.getInstance(BasicConfig.INSTANCE.getAppContext()).putInt(KEY_ENVIRONMENT, et.code);
    }

    private static String firstChar2Up(String str) {
        // Uppercases only the first character, so staging becomes Staging to match the enum
        // constant; null or empty input gives null.
        if (str != null && str.length() >= 1) {
            return str.substring(0, 1).toUpperCase() + str.substring(1);
        }
        return null;
    }

    /**
     * 初始化环境，已保存过环境时优先使用保存的环境
     *
     * @param env       环境类型的字符描述，首字母大写后需与枚举名一致
     * @param realDebug 是否为真实调试模式
     */
    public static void initEnv(String env, boolean realDebug) {
        if (env == null || env.isEmpty()) {
            throw new RuntimeException("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u73af\u5883");
        }

        EnvType et;
        int i = SpUtils.getInstance(BasicConfig.INSTANCE.getAppContext()).getInt(KEY_ENVIRONMENT);
        // The code treats -1 as nothing saved yet: the env argument is then parsed and persisted,
        // so later starts ignore a different argument.
        if (i == -1) {
            // valueOf throws IllegalArgumentException for a name with no constant, for example
            // prod, which becomes Prod.
            et = EnvType.valueOf(firstChar2Up(env));
            changeEnv(et);
        } else {
            et = EnvType.create(i);
        }
        // Only reachable as null when a saved code matches no constant, for example a stored 5.
        if (et == null) {
            throw new RuntimeException("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u73af\u5883");
        }

        mEnvType = et;
        mRealDebug = realDebug;
    }

    public static boolean isDebug() {
        // True only for the Debug type together with realDebug true; Staging with realDebug true
        // gives false.
        return mEnvType == EnvType.Debug && mRealDebug;
    }

    /**
     * 获取当前的环境类型
     *
     * @return 当前的环境类型
     */
    public static EnvType getCurrentEnv() {
        if (mEnvType == null) {
            throw new RuntimeException("");
        }

        return mEnvType;
    }

    public static boolean isRealDebug() {
        return mRealDebug;
    }
}
