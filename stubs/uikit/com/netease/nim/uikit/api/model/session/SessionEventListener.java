// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.api.model.session;

import android.content.Context;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Taps on a message's avatar in a chat screen. */
public interface SessionEventListener {
    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);
}
