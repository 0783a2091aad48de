package com.bratevo.pipixiong.msg.attachment;

/**
 * An auction message (header 1, subtypes start, finish and update); nothing reads its data.
 */
public class AuctionAttachment extends CustomAttachment {

    public AuctionAttachment(int first, int second) {
        super(first, second);
    }
}
