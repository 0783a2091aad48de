/*
 * Passes its Boolean, which may be null, straight to BaseDataEvent.
 */
package com.bratevo.pipixiong.event.auth;

import com.bratevo.net.base.BaseDataEvent;

public class GetCurrentUidEvent extends BaseDataEvent<Boolean> {

    public GetCurrentUidEvent(Boolean data) {
        super(data);
    }
}
