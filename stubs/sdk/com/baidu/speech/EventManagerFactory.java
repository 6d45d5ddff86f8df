// Stand-in for the Baidu speech SDK's EventManagerFactory: creates the stand-in EventManager.
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new EventManager();
    }
}
