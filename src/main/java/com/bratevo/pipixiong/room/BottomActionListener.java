package com.bratevo.pipixiong.room;

/**
 * Callbacks of the room bottom bar (BottomView). BottomView reports which button was clicked; a
 * subclass says what each button does.
 */
public abstract class BottomActionListener {

    public void onOpenMicClick() {
        onMicClick();
    }

    public void onSendMsgClick() {
        onInputClick();
    }

    public void onSendGiftClick() {
        onGiftClick();
    }

    public void onRemoteMicClick() {
        onRemoteMuteClick();
    }

    public void onRoomMessageClick() {
        onMessageClick();
    }

    /** Mic button: opens or closes the own mic. */
    public abstract void onMicClick();

    /** Speaker button: mutes or unmutes the other speakers. */
    public abstract void onRemoteMuteClick();

    /** Message button: private messages of the room. */
    public abstract void onMessageClick();

    /** Face button: dynamic faces. */
    public abstract void onFaceClick();

    /** Gift button. */
    public abstract void onGiftClick();

    /** Input field: public screen message. */
    public abstract void onInputClick();

    /** More button: room options. */
    public abstract void onMoreClick();
}
