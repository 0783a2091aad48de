/*
 * Holds the short-lived credentials returned by the log token endpoint: key id, key secret,
 * security token and an expiration string. LogModel hands the first three to the SDK's
 * StsTokenCredentialProvider. @Keep stops code shrinking from removing or renaming the fields and
 * accessors.
 */
package com.bratevo.pipixiong.statistic;

import androidx.annotation.Keep;

@Keep
class AliyunLogToken {

    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
