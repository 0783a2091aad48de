/*
 * Screen for the online user list: after base setup it sets its layout, titles the bar, and puts a
 * new OnlineUserFragment into the fm_content container.
 */
package com.bratevo.pipixiong.room.activity;

import android.os.Bundle;

import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.mvp.BaseActivity;
import com.bratevo.pipixiong.room.fragment.OnlineUserFragment;

public class OnlineUserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_user);
        initTitleBar(getString(R.string.online_user_list));
        getSupportFragmentManager().beginTransaction()
                .replace(com.jm.ysyy.R.id.fm_content,new OnlineUserFragment())
                .commit();
    }
}
