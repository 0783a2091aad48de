/*
 * Shows a room's chat stream as a vertical list, with a bottom tip that jumps to the newest
 * message. On attach, the view copies RoomDataManager's stored history into a list it shares with
 * its adapter, then subscribes to the live message stream. Each new message goes through
 * addMessage, which appends it, notifies the adapter and then either scrolls down or shows the
 * tip. The adapter draws every ChatRoomMessage into one row layout, picking a binder by message
 * type and building styled text with SpanBuilder. A scroll listener keeps the autoScroll flag in
 * step with the user's position, and detaching disposes the subscription.
 */
package com.bratevo.pipixiong.room.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevo.common.bus.RxBus;
import com.bratevo.net.NoWarnObserver;
import com.bratevo.net.utils.ImageLoadUtils;
import com.bratevo.pipixiong.R;
import com.bratevo.pipixiong.bean.UserInfo;
import com.bratevo.pipixiong.bean.gift.GiftInfo;
import com.bratevo.pipixiong.bean.gift.MultiGiftReceiveInfo;
import com.bratevo.pipixiong.bean.magic.MagicInfo;
import com.bratevo.pipixiong.bean.magic.MagicReceivedInfo;
import com.bratevo.pipixiong.bean.magic.MultiMagicReceivedInfo;
import com.bratevo.pipixiong.bean.room.chest.ShowUserInfoDialog;
import com.bratevo.pipixiong.bean.room.face.DynamicFaceModel;
import com.bratevo.pipixiong.bean.room.face.FaceInfo;
import com.bratevo.pipixiong.bean.room.face.FaceReceiveInfo;
import com.bratevo.pipixiong.event.EventManager;
import com.bratevo.pipixiong.event.room.OpenRoomIntroEvent;
import com.bratevo.pipixiong.manager.RoomDataManager;
import com.bratevo.pipixiong.model.gift.GiftModel;
import com.bratevo.pipixiong.model.magic.MagicModelImpl;
import com.bratevo.pipixiong.model.user.UserRepositoryImpl;
import com.bratevo.pipixiong.msg.attachment.CustomAttachment;
import com.bratevo.pipixiong.msg.attachment.FaceAttachment;
import com.bratevo.pipixiong.msg.attachment.MagicAllMicAttachment;
import com.bratevo.pipixiong.msg.attachment.MagicAttachment;
import com.bratevo.pipixiong.msg.attachment.MultiGiftAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomBoxCritAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomBoxPrizeAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomQueueMsgAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomRecomFollowAttachment;
import com.bratevo.pipixiong.msg.attachment.RoomTipAttachment;
import com.bratevo.pipixiong.utils.GlideImageSpan;
import com.bratevo.pipixiong.utils.InvisibleCharFilter;
import com.bratevo.pipixiong.utils.NobleHelper;
import com.bratevo.pipixiong.widge.DividerItemDecoration;
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;
import com.bratevo.utils.CollectionUtils;
import com.bratevo.utils.config.BasicConfig;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;

/**
 * FrameLayout that hosts the message RecyclerView plus an overlaid bottom tip. Every child view is
 * built in code by initViews, which each constructor reaches through the three-argument one.
 */
public class MessageView extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list for the adapter. initViews hands this same instance to MessageAdapter.setData,
     * so any add, remove or clear here changes what the adapter reports and must be followed by a
     * matching notify call. Being a LinkedList, removal from the head in trimMessages does not
     * shift the other elements.
     */
    private List<ChatRoomMessage> messages = new LinkedList();
    private MessageAdapter adapter;
    /**
     * Constructor context, used to resolve colours, sizes and strings in initViews and for the
     * official-mark size in bindChatMsg.
     */
    private Context context;
    /**
     * Overlay shown while new messages arrive and the user is not following the list. It is hidden
     * when tapped or when scrolling stops on the last row.
     */
    private TextView tipView;

    /**
     * Colour ints resolved once in initViews, so binding a row does not look them up again.
     * tipColor and nickColor come from the same resource.
     */
    private int tipColor;
    private int nickColor;
    private int textColor;
    private int contentColor;
    /**
     * Pixel sizes converted from dp in initViews. giftSize (28dp) is used for gift and magic
     * icons, the badge size (20x20dp) for the badge image in chat rows, and the icon size
     * (13x13dp) for the new-user mark.
     */
    private int giftSize;
    private int badgeWidth;
    private int badgeHeight;
    private int iconWidth;
    private int iconHeight;

    /**
     * True while the list should follow new messages. The scroll listener clears it when a drag
     * starts or when scrolling stops away from the last row, and sets it when scrolling stops on
     * the last row. scrollToLatest reads it to choose between scrolling and showing tipView.
     */
    private volatile boolean autoScroll = true;

    public void reset() {
    }

    /**
     * Binds the shared message list to rows of list_item_chatrrom_msg and acts as the click
     * listener for each row's text view and chat container. A row shows either the chat layout
     * (avatar, name line, body) or the plain container with one styled line and optional gift
     * views; bindMessage picks one per message type.
     */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> implements View.OnClickListener {

        /**
         * Same list object as MessageView.messages, and getItemCount reads its size. initViews
         * calls setData before setAdapter, so the list is in place by the time the RecyclerView
         * first asks for a count.
         */
        private List<ChatRoomMessage> data;

        public void setData(List<ChatRoomMessage> data) {
            this.data = data;
        }

        /**
         * Returns the shared list itself, which clearMessages empties directly.
         */
        public List<ChatRoomMessage> getData() {
            return data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Set from the constructor with MessageView's getContext() and used for resources and for
         * creating face views in the binders. Inside the adapter it shadows MessageView.context,
         * which bindChatMsg reaches through MessageView.this.
         */
        private Context context;

        MessageAdapter(Context context) {
            this.context = context;
        }

        /**
         * Uid of the user whose card a tap should open. It is cleared at the start of every click,
         * so a branch that finds no user leaves it empty and nothing is posted.
         */
        private String clickedUid;

        /**
         * Reads the message that bindMessage stored as the tapped view's tag and decides what the
         * tap means. Tips react only when they carry the announcement hint, posting
         * OpenRoomIntroEvent on RxBus. The follow-owner prompt posts FollowRoomOwner on the
         * greenrobot EventBus. Other handled types resolve a uid and post ShowUserInfoDialog on
         * RxBus. Types with no branch, and box activity start/end notices, leave the uid empty and
         * do nothing.
         */
        @Override
        public void onClick(View v) {
            clickedUid = "";
            ChatRoomMessage chatRoomMessage = (ChatRoomMessage) v.getTag();
            // Tips never open a user card; both paths below return.
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.tip) {
                String content = chatRoomMessage.getContent();
                // The text must equal exactly the hint string that bindMessage renders in white;
                // changing one string without the other stops the tap from opening the room intro.
                if (!TextUtils.isEmpty(content) && content.equals("点击房间话题查看本房间公告")) {
                    //房间公告
                    RxBus.getDefault().post(new OpenRoomIntroEvent());
                    return;
                }
                return;
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
                clickedUid = chatRoomMessage.getFromAccount();
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                clickedUid = chatRoomMessage.getFromAccount();
            } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
                // Each custom branch casts to the attachment subclass that matches the header in
                // getFirst, the same pairing bindMessage uses. A header and class that disagree
                // throw ClassCastException here.
                if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
                    MultiGiftReceiveInfo multiGiftReceiveInfo = ((MultiGiftAttachment) attachment).getMultiGiftReceiveInfo();
                    // Concatenating with an empty string turns the numeric uid into text, so for
                    // example 10086 becomes "10086".
                    clickedUid = multiGiftReceiveInfo.getUid() + "";
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP) {
                    RoomTipAttachment roomTipAttachment = (RoomTipAttachment) attachment;
                    clickedUid = roomTipAttachment.getUid() + "";
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_BOX) {
                    if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_START
                            || attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_END) {
                        clickedUid = "";
                    } else if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_WIN) {
                        RoomBoxCritAttachment effectAttachment = (RoomBoxCritAttachment) attachment;
                        clickedUid = String.valueOf(effectAttachment.getUid());
                    } else {
                        RoomBoxPrizeAttachment roomBoxPrizeAttachment = (RoomBoxPrizeAttachment) attachment;
                        clickedUid = String.valueOf(roomBoxPrizeAttachment.getUid());
                    }
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_ROOM_RECOMMEND_FOLLOW) {
                    // The follow prompt asks for following the room owner instead of showing a
                    // user card, so it returns before the uid check.
                    EventBus.getDefault().post(new EventManager.FollowRoomOwner());
                    return;
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE) {
                    FaceAttachment faceAttachment = (FaceAttachment) attachment;
                    clickedUid = String.valueOf(faceAttachment.getUid());
                }
            }

            // Catches custom headers with no branch here and the box start/end notices.
            if (TextUtils.isEmpty(clickedUid)) {
                return;
            }
            RxBus.getDefault().post(new ShowUserInfoDialog(clickedUid, -2));
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            // bindMessage returns at once for a null entry.
            bindMessage(holder, data.get(position));
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One layout serves every message type. bindMessage toggles its parts rather than
            // using view types, and getItemViewType is not overridden.
            return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chatrrom_msg, parent, false));
        }

        /**
         * Resets every part of a recycled row to a neutral state, then hands the message to a
         * binder chosen by message type, and for custom messages by header and sub-type. The reset
         * keeps leftovers from the previously bound message, such as a hidden container, a prize
         * background or face images, off the row now shown.
         */
        protected void bindMessage(MessageViewHolder holder, ChatRoomMessage message) {
            if (message == null) {
                return;
            }
            TextView contentView = holder.contentView;
            LinearLayout faceContainer = holder.faceContainer;
            ImageView giftIcon = holder.giftIcon;
            TextView giftNumber = holder.giftNumber;
            LinearLayout container = holder.container;
            FrameLayout chatContainer = holder.chatContainer;
            ImageView avatorView = holder.avatar;
            TextView msgContent = holder.msgContent;
            TextView msgChat = holder.chatMsg;

            // The default is the plain container with contentView; only chat and face messages
            // switch to chatContainer below.
            chatContainer.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            // Face rows add child views at bind time, so clearing here stops images from an
            // earlier face message piling up.
            faceContainer.removeAllViews();

            // White is the default text colour; tips and face messages override it below.
            contentView.setTextColor(context.getResources().getColor(R.color.white));

            // set listener
            contentView.setOnClickListener(this);
            // Both clickable parts get the adapter as listener and the message as tag, which is
            // how onClick knows what was tapped.
            chatContainer.setOnClickListener(this);
            contentView.setTag(message);
            chatContainer.setTag(message);

            // Only gift messages make these visible again.
            giftIcon.setVisibility(View.GONE);
            giftNumber.setVisibility(View.GONE);

            // Undoes any size change and restores the default rounded background, which
            // bindBoxPrizeMsg swaps out for higher-value prizes.
            container.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
            container.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            container.setBackgroundResource(R.drawable.shape_1f000000_16dp);


            // Tip content picks a rendering by exact text or contained phrase, checked in this
            // order. A tip that contains both the chat-screen phrase and the announcement marker
            // therefore gets the chat-screen styling.
            if (message.getMsgType() == MsgTypeEnum.tip) {
                contentView.setTextColor(tipColor);
                if ("礼物特效".equals(message.getContent())) {
                    bindGiftEffectTip(contentView);
                } else if (message.getContent().contains("聊天公屏")) {
                    // bindTipText colours the first three characters. The phrase checked above is
                    // four characters long, so any content that reaches here has enough for
                    // substring(0, 3).
                    bindTipText(contentView, message.getContent());
                } else if (message.getContent().contains("[房间公告]")) {
                    contentView.setTextColor(ContextCompat.getColor(context, R.color.color_FFE96E));
                    contentView.setText(message.getContent());
                } else if ("点击房间话题查看本房间公告".equals(message.getContent())) {
                    contentView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    contentView.setText(message.getContent());
                } else {
                    contentView.setText(message.getContent());
                }
            } else if (message.getMsgType() == MsgTypeEnum.text) {
                // Text messages use the chat layout: avatar, name line, and the body in msgChat.
                // msgChat is shown again because an earlier face message bound to this row hides
                // it.
                chatContainer.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                msgChat.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.GONE);
                bindChatMsg(message, msgContent, msgChat, avatorView);
            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                bindNotification(message, contentView);
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                // Custom messages must carry a CustomAttachment. first is the header type and
                // second the sub-type that the branches below switch on.
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                int first = attachment.getFirst();
                int second = attachment.getSecond();

                if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_AUCTION) {
                    // 类型 1 不在公屏展示
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP) {
                    bindRoomTipMsg(contentView, (RoomTipAttachment) attachment);
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
                    bindGiftMsg(contentView, giftIcon, giftNumber, (MultiGiftAttachment) attachment, message);
                } else if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE) {
                    // Face messages reuse the chat layout: msgContent gets the nick, avatorView
                    // the avatar and faceContainer the result images, while msgChat is hidden.
                    bindFaceGroupMsg(msgContent, avatorView, msgChat, chatContainer, faceContainer, container, (FaceAttachment) attachment);
                } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC) {
                    if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_SINGLE_MAGIC) {
                        bindMagicMsg(contentView, (MagicAttachment) attachment, message);
                    } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_MAGIC) {
                        bindMagicAllMicMsg(contentView, (MagicAllMicAttachment) attachment, message);
                    }
                } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE) {
                    // Queue messages other than invites show the step-down-from-mic sentence when
                    // a handler nick is present. Invites and messages without a handler fall
                    // through and hide contentView.
                    if (second != CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE_INVITE) {
                        RoomQueueMsgAttachment queueAttachment = (RoomQueueMsgAttachment) attachment;
                        if (!TextUtils.isEmpty(queueAttachment.handleNick)) {
                            bindMicDownMsg(contentView, queueAttachment);
                            return;
                        }
                    }
                    contentView.setVisibility(View.GONE);
                } else if (first == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC) {
                    if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM) {
                        bindKickOutMsg(contentView, (RoomQueueMsgAttachment) attachment);
                    } else if (second == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK) {
                        bindBlacklistMsg(contentView, (RoomQueueMsgAttachment) attachment);
                    }
                } else if (first == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO) {
                    // Room-info updates produce text only for the audio and gift-effect sub-types.
                    // The audio tip also depends on the room's current audio quality, checked
                    // inside bindHighQualityTip.
                    if (second == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO) {//高音质提示
                        bindHighQualityTip(contentView);
                    } else if (second == CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT) {//礼物特效提示
                        bindGiftEffectTip(contentView);
                    }
                } else if (first == CustomAttachment.CUSTOM_MSG_DRAGON_BAR) {
                    // The end-of-round sub-type is read by bindFaceMsg as a FaceAttachment, so it
                    // must arrive as one. Otherwise bindFaceMsg blanks the text.
                    if (second == CustomAttachment.CUSTOM_MSG_DRAGON_BAR_END) {// 桌球结果
                        bindFaceMsg(message, contentView);
                    } else if (second == CustomAttachment.CUSTOM_MSG_DRAGON_BAR_CANCEL) {// 放弃本局桌球展示
                        bindGiveUpRoundMsg(message, contentView);
                    } else if (second == CustomAttachment.CUSTOM_MSG_DRAGON_BAR_RUNAWAY) {// 桌球展示为上局数据
                        bindLastRoundMsg(message, contentView);
                    }
                } else if (first == CustomAttachment.CUSTOM_MSG_BOX) {// 礼盒暴击
                    // bindBoxPrizeMsg picks crit text or a prize tier from the attachment's class
                    // and value, not from second alone, and may replace the container background.
                    bindBoxPrizeMsg(second, message, contentView, container);
                } else if (first == CustomAttachment.CUSTOM_MSG_ROOM_RECOMMEND_FOLLOW) {// 引导关注房主
                    // Re-reads the same attachment from the message and casts it to the
                    // follow-prompt class.
                    RoomRecomFollowAttachment roomRecomFollowAttachment = (RoomRecomFollowAttachment) message.getAttachment();
                    bindFollowMsg(second, contentView, roomRecomFollowAttachment);
                }
            }

        }

        /**
         * Builds the sentence that the target was asked to leave the room by the handler. Nicks
         * use nickColor and the linking words use textColor. An empty nick is dropped by
         * appendSpan rather than shown.
         */
        private void bindKickOutMsg(TextView contentView, RoomQueueMsgAttachment attachment) {
            String handleNick = InvisibleCharFilter.sanitizeText(attachment.handleNick);
            String targetNick = InvisibleCharFilter.sanitizeText(attachment.targetNick);

            SpanBuilder spanBuilder = new SpanBuilder(contentView);

            spanBuilder.appendSpan(targetNick, new ForegroundColorSpan(nickColor), null);
            spanBuilder.appendSpan(" 被 ", new ForegroundColorSpan(textColor), null);
            spanBuilder.appendSpan(handleNick, new ForegroundColorSpan(nickColor), null);
            spanBuilder.appendSpan(" 请出房间 ", new ForegroundColorSpan(textColor), null);

            contentView.setText(spanBuilder.getText());
        }

        /**
         * 特效通知
         */
        private void bindGiftEffectTip(TextView contentView) {
            // The 'more' icon is drawn inline between the quotes at 44x44 px, a size not converted
            // from dp, so the reader sees which button turns effects back on.
            SpanBuilder spanBuilder = new SpanBuilder(contentView);
            spanBuilder.appendSpan("消息：", new ForegroundColorSpan(nickColor), null);
            spanBuilder.appendSpan(" 管理员已关闭房间内礼物特效，点击下面更多图标“", new ForegroundColorSpan(textColor), null);
            spanBuilder.appendDrawable(context.getResources().getDrawable(R.drawable.icon_msg_more), 44, 44);
            spanBuilder.appendSpan("”可开启", new ForegroundColorSpan(textColor), null);
            contentView.setText(spanBuilder.getText());
        }

        /**
         * Same three-part layout as bindKickOutMsg, ending with the step-down-from-mic phrase.
         * bindMessage reaches it only when handleNick is non-empty.
         */
        private void bindMicDownMsg(TextView contentView, RoomQueueMsgAttachment attachment) {
            String handleNick = InvisibleCharFilter.sanitizeText(attachment.handleNick);
            String targetNick = InvisibleCharFilter.sanitizeText(attachment.targetNick);

            SpanBuilder spanBuilder = new SpanBuilder(contentView);

            spanBuilder.appendSpan(targetNick, new ForegroundColorSpan(nickColor), null);
            spanBuilder.appendSpan(" 被 ", new ForegroundColorSpan(textColor), null);
            spanBuilder.appendSpan(handleNick, new ForegroundColorSpan(nickColor), null);
            spanBuilder.appendSpan(" 请下麦 ", new ForegroundColorSpan(textColor), null);

            contentView.setText(spanBuilder.getText());
        }

        /**
         * 关注房主引导文案
         */
        private void bindFollowMsg(int second, TextView contentView, RoomRecomFollowAttachment followAttachment) {
            // If the user already follows the owner, the line just says they entered. Otherwise it
            // invites them to follow and appends the follow button image at 35x21dp.
            String nick = InvisibleCharFilter.sanitizeText(followAttachment.getNick());
            boolean isFollowRoomOwner = followAttachment.isFollowRoomOwner();

            SpanBuilder spanBuilder = new SpanBuilder(contentView);

            spanBuilder.appendSpan("欢迎 ", new ForegroundColorSpan(textColor), null);
            spanBuilder.appendSpan(nick, new ForegroundColorSpan(nickColor), null);

            if (isFollowRoomOwner) {
                spanBuilder.appendSpan(" 进入房间 ", new ForegroundColorSpan(textColor), null);
            } else {
                spanBuilder.appendSpan(" 关注房主不迷路 ", new ForegroundColorSpan(textColor), null);
                spanBuilder.appendDrawable(context.getResources().getDrawable(R.drawable.icon_room_tofollow), DensityUtils.dpToPx(context, 35.0), DensityUtils.dpToPx(context, 21.0));
            }

            contentView.setText(spanBuilder.getText());
        }

        /**
         * 前三个字用昵称色，其余用正文色
         */
        private void bindTipText(TextView contentView, String messageContent) {
            // For content "ABCDEF" this produces "ABC" in nickColor followed by "DEF" in
            // textColor.
            SpanBuilder spanBuilder = new SpanBuilder(contentView);
            spanBuilder.appendSpan(messageContent.substring(0, 3), new ForegroundColorSpan(nickColor), null);
            spanBuilder.appendSpan(messageContent.substring(3), new ForegroundColorSpan(textColor), null);

            contentView.setText(spanBuilder.getText());
        }

        /**
         * A RoomBoxCritAttachment yields the activity-start sentence, or for a win the
         * congratulation line with the prize name in the view's default colour; other crit
         * sub-types set no text. Any other attachment is read as a prize and tiered by platform
         * value. Each tier uses color_7358f5 for the nick, while the prize highlights switch from
         * color_7358f5 to color_FFFFD862 in the upper two tiers, which also change the background.
         */
        private void bindBoxPrizeMsg(int second, ChatRoomMessage message, TextView contentView, LinearLayout container) {
            if (message.getAttachment() instanceof RoomBoxCritAttachment) {
                RoomBoxCritAttachment effectAttachment = (RoomBoxCritAttachment) message.getAttachment();
                if (second == CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_START) {
                    contentView.setText("暴击活动正在进行，快来开箱子抢砸幸运礼物吧！");
                } else if (second == CustomAttachment.CUSTOM_MSG_SUB_BOX_CRIT_ACT_WIN) {
                    SpanBuilder spanBuilder = new SpanBuilder(contentView);
                    spanBuilder.appendSpan("恭喜 ", new ForegroundColorSpan(0x80FFFFFF), null);
                    spanBuilder.appendSpan(effectAttachment.getNick() + " ", new ForegroundColorSpan(tipColor), null);
                    spanBuilder.appendSpan(effectAttachment.getBoxTypeStr() + " 开出暴击礼物 ", new ForegroundColorSpan(0x80FFFFFF), null);
                    spanBuilder.appendText(effectAttachment.getPrizeName());
                    spanBuilder.appendSpan("，真是运气爆棚！！！", new ForegroundColorSpan(0x80FFFFFF), null);
                    contentView.setText(spanBuilder.getText());
                }
            } else {
                RoomBoxPrizeAttachment roomBoxPrizeAttachment = (RoomBoxPrizeAttachment) message.getAttachment();
                // Tier boundaries: 1999 stays in this first tier, 2000 and 20000 both land in the
                // middle tier, and 20001 goes to the last branch.
                if (roomBoxPrizeAttachment.getPlatformValue() < 2000) {
                    SpanBuilder spanBuilder = new SpanBuilder(contentView);
                    spanBuilder.appendSpan("恭喜", new ForegroundColorSpan(Color.WHITE), null);
                    spanBuilder.appendSpan(roomBoxPrizeAttachment.getNick() + " ", new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);
                    spanBuilder.appendSpan(roomBoxPrizeAttachment.getBoxTypeStr(), new ForegroundColorSpan(Color.WHITE), null);
                    spanBuilder.appendSpan(roomBoxPrizeAttachment.getPrizeName(), new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);
                    spanBuilder.appendSpan(" (" + roomBoxPrizeAttachment.getPlatformValue() + ")", new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);
                    spanBuilder.appendSpan(" x" + roomBoxPrizeAttachment.getPrizeNum() + " ", new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);
                    contentView.setText(spanBuilder.getText());
                } else if (roomBoxPrizeAttachment.getPlatformValue() >= 2000
                        && roomBoxPrizeAttachment.getPlatformValue() <= 20000) {
                    SpanBuilder spanBuilder = new SpanBuilder(contentView);
                    spanBuilder.appendSpan("恭喜", new ForegroundColorSpan(Color.WHITE), null);
                    spanBuilder.appendSpan(roomBoxPrizeAttachment.getNick() + " ", new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);
                    spanBuilder.appendSpan(roomBoxPrizeAttachment.getBoxTypeStr(), new ForegroundColorSpan(Color.WHITE), null);
                    spanBuilder.appendSpan(roomBoxPrizeAttachment.getPrizeName(), new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFFFD862)), null);
                    spanBuilder.appendSpan(" (" + roomBoxPrizeAttachment.getPlatformValue() + ")", new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFFFD862)), null);
                    spanBuilder.appendSpan(" x" + roomBoxPrizeAttachment.getPrizeNum() + " ", new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFFFD862)), null);
                    contentView.setText(spanBuilder.getText());
                    // Only the two upper tiers change the background; bindMessage restores the
                    // default the next time this row is bound.
                    container.setBackgroundResource(R.drawable.icon_room_msg_bg);
                } else {
                    SpanBuilder spanBuilder = new SpanBuilder(contentView);
                    spanBuilder.appendSpan("恭喜", new ForegroundColorSpan(Color.WHITE), null);
                    spanBuilder.appendSpan(roomBoxPrizeAttachment.getNick() + " ", new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);
                    spanBuilder.appendSpan(roomBoxPrizeAttachment.getBoxTypeStr(), new ForegroundColorSpan(Color.WHITE), null);
                    spanBuilder.appendSpan(roomBoxPrizeAttachment.getPrizeName(), new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFFFD862)), null);
                    spanBuilder.appendSpan(" (" + roomBoxPrizeAttachment.getPlatformValue() + ")", new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFFFD862)), null);
                    spanBuilder.appendSpan(" x" + roomBoxPrizeAttachment.getPrizeNum() + " ", new ForegroundColorSpan(context.getResources().getColor(R.color.color_FFFFD862)), null);
                    contentView.setText(spanBuilder.getText());
                    container.setBackgroundResource(R.drawable.icon_room_msg_bg_big);
                }
            }
        }

        /**
         * 放弃本局桌球展示
         */
        private void bindGiveUpRoundMsg(ChatRoomMessage message, TextView contentView) {
            // Uses the sender nick from the message extension, or the literal '我' ('me') when the
            // message has no extension, followed by the give-up sentence in tipColor.
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
            SpanBuilder spanBuilder = new SpanBuilder(contentView);

            spanBuilder.appendSpan(extension == null ? "我" : InvisibleCharFilter.sanitizeText(extension.getSenderNick()), new ForegroundColorSpan(Color.WHITE), null);
            spanBuilder.appendSpan(" 放弃本局桌球展示", new ForegroundColorSpan(tipColor), null);

            contentView.setText(spanBuilder.getText());
        }

        /**
         * 高音质提示
         */
        private void bindHighQualityTip(TextView contentView) {
            // The quality is read from the room currently held by RoomDataManager at bind time,
            // not from the message. Rows rebound after the setting changes can therefore render
            // differently, and no text is set when the check fails.
            if (RoomDataManager.getInstance().roomInfo != null && RoomDataManager.getInstance().roomInfo.getAudioQuality() == 2) {
                SpanBuilder spanBuilder = new SpanBuilder(contentView);
                spanBuilder.appendSpan("消息：", new ForegroundColorSpan(nickColor), null);
                spanBuilder.appendSpan(" 管理员开启高音质模式 ", new ForegroundColorSpan(Color.WHITE), null);
                contentView.setText(spanBuilder.getText());
            }
        }

        /**
         * Same nick fallback as bindGiveUpRoundMsg, followed by the sentence that this round shows
         * data from the previous one.
         */
        private void bindLastRoundMsg(ChatRoomMessage message, TextView contentView) {
            ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
            SpanBuilder spanBuilder = new SpanBuilder(contentView);
            spanBuilder.appendSpan(extension == null ? "我" : InvisibleCharFilter.sanitizeText(extension.getSenderNick()), new ForegroundColorSpan(Color.WHITE), null);
            spanBuilder.appendSpan(" 之前在本房间由于不明原因退出桌球游戏，此次桌球展示为上局数据", new ForegroundColorSpan(tipColor), null);
            contentView.setText(spanBuilder.getText());
        }

        /**
         * Same three-part layout as bindKickOutMsg, ending with the blacklist phrase.
         */
        private void bindBlacklistMsg(TextView contentView, RoomQueueMsgAttachment attachment) {
            String handleNick = InvisibleCharFilter.sanitizeText(attachment.handleNick);
            String targetNick = InvisibleCharFilter.sanitizeText(attachment.targetNick);
            SpanBuilder spanBuilder = new SpanBuilder(contentView);
            spanBuilder.appendSpan(targetNick, new ForegroundColorSpan(nickColor), null);
            spanBuilder.appendSpan(" 被 ", new ForegroundColorSpan(textColor), null);
            spanBuilder.appendSpan(handleNick, new ForegroundColorSpan(nickColor), null);
            spanBuilder.appendSpan(" 关进小黑屋 ", new ForegroundColorSpan(textColor), null);
            contentView.setText(spanBuilder.getText());
        }

        /**
         * Looks the gift up in GiftModel by id and falls back to the gift object carried in the
         * message when the lookup misses or has no image URL. With no gift at all, nothing is
         * written. A null target list returns after the gift views are shown. One target gives the
         * sender, verb, tappable target nick, icon and count. A batch lists every target.
         * Otherwise the line reads as an all-mic tip without names.
         */
        private void bindGiftMsg(TextView contentView, ImageView giftIcon, TextView giftNumber, MultiGiftAttachment multiGiftAttachment, ChatRoomMessage message) {
            giftIcon.setVisibility(View.VISIBLE);
            giftNumber.setVisibility(View.VISIBLE);
            String sendName;//主动发送者

            int targetSize;
            GiftInfo giftInfo = GiftModel.get().findGiftById(multiGiftAttachment.getMultiGiftReceiveInfo().getGiftId());
            if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                giftInfo = multiGiftAttachment.getMultiGiftReceiveInfo().getGift();
            }

            if (giftInfo != null) {
                sendName = multiGiftAttachment.getMultiGiftReceiveInfo().getNick();
                if (multiGiftAttachment.getMultiGiftReceiveInfo().getTargetUsers() == null) {
                    return;
                }
                targetSize = multiGiftAttachment.getMultiGiftReceiveInfo().getTargetUsers().size();

                // The single-target form is picked by list size alone, before isBatch is
                // consulted.
                if (targetSize == 1) {
                    MultiGiftReceiveInfo.TargetUsers targetUsers = multiGiftAttachment.getMultiGiftReceiveInfo().getTargetUsers().get(0);

                    SpanBuilder spanBuilder = new SpanBuilder(contentView);

                    spanBuilder.appendSpan(sendName, new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);

                    spanBuilder.appendSpan(" 打赏 ", new ForegroundColorSpan(Color.WHITE), null);

                    // The target nick carries its own click listener that opens that user's card.
                    // This is separate from the row-level onClick, which uses the gift info's own
                    // uid.
                    spanBuilder.appendSpan(targetUsers.getNick() + " ", new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), v -> {
                        RxBus.getDefault().post(new ShowUserInfoDialog(String.valueOf(targetUsers.getUid()), -2));
                    });

                    // appendLink draws no icon when the URL is empty.
                    spanBuilder.appendLink(giftInfo != null ? giftInfo.getGiftUrl() : "", giftSize, giftSize);

                    spanBuilder.appendSpan(" X " + multiGiftAttachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(Color.WHITE), null);

                    contentView.setText(spanBuilder.getText());
                } else if (multiGiftAttachment.getMultiGiftReceiveInfo().isBatch()) {
                    SpanBuilder spanBuilder = new SpanBuilder(contentView);

                    spanBuilder.appendSpan(sendName, new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);

                    spanBuilder.appendSpan(" 打赏 ", new ForegroundColorSpan(Color.WHITE), null);

                    for (int i = 0; i < multiGiftAttachment.getMultiGiftReceiveInfo().getTargetUsers().size(); i++) {
                        MultiGiftReceiveInfo.TargetUsers targetUsers = multiGiftAttachment.getMultiGiftReceiveInfo().getTargetUsers().get(i);
                        spanBuilder.appendSpan(targetUsers.getNick() + " ", new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), v -> RxBus.getDefault().post(new ShowUserInfoDialog(String.valueOf(targetUsers.getUid()), -2)));
                        // The separator goes after every name except the last. For targets A, B
                        // and C the pieces are "A ", "、", "B ", "、", "C ".
                        if (i != (multiGiftAttachment.getMultiGiftReceiveInfo().getTargetUsers().size() - 1)) {
                            spanBuilder.appendSpan("、", new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);
                        }
                    }

                    spanBuilder.appendLink(giftInfo != null ? giftInfo.getGiftUrl() : "", giftSize, giftSize);

                    spanBuilder.appendSpan(" X " + multiGiftAttachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(Color.WHITE), null);

                    contentView.setText(spanBuilder.getText());
                } else {
                    SpanBuilder spanBuilder = new SpanBuilder(contentView);

                    spanBuilder.appendSpan(sendName, new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);

                    spanBuilder.appendSpan(" 全麦打赏 ", new ForegroundColorSpan(Color.WHITE), null);

                    spanBuilder.appendLink(giftInfo != null ? giftInfo.getGiftUrl() : "", giftSize, giftSize);

                    spanBuilder.appendSpan(" X " + multiGiftAttachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(Color.WHITE), null);

                    contentView.setText(spanBuilder.getText());
                }
            }
        }

        /**
         * Returns without text when the attachment has no received info. Otherwise it writes the
         * caster's nick, the all-mic magic phrase and the magic icon found by id in
         * MagicModelImpl, which is left out when the magic is unknown or has no icon. The crit
         * suffix appears only when the explode flag is set, because appendSpan drops the empty
         * alternative.
         */
        private void bindMagicAllMicMsg(TextView contentView, MagicAllMicAttachment attachment, ChatRoomMessage message) {
            MultiMagicReceivedInfo magicReceivedInfo = attachment.getMultiMagicReceivedInfo();
            if (magicReceivedInfo == null) {
                return;
            }
            MagicInfo magicInfo = MagicModelImpl.get().findMagic(magicReceivedInfo.getMagicId());
            String nick = InvisibleCharFilter.sanitizeText(magicReceivedInfo.getNick());
            boolean showExpload = magicReceivedInfo.isNeedShowExplode();

            //主使用者获取贵族勋章、专属头像
            NobleHelper.getGatedExtensionValue("badge", message, message.getFromAccount());
            NobleHelper.getExtensionStringFrom("experUrl", message, message.getFromAccount());

            SpanBuilder spanBuilder = new SpanBuilder(contentView);
            spanBuilder.appendSpan(nick, new ForegroundColorSpan(Color.WHITE), null);
            spanBuilder.appendSpan(" 全麦施魔法 ", new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);
            spanBuilder.appendLink(magicInfo != null && !TextUtils.isEmpty(magicInfo.getIcon()) ? magicInfo.getIcon() : "", giftSize, giftSize);
            spanBuilder.appendSpan(showExpload ? " 并触发暴击 " : "", new ForegroundColorSpan(Color.WHITE), null);
            contentView.setText(spanBuilder.getText());
        }

        /**
         * Single-target version of bindMagicAllMicMsg: caster nick, the word 'to', target nick,
         * then the magic phrase, icon and optional crit suffix. The explode flag comes from
         * isNeedShowExplodeEffect here.
         */
        private void bindMagicMsg(TextView contentView, MagicAttachment attachment, ChatRoomMessage message) {
            MagicReceivedInfo magicReceivedInfo = attachment.getMagicReceivedInfo();
            if (magicReceivedInfo == null) {
                return;
            }
            MagicInfo magicInfo = MagicModelImpl.get().findMagic(magicReceivedInfo.getMagicId());
            boolean showExpload = magicReceivedInfo.isNeedShowExplodeEffect();

            String nick = InvisibleCharFilter.sanitizeText(magicReceivedInfo.getNick());
            String targetNick = InvisibleCharFilter.sanitizeText(magicReceivedInfo.getTargetNick());

            //主使用者获取贵族勋章、专属头像
            NobleHelper.getGatedExtensionValue("badge", message, message.getFromAccount());
            NobleHelper.getGatedExtensionValue("badge", message, magicReceivedInfo.getTargetUid() + "");
            NobleHelper.getExtensionStringFrom("experUrl", message, message.getFromAccount());
            NobleHelper.getExtensionStringFrom("experUrl", message, magicReceivedInfo.getTargetUid() + "");


            SpanBuilder spanBuilder = new SpanBuilder(contentView);

            spanBuilder.appendSpan(nick, new ForegroundColorSpan(Color.WHITE), null);

            spanBuilder.appendSpan(" 给 ", new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);


            spanBuilder.appendSpan(targetNick, new ForegroundColorSpan(Color.WHITE), null);


            spanBuilder.appendSpan(" 施魔法 ", new ForegroundColorSpan(context.getResources().getColor(R.color.color_7358f5)), null);

            spanBuilder.appendLink(magicInfo != null && !TextUtils.isEmpty(magicInfo.getIcon()) ? magicInfo.getIcon() : "", giftSize, giftSize);

            spanBuilder.appendSpan(showExpload ? " 并触发暴击 " : "", new ForegroundColorSpan(Color.WHITE), null);

            contentView.setText(spanBuilder.getText());
        }

        /**
         * An empty nick is replaced by a single space on the attachment object itself, so later
         * binds of the same message see that value too. Share and follow-owner sub-types add their
         * phrase; any other sub-type shows the nick alone, since the empty tipText is skipped.
         */
        private void bindRoomTipMsg(TextView contentView, RoomTipAttachment roomTipAttachment) {

            if (StringUtil.isEmpty(roomTipAttachment.getNick())) {
                roomTipAttachment.setNick(" ");
            }

            String tipText = "";

            if (roomTipAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_SHARE_ROOM) {
                tipText = " 分享了房间";
            } else if (roomTipAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_ROOM_TIP_ATTENTION_ROOM_OWNER) {
                tipText = " 关注了房主";
            }

            SpanBuilder spanBuilder = new SpanBuilder(contentView);
            spanBuilder.appendSpan(InvisibleCharFilter.sanitizeText(roomTipAttachment.getNick()), new ForegroundColorSpan(nickColor), null);
            spanBuilder.appendSpan(tipText, new ForegroundColorSpan(textColor), null);

            contentView.setText(spanBuilder.getText());
        }

        /**
         * 桌球结果
         */
        private void bindFaceMsg(ChatRoomMessage msg, TextView contentView) {
            // Lists the results of the first face entry. Each result index is shifted by the
            // face's resultIndexStart and made one-based: with resultIndexStart 3 and indexes [3,
            // 5] the text ends in '桌球1,3'. Any exception leaves the text empty. This covers an
            // empty index list (substring to -1), a missing FaceInfo and an attachment of another
            // class.
            try {
                ChatRoomMessageExtension n = msg.getChatRoomMessageExtension();
                FaceAttachment attachment = (FaceAttachment) msg.getAttachment();
                FaceReceiveInfo faceReceiveInfo = attachment.getFaceReceiveInfos().get(0);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());
                String number = "";
                for (Integer index : faceReceiveInfo.getResultIndexes()) {
                    number += (index + 1 - faceInfo.getResultIndexStart()) + ",";
                }
                // Drops the trailing comma added after the last number.
                number = number.substring(0, number.length() - 1);
                SpanBuilder spanBuilder = new SpanBuilder(contentView);
                spanBuilder.appendSpan(n == null ? "我" : InvisibleCharFilter.sanitizeText(n.getSenderNick()), new ForegroundColorSpan(Color.WHITE), null);
                spanBuilder.appendSpan("：桌球" + number, new ForegroundColorSpan(tipColor), null);
                contentView.setText(spanBuilder.getText());

            } catch (Exception e) {
                contentView.setText("");
            }
        }

        /**
         * Only member-join notifications produce text; other types return after reading the first
         * target nick. With a carName extension, the line reads: nick, ' 驾着 ', the quoted car
         * name, then ' 进入了房间'. Without one, both car pieces are empty strings, so the line is just
         * nick and ' 进入了房间'.
         */
        private void bindNotification(ChatRoomMessage msg, TextView contentView) {
            ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) msg.getAttachment();
            List<String> targetNick = attachment.getTargetNicks();
            String nick = "";

            if (targetNick != null && targetNick.size() > 0) {
                nick = InvisibleCharFilter.sanitizeText(attachment.getTargetNicks().get(0));
            }

            if (attachment.getType() != NotificationType.ChatRoomMemberIn) {
                return;
            }

            NobleHelper.getStringExtension("experUrl", msg);
            String carName = NobleHelper.getExtensionString("carName", msg);
            String carNameText = TextUtils.isEmpty(carName) ? "" : "\"" + carName + "\"";
            String carNameAppend = TextUtils.isEmpty(carNameText) ? "" : " 驾着 ";

            SpanBuilder spanBuilder = new SpanBuilder(contentView);

            spanBuilder.appendSpan(nick, new ForegroundColorSpan(nickColor), null);
            // appendText adds the joining phrase without a colour span, so it takes the view's
            // current colour, the white set in bindMessage.
            spanBuilder.appendText(carNameAppend);
            spanBuilder.appendSpan(carNameText, new ForegroundColorSpan(textColor), null);
            spanBuilder.appendSpan(" 进入了房间", new ForegroundColorSpan(textColor), null);

            contentView.setText(spanBuilder.getText());
        }

        /**
         * Switches the row to the chat layout. For each face entry that has results and a known
         * FaceInfo, it adds a block of result images loaded from faceInfo.getFacePath(index), laid
         * out horizontally for a single result and vertically otherwise. The nick text and avatar
         * are set inside the loop, so the last qualifying entry decides them. Entries failing the
         * check add nothing.
         */
        private void bindFaceGroupMsg(TextView contentView, ImageView imageView, TextView badgeView, FrameLayout chatContainer, LinearLayout faceContainer, LinearLayout container, FaceAttachment attachment) {
            faceContainer.removeAllViews();
            faceContainer.setVisibility(View.VISIBLE);
            chatContainer.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);

            List<FaceReceiveInfo> faceReceiveInfos = attachment.getFaceReceiveInfos();
            for (int i = 0; i < faceReceiveInfos.size(); i++) {
                FaceReceiveInfo faceReceiveInfo = faceReceiveInfos.get(i);
                FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());
                if (faceReceiveInfo.getResultIndexes().size() > 0 && faceInfo != null) {
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(faceReceiveInfo.getResultIndexes().size() == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    linearLayout.setLayoutParams(layoutParams);
                    faceContainer.addView(linearLayout);

                    TextView nickView = new TextView(context);
                    nickView.setTextColor(context.getResources().getColor(R.color.white));

                    String nickString = faceReceiveInfo.getNick();
                    if (StringUtil.isEmpty(nickString)) {
                        nickString = "";
                    }

                    // imgWH is 5dp in pixels, used as image margin rather than image size.
                    int imgWH = DensityUtils.dpToPx(context, 5);
                    List<Integer> indexes = faceReceiveInfo.getResultIndexes();
                    LinearLayout imgcontainer = new LinearLayout(context);
                    imgcontainer.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    parms.gravity = Gravity.CENTER_VERTICAL;
                    imgcontainer.setLayoutParams(layoutParams);
                    for (Integer first : indexes) {
                        ImageView img = new ImageView(context);
                        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // The default image is a 24dp square, centred vertically, with 5dp top and
                        // bottom margins.
                        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 24), DensityUtils.dpToPx(context, 24));
                        ps.gravity = Gravity.CENTER_VERTICAL;
                        ps.setMargins(0, imgWH, 0, imgWH);

                        // Face id 17 with more than one result uses 18dp centre-cropped images
                        // with a 5dp right margin between them. Face id 23 keeps 24dp but aligns
                        // the image to the start. Other ids keep the default.
                        if (faceInfo.getId() == 17 && indexes.size() > 1) {
                            ps = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 18), DensityUtils.dpToPx(context, 18));
                            ps.setMargins(0, imgWH, imgWH, imgWH);
                            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else if (faceInfo.getId() == 23) {
                            img.setScaleType(ImageView.ScaleType.FIT_START);
                            ps.setMargins(0, imgWH, 0, imgWH);
                        }
                        img.setLayoutParams(ps);

                        ImageLoadUtils.loadImage(context, faceInfo.getFacePath(first), img);
                        imgcontainer.addView(img);
                    }

                    linearLayout.addView(imgcontainer);
                    contentView.setTextColor(context.getResources().getColor(R.color.color_7358f5));
                    contentView.setText(nickString);
                    // The avatar comes from the repository's in-memory cache when present.
                    // Otherwise queryUserInfo is subscribed, and the avatar is set when a non-null
                    // user arrives.
                    UserInfo userInfoCache = UserRepositoryImpl.get().userInfoCache.get(faceReceiveInfo.getUid());
                    if (userInfoCache != null) {
                        ImageLoadUtils.loadAvatar(BasicConfig.INSTANCE.getAppContext(), userInfoCache.getAvatar(), imageView);
                    } else {
                        UserRepositoryImpl.get().queryUserInfo(faceReceiveInfo.getUid()).subscribe(new NoWarnObserver<UserInfo>() {
                            @Override
                            public void acceptThrowable(UserInfo userInfo, Throwable throwable) {
                                super.acceptThrowable(userInfo, throwable);
                                if (userInfo == null) {
                                    return;
                                }
                                ImageLoadUtils.loadAvatar(BasicConfig.INSTANCE.getAppContext(), userInfo.getAvatar(), imageView);
                            }
                        });
                    }
                }
            }
        }

        /**
         * Builds the name line from four optional parts. An official mark appears when the message
         * is flagged official or default user (23dp wide, badgeHeight tall). A new-user mark
         * follows at 13dp, then the sender nick (or '我' without an extension) and a space, then
         * the experUrl badge image at 20dp. Each image is skipped when its flag is off or its URL
         * is empty. The body goes to msgChat in contentColor.
         */
        private void bindChatMsg(ChatRoomMessage msg, TextView contentView, TextView msgChat, ImageView imageView) {

            ChatRoomMessageExtension n = msg.getChatRoomMessageExtension();
            //获取贵族勋章、专属头像
            NobleHelper.getGatedExtension("badge", msg);
            String badgeUrlValue = NobleHelper.getStringExtension("experUrl", msg);
            // 新用户、官方、默认用户标记
            boolean newUser = NobleHelper.getBooleanExtra(UserInfo.Companion.getIS_NEW_USER(), msg);
            boolean official = NobleHelper.hasBooleanExtra(UserInfo.Companion.getIS_OFFICIAL(), msg);
            boolean defUser = NobleHelper.isExtensionTwo(UserInfo.Companion.getIS_DEF_USER(), msg);

            SpanBuilder spanBuilder = new SpanBuilder(contentView);
            // The non-short-circuit | on two booleans shows the mark when either flag is set.
            spanBuilder.appendDrawable(official | defUser ? BasicConfig.INSTANCE.getAppContext().getResources().getDrawable(R.drawable.icon_user_office) : null, DensityUtils.dpToPx(MessageView.this.context, 23), badgeHeight);
            spanBuilder.appendDrawable(newUser ? context.getResources().getDrawable(R.drawable.icon_user_new) : null, iconWidth, iconHeight);
            spanBuilder.appendSpan(n == null ? "我" : InvisibleCharFilter.sanitizeText(n.getSenderNick()), new ForegroundColorSpan(textColor), null);
            spanBuilder.appendSpan(" ", new ForegroundColorSpan(textColor), null);
            spanBuilder.appendLink(badgeUrlValue, badgeWidth, badgeHeight);
            contentView.setText(spanBuilder.getText());
            msgChat.setTextColor(contentColor);
            msgChat.setText(msg.getContent());
            // The from-account is parsed as a long user id for both the cache lookup and the
            // query. A non-numeric account throws NumberFormatException here.
            UserInfo userInfoCache = UserRepositoryImpl.get().userInfoCache.get(Long.parseLong(msg.getFromAccount()));
            if (userInfoCache != null) {
                ImageLoadUtils.loadAvatar(BasicConfig.INSTANCE.getAppContext(), userInfoCache.getAvatar(), imageView);
            } else {
                UserRepositoryImpl.get().queryUserInfo(Long.parseLong(msg.getFromAccount())).subscribe(new NoWarnObserver<UserInfo>() {
                    @Override
                    public void acceptThrowable(UserInfo userInfo, Throwable throwable) {
                        super.acceptThrowable(userInfo, throwable);
                        if (userInfo == null) {
                            return;
                        }
                        ImageLoadUtils.loadAvatar(BasicConfig.INSTANCE.getAppContext(), userInfo.getAvatar(), imageView);
                    }
                });
            }
        }

        /**
         * Looks up the row's views once per inflated row, so bindMessage does not search the tree
         * on every bind.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {

            private TextView contentView;
            private ImageView giftIcon;
            private TextView giftNumber;
            private LinearLayout faceContainer;
            private LinearLayout container;
            private ImageView avatar;
            private TextView msgContent;
            private FrameLayout chatContainer;
            private TextView chatMsg;

            public MessageViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.msg_container);
                contentView = (TextView) itemView.findViewById(com.jm.ysyy.R.id.tvcontent);
                giftIcon = (ImageView) itemView.findViewById(R.id.iv_gift);
                giftNumber = (TextView) itemView.findViewById(R.id.tv_gift_number);
                faceContainer = (LinearLayout) itemView.findViewById(R.id.face_container);
                avatar = (ImageView) itemView.findViewById(R.id.avatorView);
                msgContent = (TextView) itemView.findViewById(R.id.msgcontent);
                chatContainer = (FrameLayout) itemView.findViewById(R.id.chat_container);
                chatMsg = (TextView) itemView.findViewById(R.id.msgChat);
            }
        }

    }

    /**
     * Accumulates styled pieces into one SpannableStringBuilder for a target TextView. Each append
     * method returns this for chaining and ignores empty input, so callers can pass optional text,
     * URLs or drawables without checks, and no zero-length span is ever set. Every image piece
     * occupies one '-' character covered by a GlideImageSpan.
     */
    public static class SpanBuilder {
        private SpannableStringBuilder builder;
        /**
         * Handed to GlideImageSpan only by appendLink; appendDrawable does not pass it on.
         */
        private TextView target;

        public SpanBuilder(TextView target) {
            builder = new SpannableStringBuilder();
            this.target = target;
        }

        public SpanBuilder appendText(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            builder.append(text);
            return this;
        }

        /**
         * Adds a remote image. A transparent ColorDrawable is the initial drawable, and
         * GlideImageSpan receives the target view, the URL and the size in pixels.
         */
        public SpanBuilder appendLink(String url, int width, int height) {
            if (TextUtils.isEmpty(url)) {
                return this;
            }

            ColorDrawable holder = new ColorDrawable(Color.TRANSPARENT);
            int start = builder.length();
            builder.append("-");
            builder.setSpan(new GlideImageSpan(holder, target, url, width, height), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * A null drawable is how callers mean 'no icon', so nothing is appended. Bounds are set in
         * pixels on the passed Drawable itself before it is wrapped.
         */
        public SpanBuilder appendDrawable(Drawable drawable, int width, int height) {
            if (drawable == null) {
                return this;
            }

            drawable.setBounds(0, 0, width, height);
            int start = builder.length();
            builder.append("-");
            builder.setSpan(new GlideImageSpan(drawable), start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Appends text with one style object over exactly its range; a non-null listener adds a
         * ClickableSpan over that same range. INCLUSIVE_EXCLUSIVE would extend the style to text
         * inserted at its start, but this builder only ever appends at the end.
         */
        public SpanBuilder appendSpan(CharSequence text, Object what, View.OnClickListener listener) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }

            int start = builder.length();
            builder.append(text);
            builder.setSpan(what, start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (listener != null) {
                setClickSpan(builder, start, builder.length(), listener);
            }
            return this;
        }

        /**
         * Wraps the listener in a ClickableSpan whose drawing keeps the superclass state except
         * for the underline, which is removed. Taps reach a ClickableSpan only when the TextView
         * uses a movement method such as LinkMovementMethod.
         */
        public void setClickSpan(SpannableStringBuilder builder, int start, int end, View.OnClickListener listener) {
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Returns the builder itself, not a copy; the binders pass it to setText once building is
         * finished.
         */
        public SpannableStringBuilder getText() {
            return builder;
        }
    }

    /**
     * Each constructor chains down to the three-argument one, so initViews runs once whichever
     * inflation path is used.
     */
    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Builds the whole view tree in code. It resolves colours and pixel sizes, adds the
     * RecyclerView with the shared list as adapter data, overlays tipView at the bottom centre,
     * and installs the scroll listener that drives autoScroll and trimming.
     */
    private void initViews(Context context) {
        this.context = context;
        tipColor = context.getResources().getColor(R.color.color_7358f5);
        nickColor = context.getResources().getColor(R.color.color_7358f5);
        textColor = context.getResources().getColor(R.color.white_alpha_50);
        contentColor = context.getResources().getColor(R.color.white_alpha_80);

        badgeWidth = DensityUtils.dpToPx(context, 20);
        badgeHeight = DensityUtils.dpToPx(context, 20);

        iconWidth = DensityUtils.dpToPx(context, 13);
        iconHeight = DensityUtils.dpToPx(context, 13);

        giftSize = DensityUtils.dpToPx(context, 28);

        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The 80dp right margin applies to the list only; tipView has its own layout params.
        params.rightMargin = DensityUtils.dpToPx(context, 80);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(params);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        addView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation(), 3, R.color.transparent));
        // The adapter receives getContext(), the same Context this constructor passed to super.
        adapter = new MessageAdapter(getContext());
        // setData must come before setAdapter so that the first getItemCount call has a list.
        adapter.setData(messages);
        recyclerView.setAdapter(adapter);


        // 底部提示
        tipView = new TextView(context);

        // A 100x30dp tip anchored at the bottom centre; the zero bottom margin puts it flush with
        // the view's bottom edge.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 100), DensityUtils.dpToPx(context, 30));
        params1.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params1.bottomMargin = DensityUtils.dpToPx(context, 0);
        tipView.setBackgroundResource(R.drawable.tip_bg);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText(context.getString(R.string.message_view_bottom_tip));

        tipView.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.color_fa7197));
        tipView.setLayoutParams(params1);
        tipView.setVisibility(View.GONE);
        // Tapping the tip hides it and jumps without animation to the last row. autoScroll is not
        // changed here.
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.setVisibility(View.GONE);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
        addView(tipView);

        // Keeps autoScroll in step with where the user left the list; it is the only place that
        // trims messages.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any user drag stops the list following new messages until scrolling settles on
                // the last row.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Logger.d("MessageView", "onScrollStateChanged: SCROLL_STATE_DRAGGING");
                    //正在拖动
                    autoScroll = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //处于停止状态
                    Logger.d("MessageView", "onScrollStateChanged: SCROLL_STATE_IDLE");
                    // With an empty list, both NO_POSITION and itemCount - 1 are -1, so the next
                    // check also matches and autoScroll stays true. With rows present but none
                    // fully visible, the else branch overrides the true set here with false.
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) {
                        Logger.d("MessageView", "lastCompletelyVisibleItemPosition : RecyclerView.NO_POSITION");
                        autoScroll = true;
                    }
                    if (lastCompletelyVisibleItemPosition == (adapter.getItemCount() - 1)) {
                        //停留在最后
                        Logger.d("MessageView", "lastCompletelyVisibleItemPosition : 最后可见 ");
                        autoScroll = true;
                        tipView.setVisibility(View.GONE);

                        // Trimming only runs here, when the user rests on the last row, so rows
                        // above are not removed while someone is reading them.
                        trimMessages();
                    } else {
                        Logger.d("MessageView", "lastCompletelyVisibleItemPosition : 最后一个没看见");
                        autoScroll = false;
                    }
                }
            }
        });
    }

    /**
     * Replaces the list with RoomDataManager's stored history and jumps to the end, and only then
     * subscribes to the live processor. History is therefore in place before new messages append
     * to it. Each attach creates a new subscription, which onDetachedFromWindow disposes.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        List<ChatRoomMessage> history = RoomDataManager.getInstance().getMessageHistory();
        // The list is cleared and refilled rather than reassigned, because the adapter holds this
        // same list object.
        messages.clear();
        if (!CollectionUtils.isEmpty(history)) {
            messages.addAll(history);
        }
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        disposable = RoomDataManager.getInstance()
                .getMessageProcessor()
                .subscribe(new Consumer<ChatRoomMessage>() {
                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage) throws Exception {
                        onMessageReceived(chatRoomMessage);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops delivery, so a detached view no longer appends or scrolls. disposable is assigned
        // in onAttachedToWindow, which Android runs before any detach.
        disposable.dispose();
        super.onDetachedFromWindow();
    }

    private Disposable disposable;

    /**
     * Called for each message from the subscription and forwards it to addMessage.
     */
    public void onMessageReceived(ChatRoomMessage message) {
        addMessage(message);
    }

    /**
     * 控制庞大数据问题
     */
    private void trimMessages() {
        // Drops messages from the head until at most 2000 remain, reporting a removal at position
        // 0 for each one so the adapter's positions stay in step. With 2003 messages it removes
        // and notifies three times.
        while (messages.size() > 2000) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
    }

    /**
     * When following, smooth-scrolls to the new last row. When not following, it shows tipView,
     * and once the list holds more than 3000 items it scrolls anyway. For example, with 3500 items
     * a new message scrolls to position 3499 even though the user dragged away, while with 500
     * items it only shows the tip.
     */
    private void scrollToLatest() {
        if (!autoScroll) {
            tipView.setVisibility(VISIBLE);
            if (adapter.getItemCount() > 3000) {//很多条消息，先进行跳转
                recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
        } else {
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Null messages are ignored. The message is appended to the shared list first, so getItemCount
     * already includes it and getItemCount() - 1 is its index: with 10 rows before, the insert is
     * reported at position 10.
     */
    public void addMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        messages.add(message);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        scrollToLatest();
    }

    /**
     * Empties the shared list through the adapter's reference and redraws all rows. The next
     * attach reloads history from RoomDataManager regardless.
     */
    public void clearMessages() {
        if (adapter != null) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
    }
}
