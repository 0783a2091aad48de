/*
 * Serializable holder for one splash entry: a picture string, a link string and an int type, set
 * and read through plain accessors and printed by toString.
 */
package com.bratevo.pipixiong.bean;

import java.io.Serializable;

public class SplashComponent implements Serializable {

    private String pict;
    private String link;
    /**
     * type is an int with no constants defined in this class; when it is never set it stays 0.
     */
    private int type;

    public String getLink() {
        return link;
    }

    public String getPict() {
        return pict;
    }

    public int getType() {
        return type;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null picture or link values print as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "SplashComponent{" +
                "pict='" + pict + '\'' +
                ", link='" + link + '\'' +
                ", type=" + type +
                '}';
    }
}
