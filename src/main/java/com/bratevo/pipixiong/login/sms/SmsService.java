package com.bratevo.pipixiong.login.sms;

import io.reactivex.u;

/**
 * Sends and verifies SMS codes for a phone number. Results carry display text.
 */
public interface SmsService {

    u<String> sendSmsCode(String phone, int type);

    u<String> verifySmsCode(String phone, String code);
}
