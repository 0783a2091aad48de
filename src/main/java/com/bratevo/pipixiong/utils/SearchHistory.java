/*
 * Keeps up to eight recent search terms as one comma-joined string under "linya_history" in the
 * "superservice_ly" private preferences. saveSearchHistory moves or adds a term to the front,
 * loadSearchHistory splits the string back into a list, and clearSearchHistory removes the entry.
 */
package com.bratevo.pipixiong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bratevo.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistory {

    // 保存查询历史
    public static void saveSearchHistory(String key) {
        SharedPreferences sp = BasicConfig.INSTANCE.getAppContext().getSharedPreferences("superservice_ly", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String string = sp.getString("linya_history", "");
        // For an empty preference the split gives one empty string, so a first save of "a" goes
        // through the branch below, builds ["a", ""] and stores "a,,"; on the next read split
        // drops the trailing empties.
        String[] split = string.split(",");
        List<String> list = new ArrayList<String>(Arrays.asList(split));

        SharedPreferences.Editor edit = sp.edit();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (key.equals(list.get(i))) {
                    // Only the first equal entry is removed, so a repeated term moves to the front
                    // instead of appearing twice.
                    list.remove(i);
                    break;

                }
            }
            list.add(0, key);
            // One removal is enough because each call adds at most one term: eight stored terms
            // plus a new one give nine, and the oldest is dropped.
            if (list.size() > 8) {
                // 历史记录只保留8条
                list.remove(list.size() - 1);
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i) + ",");
            }
            edit.putString("linya_history", sb.toString());
            edit.commit();
        } else {
            // 没有历史记录
            edit.putString("linya_history", key + ",");
            edit.commit();

        }
    }

    //加载查询历史(从sp中读取)
    public static List<String> loadSearchHistory() {
        SharedPreferences sp = BasicConfig.INSTANCE.getAppContext().getSharedPreferences("superservice_ly", Context.MODE_PRIVATE);
        String string = sp.getString("linya_history", "");
        String[] split = string.split(",");
        List<String> list = new ArrayList<String>(Arrays.asList(split));
        // An empty stored value splits into [""], which is cleared so that an empty history
        // returns an empty list.
        if (list.size() == 1) {
            if (list.get(0).equals("")) {
                list.clear();

            }

        }

        return list;

    }

    // 清空查询记录
    public static void clearSearchHistory() {
        SharedPreferences sp = BasicConfig.INSTANCE.getAppContext().getSharedPreferences("superservice_ly", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove("linya_history");
        edit.commit();
    }
}
