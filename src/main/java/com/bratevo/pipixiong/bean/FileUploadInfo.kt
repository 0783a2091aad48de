/*
 * Holds the result of one file upload, with empty strings and zero sizes until set.
 */
package com.bratevo.pipixiong.bean

import java.io.Serializable

class FileUploadInfo : Serializable {

    var originalName: String = ""
    var success: Boolean = false
    var filename: String = ""
    var url: String = ""
    var format: String = ""
    var height: Int = 0
    var width: Int = 0
}
