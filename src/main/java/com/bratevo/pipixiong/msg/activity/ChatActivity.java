/*
 * Shows a one-to-one chat screen built on the NIM UI kit's message activity, passing the intent
 * extras to a MessageFragment as a P2P session. It keeps the toolbar title and the online-state
 * subtitle in step with user-info, contact and online-state events. It also adds a menu for
 * viewing the peer's profile, reporting and toggling the blacklist. Observers are registered in
 * onCreate and removed in onDestroy using the same instances. Custom notifications for this
 * session appear as toasts only between onResume and onStop, as tracked by isResume.
 */
package com.bratevo.pipixiong.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bratevo.pipixiong.R;
import com.bratevo.utils.dialog.DialogItem;
import com.bratevo.utils.dialog.DialogManager;
import com.bratevo.utils.ToastUtils;
import com.netease.nim.uikit.AndroidBug5497Workaround;
import com.netease.nim.uikit.IMModel;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseMessageActivity {

    private UserInfoObserver uinfoObserver;
    /**
     * True from onResume until onStop; while it is false, showCommandMessage drops incoming
     * notifications.
     */
    private boolean isResume = false;
    DialogManager mDialogManager;
    private ImageView mBack;
    private ImageView mMore;

    /**
     * Each of the four callbacks ignores the account list it receives and recomputes the title for
     * sessionId.
     */
    ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));

        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));

        }
    };

    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Notifications from other sessions, or from sessions that are not P2P, are ignored,
            // because this observer is registered for every custom notification the client
            // receives.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }

            showCommandMessage(message);
        }
    };


    @Override
    protected MessageFragment fragment() {
        // Reuses the launching intent's extras, so the account, customization and anchor set by
        // start reach the fragment; only the type is forced to P2P.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected void initToolBar() {
        NimToolBarOptions options = new NimToolBarOptions();
        setToolBar(R.id.toolbar, options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Title, online state and observers are set up only after super.onCreate. Both
        // registration calls are undone with false in onDestroy.
        super.onCreate(savedInstanceState);
        AndroidBug5497Workaround.assistActivity(this);
        StatusBarUtil.transparencyBar(this);
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        addBlackList();
    }

    private void addBlackList() {
        // The dialog manager is created before the early return, so mDialogManager is set even for
        // the fixed account "90000009". That account gets no more button and no back-button
        // handler.
        this.mDialogManager = new DialogManager(this);
        this.mDialogManager.setCancelable(false);
        if (sessionId.equals("90000009")) {
            return;
        }
        mMore = findView(R.id.more);
        mMore.setVisibility(View.VISIBLE);
        mBack = findViewById(com.jm.ysyy.R.id.back);
        mBack.setOnClickListener(view ->{
            finish();
        });

        mMore.setOnClickListener(v -> {
            // The blacklist is read once when the menu opens. That same list decides the item
            // label, the confirm text and whether onOk removes or adds, so all three agree within
            // one dialog.
            List<String> blackListAccount = IMModel.get().getBlackListAccount();
            DialogItem itemProfile = new DialogItem("查看个人主页", () -> {
                // The profile screen is looked up by class name and given sessionId parsed as a
                // long. A missing class or a non-numeric sessionId throws, and the exception is
                // silently ignored.
                try {
                    Class cls = Class.forName("com.bratevo.pipixiong.me.PersonalActivity");
                    Intent intent = new Intent(this, cls);
                    intent.putExtra("uid", Long.parseLong(sessionId));
                    startActivity(intent);
                } catch (Exception e) {

                }
            });
            DialogItem itemReport = new DialogItem("举报", () -> ToastUtils.show("举报成功"));
            DialogItem itemBlackList = new DialogItem(
                    blackListAccount.contains(sessionId)
                            ? "移除黑名单" : "拉黑"
                    , new DialogItem.ItemClickListener() {
                @Override
                public void onClick() {
                    mDialogManager.showConfirmDialog(
                            blackListAccount.contains(sessionId)
                                    ? "移除黑名单,你将正常收到对方的信息" : "加入黑名单,你将不再收到对方的信息",
                            true, new DialogManager.ConfirmCallback() {
                                @Override
                                public void onOk() {
                                    if ("90000009".equals(sessionId)) {
                                        ToastUtils.show("不能拉黑小秘书哦!");
                                        return;
                                    }
                                    // Both branches report through a toast from a BiConsumer,
                                    // where a null throwable means success.
                                    if (blackListAccount.contains(sessionId)) {
                                        IMModel.get()
                                                .removeFromBlackList(sessionId)
                                                .subscribe((aBoolean, throwable) -> {
                                                    ToastUtils.show(throwable == null
                                                            ? "移除成功" : "移除失败");
                                                });
                                    } else {
                                        IMModel.get()
                                                .addToBlackList(sessionId)
                                                .subscribe(new BiConsumer<Boolean, Throwable>() {
                                                    @Override
                                                    public void accept(Boolean b, Throwable throwable) throws Exception {
                                                        ToastUtils.show(throwable == null
                                                                ? "已经成功将对方加入黑名单" : "加入黑名单失败");
                                                    }
                                                });
                                    }
                                }
                            });
                }
            });
            List<DialogItem> list = new ArrayList<>();
            list.add(itemProfile);
            list.add(itemReport);
            list.add(itemBlackList);
            // Items appear in list order: profile, report, then the blacklist toggle, followed by
            // a cancel entry.
            mDialogManager.showItems(list, "取消");
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer objects that onCreate registered. Skipping this would
        // leave the SDK holding references to a destroyed activity.
        registerObservers(false);
        registerOnlineStateChangeListener(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        // isResume is cleared in onStop rather than onPause, so notifications still show while the
        // activity is paused but visible.
        super.onStop();

        isResume = false;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a ChatActivity already on top by delivering the intent to
     * onNewIntent. If one exists lower in the stack, the activities above it are cleared instead
     * of a second chat screen being stacked.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Launches the same way as the two-argument start, but with a caller-supplied customization.
     * The anchor message is put in the extras only when it is non-null.
     */
    public static void start(Context context, String account, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void displayOnlineState() {
        // When the kit's online-state feature is off, the subtitle is left untouched.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }

        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
        setSubTitle(detailContent);
    }

    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        // The same register flag drives all three subscriptions, so one call with false undoes
        // what a call with true set up.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
    }

    private void requestBuddyInfo() {
        setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        // Besides the toolbar title, the name is written into a separate TextView and made
        // visible. This repeats whenever the peer's user info changes.
        TextView textView = findViewById(com.jm.ysyy.R.id.name);
        String name = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
        SpannableStringBuilder nickName = new SpannableStringBuilder(name);
        textView.setText(nickName);
        textView.setVisibility(View.VISIBLE);
    }

    private void registerOnlineStateChangeListener(boolean register) {
        // Returns for both register and unregister when online state is disabled, mirroring the
        // check in displayOnlineState.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }

        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
    }


    private void registerUserInfoObserver() {
        // The observer is created once and reused, so unregisterUserInfoObserver passes the same
        // instance that was registered.
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        // The null check covers an unregister that was never preceded by a register.
        if (uinfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(uinfoObserver, false);
        }
    }

    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        // If the content is null, or is not a JSON object, parsing or getIntValue throws and the
        // notification is dropped. fastjson's getIntValue yields 0 for a missing id, which falls
        // through to the generic toast. For example, {"id":1} shows the typing toast and {"id":2}
        // shows the raw content.
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                // 正在输入
                Toast.makeText(ChatActivity.this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ChatActivity.this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }
}
