package com.bratevo.pipixiong.msg.attachment;

/**
 * A lottery notice (header 13); MsgViewHolderLottery shows it as a link to the draw page, so it
 * carries no data of its own.
 */
public class LotteryAttachment extends CustomAttachment {

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }
}
