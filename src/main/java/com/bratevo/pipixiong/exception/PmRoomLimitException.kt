/*
 * BaseErrorException subclass with a message, and a compile-time ERROR_CODE constant.
 */
package com.bratevo.pipixiong.exception

import com.bratevo.net.base.BaseErrorException

class PmRoomLimitException(message: String) :
    BaseErrorException(message){

    companion object {
        const val ERROR_CODE = 30000
    }

}
