/*
 * Contract for requesting an SMS code and verifying it, each answering with a Single.
 */
package com.bratevo.pipixiong.login.sms;

import io.reactivex.Single;

public interface SmsService {

    Single<String> sendSmsCode(String phone, int type);

    Single<String> verifySmsCode(String phone, String code);
}
