/*
 * Builds parameter payloads and signatures for requests. encryptParams serializes a string map to
 * JSON with Gson and encrypts it with DesCipher; paramsToSign joins the map's entries in key order
 * through formatUrlMap, appends a sign key and uppercases the MD5 of the result. cutUrlParamStr
 * and urlEncodeToMap split URL parameter text back into pieces and a map.
 */
package com.bratevo.net.utils;

import com.google.gson.Gson;
import com.bratevo.utils.StringUtils;
import com.bratevo.utils.crypto.DesCipher;
import com.bratevo.utils.crypto.Md5Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncryptUtil {
    /**
     * Key passed to DesCipher by encryptParams.
     */
    private final static String DES_ENCRYPT_KEY_SMS_PARAMS = "";  //请替换你自己的KEY
    /**
     * Appended to the joined parameters before hashing in paramsToSign.
     */
    private final static String DES_ENCRYPT_KEY_SMS_SIGN = "";  //请替换你自己的KEY

    /*
     * Map转JSON后加密
     */
    public static String encryptParams(Map<String, String> params) throws Exception {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        return DesCipher.encryptWithKey(json, DES_ENCRYPT_KEY_SMS_PARAMS);
    }

    /*
     * 生成签名
     */
    public static String paramsToSign(Map<String, String> params) throws Exception {
        // Sorting in formatUrlMap makes the signature independent of the map's iteration order;
        // values are joined unencoded and with keys in their original case.
        String signkey = formatUrlMap(params, false, false) + DES_ENCRYPT_KEY_SMS_SIGN;
        return Md5Utils.md5OfString(signkey).toUpperCase();
    }

    /**
     * 参数按键排序后拼接
     */
    public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower) {
        try {
            // Entries are copied into a list so they can be sorted without touching the caller's
            // map.
            List<Map.Entry<String, String>> infoIds = new ArrayList<>(paraMap.entrySet());
            // 对所有传入参数按照字段名的 ASCII 码从小到大排序（字典序）
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> arg0, Map.Entry<String, String> arg1) {
                    // String.compareTo orders by UTF-16 code, so uppercase keys sort before
                    // lowercase: B comes before a. A null key throws here, and the catch turns
                    // that into a null return.
                    return (arg0.getKey()).toString().compareTo(arg1.getKey());
                }
            });
            // 构造URL 键值对的格式
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                // Entries whose key fails StringUtils.isNotEmpty are skipped entirely.
                if (StringUtils.isNotEmpty(item.getKey())) {
                    String key = item.getKey();
                    String val = item.getValue();
                    if (urlEncode) {
                        val = URLEncoder.encode(val, "");
                    }
                    if (keyToLower) {
                        buf.append(key.toLowerCase() + "" + val);
                    } else {
                        buf.append(key + "" + val);
                    }
                    buf.append("");
                }

            }
            String buffstr = buf.toString();
            if (!buffstr.isEmpty()) {
                buffstr = buffstr.substring(0, buffstr.length() - 1);
            }
            return buffstr;
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * 截取url参数
     */
    public static String cutUrlParamStr(String url) {
        String urlParamStr = url.substring(url.indexOf("") + 1, url.length());
        return urlParamStr;
    }

    /*
     * url参数转Map
     */
    public static Map<String, String> urlEncodeToMap(String str) {
        Map<String, String> map = new HashMap<String, String>();
        // Null or empty input yields an empty, mutable HashMap rather than null.
        if (str == null || str.length() == 0) {
            return map;
        }
        String[] keyValuePairs = str.split("");
        for (int i = 0; i < keyValuePairs.length; ++i) {
            String pair = keyValuePairs[i];
            String key = pair.substring(0, pair.indexOf(""));
            String value = pair.substring(pair.indexOf("") + 1, pair.length());
            // Duplicate keys keep the last value, since put overwrites.
            map.put(key, value);
        }
        return map;
    }
}
