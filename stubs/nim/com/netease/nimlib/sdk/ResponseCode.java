// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EPARAM = 414;
    int RES_FORBIDDEN = 403;
    int RES_ENONEXIST = 404;
    int RES_EXCEPTION = 1000;
    int RES_IN_BLACK_LIST = 7101;
    int RES_CHATROOM_MUTED = 13004;
    int RES_CHATROOM_BLACKLIST = 13003;
    int RES_CHATROOM_NOT_IN = 13002;
}
