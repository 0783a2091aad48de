/*
 * Final class with a static bind that takes an OnlineChatView and runs no statements.
 */
package com.bratevo.pipixiong.room.view;

public final class ChatViewHelper {
    
    public static void bind(final OnlineChatView view) {
    }
    
}
