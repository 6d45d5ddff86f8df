/*
 * Passes its arguments straight to WrapContentLinearLayoutManager and adds nothing, so it behaves
 * exactly like that class.
 */
package com.zendaza.androidproject51rc.view;

import android.content.Context;

/**
 * 列表用的LinearLayoutManager，同WrapContentLinearLayoutManager：数据与通知不一致时不崩溃
 */
public class MyLinearLayoutManager extends WrapContentLinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
