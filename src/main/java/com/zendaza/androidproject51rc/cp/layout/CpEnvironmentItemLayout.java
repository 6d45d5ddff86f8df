/*
 * Switches one picture item from its add view to a filled view: setImage puts the bitmap into the
 * main image view, shows the delete icon and hides the two add views and the add notice. Each
 * child view is found through getCachedView, which keeps a map from id to view so repeated
 * setImage calls do not search the tree again. Clicks go to a shared listener that does nothing
 * with them, and bindWidgets attaches no listeners.
 */
package com.zendaza.androidproject51rc.cp.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseFrameLayout;

import java.util.HashMap;

public final class CpEnvironmentItemLayout extends BaseFrameLayout {
   private int index;
   private HashMap<Integer, View> viewCache;

    @Override
    protected View.OnClickListener getClickListener() {
      return CpEnvironmentItemNoOpClickListener.INSTANCE;
   }

    // Looks up a child view by id, caching the result.
    public View getCachedView(int id) {
       if (viewCache == null) {
          viewCache = new HashMap<>();
       }
       View view = viewCache.get(id);
       // The map is created on first use; a null from findViewById is stored too, but get then
       // returns null again, so a missing id is searched afresh on every call.
       if (view == null) {
          view = findViewById(id);
          viewCache.put(id, view);
       }
       return view;
    }

    @Override
   protected void bindWidgets(View.OnClickListener clickListener) {

   }

    @Override
   protected int getLayoutResId() {
      return R.layout.layout_cp_environment_item;
   }

    public final void setImage(Bitmap bitmap) {
       this.index = index;
       ImageView iv_cpenvironmentitem_main = (ImageView) getCachedView(R.id.iv_cpenvironmentitem_main);
       ImageView iv_cpenvironmentitem_del = (ImageView) getCachedView(R.id.iv_cpenvironmentitem_del);
       View view_cpenvironmentitem_add1 = getCachedView(R.id.view_cpenvironmentitem_add1);
       View view_cpenvironmentitem_add2 = getCachedView(R.id.view_cpenvironmentitem_add2);
       TextView tv_cpenvironmentitem_addnotice = (TextView) getCachedView(R.id.tv_cpenvironmentitem_addnotice);
       iv_cpenvironmentitem_main.setVisibility(View.VISIBLE);
       iv_cpenvironmentitem_main.setImageBitmap(bitmap);
       iv_cpenvironmentitem_del.setVisibility(View.VISIBLE);
       view_cpenvironmentitem_add1.setVisibility(View.GONE);
       view_cpenvironmentitem_add2.setVisibility(View.GONE);
       tv_cpenvironmentitem_addnotice.setVisibility(View.GONE);
   }

    public CpEnvironmentItemLayout(Context context) {
      super(context);
   }
}
