/*
 * Holds the login result's uid, access_token and netEaseToken. It has getters only, so the fields
 * are filled by deserialization, for example by AgreementStore's Gson read.
 */
package com.bratevo.pipixiong.bean;

import java.io.Serializable;

/**
 * 登录成功后的账号：uid、access_token 与云信 token
 */
public class AccountInfo implements Serializable {
    private long uid;
    private String access_token;
    private String netEaseToken;

    public long getUid() {
        return uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getNetEaseToken() {
        return netEaseToken;
    }
}
