/*
 * A shared click listener that throws if given a null view, reads the view's id and otherwise does
 * nothing; CpChatListActivity returns its single instance.
 */
package com.zendaza.androidproject51rc.cp.activity;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.View.OnClickListener;

final class ChatListNoOpListener implements OnClickListener {
    public static final ChatListNoOpListener instance = new ChatListNoOpListener();

    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        view.getId();
    }
}
