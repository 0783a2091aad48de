// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.business.session.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import java.util.ArrayList;
import java.util.List;

/**
 * A conversation: its messages (older ones load when the list is scrolled to the top), a text
 * input with a send button, and the customisation's action buttons. Arguments: "account",
 * "type" (SessionTypeEnum), "customization" (SessionCustomization).
 */
public class MessageFragment extends Fragment implements ModuleProxy {
    private static final int PAGE = 20;

    private int containerId;
    protected String sessionId;
    protected SessionTypeEnum sessionType = SessionTypeEnum.P2P;
    private MsgAdapter adapter;
    private RecyclerView messageList;
    private boolean fetching;

    private final Observer<List<IMMessage>> incomingMessageObserver = messages -> {
        for (IMMessage m : messages) {
            if (m.getSessionId() != null && m.getSessionId().equals(sessionId)) {
                adapter.addData(m);
            }
        }
        scrollToBottom();
        if (isResumed()) {
            NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
        }
    };

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        sessionId = args.getString("account");
        if (args.getSerializable("type") instanceof SessionTypeEnum) {
            sessionType = (SessionTypeEnum) args.getSerializable("type");
        }
        SessionCustomization customization = (SessionCustomization) args.getSerializable("customization");

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new RecyclerView(requireContext());
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MsgAdapter(this);
        messageList.setAdapter(adapter);
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    fetchMore();
                }
            }
        });
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (customization != null && customization.actions != null) {
            LinearLayout actions = new LinearLayout(getContext());
            Container container = new Container(requireActivity(), sessionId, sessionType, this);
            for (BaseAction action : customization.actions) {
                action.setContainer(container);
                ImageButton button = new ImageButton(getContext());
                button.setImageResource(action.getIconResId());
                if (action.getTitleId() != 0) {
                    button.setContentDescription(getString(action.getTitleId()));
                }
                button.setOnClickListener(v -> action.onClick());
                actions.addView(button);
            }
            root.addView(actions);
        }

        // The input is only a text field with a send button; the customisation's withSticker flag
        // is never read, so no emoji or sticker panel appears, unlike the UIKit's input panel.
        LinearLayout inputBar = new LinearLayout(getContext());
        EditText input = new EditText(getContext());
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text.trim())) {
                return;
            }
            input.setText("");
            sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        fetchMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        super.onDestroyView();
    }

    /** Loads the page of messages before the first one shown (the latest page at first). */
    private void fetchMore() {
        if (fetching) {
            return;
        }
        fetching = true;
        boolean first = adapter.getItemCount() == 0;
        // Paging always starts from the newest message; an "anchor" in the arguments is ignored
        // here, whereas the UIKit starts the history at that message.
        IMMessage anchor = first ? MessageBuilder.createEmptyMessage(sessionId, sessionType, 0) : adapter.getItem(0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, PAGE, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        fetching = false;
                        if (result != null && !result.isEmpty() && adapter != null) {
                            adapter.fetchMoreComplete(result);
                            if (first) {
                                scrollToBottom();
                            }
                        }
                    }
                });
    }

    private void scrollToBottom() {
        if (messageList != null && adapter.getItemCount() > 0) {
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /** Sends the message and shows it at once; a failed send shows in its status. */
    @Override
    public boolean sendMessage(IMMessage message) {
        adapter.addData(message);
        scrollToBottom();
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                int position = adapter.getData().indexOf(message);
                if (position >= 0) {
                    adapter.notifyItemChanged(position);
                }
            }
        });
        return true;
    }

    /** Picks each message's view holder: the one registered for its attachment's class, else text. */
    private static final class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.Holder> {
        private final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();

        static final class Holder extends RecyclerView.ViewHolder {
            final MsgViewHolderBase item;

            Holder(MsgViewHolderBase item, View view) {
                super(view);
                this.item = item;
            }
        }

        MsgAdapter(Fragment fragment) {
            super(fragment.getContext());
        }

        @Override
        public int getItemViewType(int position) {
            IMMessage m = getItem(position);
            Class<? extends MsgViewHolderBase> type = null;
            if (m.getMsgType() == MsgTypeEnum.custom && m.getAttachment() != null) {
                type = NimUIKit.getMsgItemViewHolder(m.getAttachment().getClass());
            }
            if (type == null) {
                type = MsgViewHolderText.class;
            }
            if (!types.contains(type)) {
                types.add(type);
            }
            return types.indexOf(type);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MsgViewHolderBase item;
            try {
                item = types.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            } catch (ReflectiveOperationException e) {
                item = new MsgViewHolderText(this);
            }
            return new Holder(item, item.getView(parent));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.item.bind(getItem(position));
        }
    }
}
