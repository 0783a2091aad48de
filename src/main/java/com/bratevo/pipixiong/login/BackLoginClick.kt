package com.bratevo.pipixiong.login

import android.view.View

import com.bratevo.pipixiong.event.auth.BackLogin

import org.greenrobot.eventbus.EventBus

// Posts a BackLogin event to return to the login screen.
internal class BackLoginClick : View.OnClickListener {
    /**
     * One shared instance serves every screen, since the listener holds no state.
     */
    companion object {
        val instance = BackLoginClick()
    }

    override fun onClick(v: View?) {
        EventBus.getDefault().post(BackLogin())
    }

}
