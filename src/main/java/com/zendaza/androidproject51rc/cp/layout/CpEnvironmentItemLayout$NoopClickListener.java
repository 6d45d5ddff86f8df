package com.zendaza.androidproject51rc.cp.layout;

import android.view.View;

/**
 * This listener holds no state, so the single instance built in the static block serves every
 * item.
 */
final class CpEnvironmentItemLayout$NoopClickListener implements View.OnClickListener {
   public static final CpEnvironmentItemLayout$NoopClickListener INSTANCE;

   @Override
   public final void onClick(View view) {
      view.getId();
   }

   static {
      CpEnvironmentItemLayout$NoopClickListener instance = new CpEnvironmentItemLayout$NoopClickListener();
      INSTANCE = instance;
   }
}
