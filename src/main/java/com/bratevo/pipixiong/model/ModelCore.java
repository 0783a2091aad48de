/*
 * Marker interface that adds nothing to IBaseCore.
 */
package com.bratevo.pipixiong.model;

import com.bratevo.net.coremanager.IBaseCore;

public interface ModelCore extends IBaseCore {

}
