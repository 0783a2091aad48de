/*
 * Serializable holder for a page count and a list of FansInfo entries; the list is stored and
 * returned as the same reference, not copied.
 */
package com.bratevo.pipixiong.bean;

import java.io.Serializable;
import java.util.List;

public class FansListInfo implements Serializable {

    private int pageCount;
    private List<FansInfo> fansList;

    public List<FansInfo> getFansList() {
        return fansList;
    }

    public void setFansList(List<FansInfo> fansList) {
        this.fansList = fansList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
