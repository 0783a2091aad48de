/*
 * Holds a system message's navigation target (url, router type and value, params) and its handling
 * state, and converts it to and from a flat Map<String, Object>. In that map, params is carried as
 * JSON text: convertToMap writes it with Gson and convertMapToObject parses it back. The other
 * fields cross over unchanged.
 */
package com.bratevo.pipixiong.bean.system;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BearSysMsgInfo implements Serializable {

    /**未处理*/
    public static final int STATE_UNTREATED = 1;

    /**已同意*/
    public static final int STATE_AGREE = 2;

    /**已拒绝*/
    public static final int STATE_REFUSED = 3;

    /**已过期*/
    public static final int STATE_OUT_DATE = 4;

    /**家族已加入*/
    public static final int FAMILY_HAS_JOINED = 70002;
    /**家族已拒绝*/
    public static final int FAMILY_HAS_REJECTED = 7003;

    public static final int MSG_HAS_EXPIRED = 7005;


    /**跳转url*/
    String url;
    /**消息处理的状态*/
    int state;
    /**路由类型*/
    int routerType;
    /**路由值*/
    int routerValue;
    /**布局*/
    String layout;

    /**跳转时携带的参数*/
    Map<String, String> params;

    /**
     * Rebuilds an instance from a map shaped like the output of convertToMap. A null map gives an
     * instance whose strings and params are null and whose three ints are 0.
     */
    public static BearSysMsgInfo convertMapToObject(Map<String, Object> map) {
        BearSysMsgInfo bearSysMsgInfo = new BearSysMsgInfo();
        if (map != null) {
            // A missing or null url stays null; any other value is turned into text with
            // String.valueOf.
            bearSysMsgInfo.setUrl(map.get("url") == null ? null : String.valueOf(map.get("url")));
            // Each cast unboxes an Integer. If state, routerType or routerValue is missing or
            // null, it throws NullPointerException. If the value is a Long or another boxed type,
            // it throws ClassCastException.
            bearSysMsgInfo.setState((int) map.get("state"));
            bearSysMsgInfo.setRouterType((int) map.get("routerType"));
            bearSysMsgInfo.setRouterValue((int) map.get("routerValue"));
            bearSysMsgInfo.setLayout((String) map.get("layout"));
            // The params text is JSON. For example, {"id":"5"} becomes a map with key id and value
            // 5. A null string makes Gson return null, which leaves params null.
            bearSysMsgInfo.setParams(new Gson().fromJson((String) map.get("params"),  new TypeToken<Map<String, String>>() {}.getType()));
        }
        return bearSysMsgInfo;
    }

    public static Map<String, Object> convertToMap(BearSysMsgInfo bearSysMsgInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", bearSysMsgInfo.getUrl());
        map.put("state", bearSysMsgInfo.getState());
        map.put("routerType", bearSysMsgInfo.getRouterType());
        map.put("routerValue", bearSysMsgInfo.getRouterValue());
        map.put("layout", bearSysMsgInfo.getLayout());
        // Gson writes a null params as the text null. fromJson reads that text back as null, so a
        // round trip keeps params null.
        map.put("params", new Gson().toJson(bearSysMsgInfo.getParams()));
        return map;
    }

    public String getLayout() {
        return this.layout;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public int getRouterType() {
        return this.routerType;
    }

    public int getRouterValue() {
        return this.routerValue;
    }

    public int getState() {
        return this.state;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setRouterType(int routerType) {
        this.routerType = routerType;
    }

    public void setRouterValue(int routerValue) {
        this.routerValue = routerValue;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
