/*
 * Read and write access to one held LinkedInfo value.
 */
package com.bratevo.pipixiong.model;

import com.bratevo.pipixiong.bean.LinkedInfo;

public interface LinkedInfoStore {

    void setLinkedInfo(LinkedInfo linkedInfo);

    LinkedInfo getLinkedInfo();
}
