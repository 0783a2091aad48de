// Stand-in for the Aliyun log service SDK (not served here): the temporary credentials of a client.
package com.aliyun.sls.android.sdk.core.auth;

public class StsTokenCredentialProvider {
    public StsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
    }
}
