/*
 * Checked exception that carries a BaseResult<String> response together with an openid string,
 * both set once in the constructor and read back through getters.
 */
package com.bratevo.net.exceprion;

import com.bratevo.net.response.BaseResult;

public class OldMemberException extends Exception {

    private BaseResult<String> data;
    private String openid;

    public OldMemberException(BaseResult<String> data, String openid) {
        this.data = data;
        this.openid = openid;
    }

    public BaseResult<String> getData() {
        return data;
    }

    public String getOpenid() {
        return openid;
    }
}
