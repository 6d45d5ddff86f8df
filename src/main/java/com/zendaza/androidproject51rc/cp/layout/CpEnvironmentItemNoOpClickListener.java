/*
 * Shared stateless click listener whose onClick only reads the clicked view's id and discards it,
 * so clicks have no effect.
 */
package com.zendaza.androidproject51rc.cp.layout;

import android.view.View;

final class CpEnvironmentItemNoOpClickListener implements View.OnClickListener {
   public static final CpEnvironmentItemNoOpClickListener INSTANCE;

   @Override
   public final void onClick(View view) {
      view.getId();
   }

   static {
      INSTANCE = new CpEnvironmentItemNoOpClickListener();
   }
}
