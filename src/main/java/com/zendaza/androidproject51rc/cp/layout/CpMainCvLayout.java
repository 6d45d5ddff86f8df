/*
 * Hosts four list pages in a ViewPager, with a row of four tab labels and a sliding cursor beneath
 * them. The constructor builds the pages and wires the pager. Tab clicks move the pager to the
 * matching index, and the pager's page-change callback then slides the cursor, recolours the
 * labels and, for pages 1 to 3, tells that list its type. The page order in setupViews, the click
 * listener and onPageSelected must stay the same. inflateLayout and refreshApplyList act on the
 * first page.
 */
package com.zendaza.androidproject51rc.cp.layout;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.BaseFrameLayout;
import com.zendaza.androidproject51rc.base.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class CpMainCvLayout extends BaseFrameLayout {
   private CpCvApplyListLayout applyLayout;
   private CpCvDownListLayout downLayout;
   private CpCvDownListLayout favourLayout;
   private CpCvDownListLayout jobViewLogLayout;
   /**
    * Page whose tab the cursor sits under; it starts at 0, matching the pager's first item, and
    * gives the start offset of the next cursor animation.
    */
   private int currentPage;
   /**
    * Width in pixels of one tab and of the cursor, set once in setupViews.
    */
   private int tabWidth;
   private HashMap<Integer, View> viewCache;

   /**
    * setupViews reaches the pager and cursor through getCachedView, so it runs after the
    * superclass constructor and needs the layout's views to be in the tree by then.
    */
   public CpMainCvLayout(Context context) {
      super(context);
      setupViews();
   }

   @Override
   protected int getLayoutResId() {
      return R.layout.layout_cpmain_cv;
   }

   @Override
   protected View.OnClickListener getClickListener() {
      return new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            // Each tab id maps to the pager index its page was added at in setupViews; an unknown
            // id matches no case and does nothing. Only the page is changed here, and the cursor
            // and colours follow from onPageSelected.
            switch(view.getId()) {
            case R.id.tv_cpmaincv_apply:
               ViewPager pager = (ViewPager)CpMainCvLayout.this.getCachedView(R.id.vp_cpmaincv_main);
               Intrinsics.checkExpressionValueIsNotNull(pager, "vp_cpmaincv_main");
               pager.setCurrentItem(0);
               break;
            case R.id.tv_cpmaincv_down:
               pager = (ViewPager)CpMainCvLayout.this.getCachedView(R.id.vp_cpmaincv_main);
               Intrinsics.checkExpressionValueIsNotNull(pager, "vp_cpmaincv_main");
               pager.setCurrentItem(1);
               break;
            case R.id.tv_cpmaincv_favour:
               pager = (ViewPager)CpMainCvLayout.this.getCachedView(R.id.vp_cpmaincv_main);
               Intrinsics.checkExpressionValueIsNotNull(pager, "vp_cpmaincv_main");
               pager.setCurrentItem(2);
               break;
            case R.id.tv_cpmaincv_jobviewlog:
               pager = (ViewPager)CpMainCvLayout.this.getCachedView(R.id.vp_cpmaincv_main);
               Intrinsics.checkExpressionValueIsNotNull(pager, "vp_cpmaincv_main");
               pager.setCurrentItem(3);
            }

         }
      };
   }

   // Looks up a child view by id, caching the result.
   public View getCachedView(int id) {
      if(viewCache == null) {
         viewCache = new HashMap<>();
      }
      View view = viewCache.get(id);
      // A null result is stored but read back as a miss, so an id not in the tree is searched
      // again on each call.
      if(view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }
      return view;
   }

   private final void setupViews() {
      // Pages are added in tab order, so list index equals pager position: apply 0, down 1, favour
      // 2, job view log 3. Three pages share the CpCvDownListLayout class and are told apart only
      // by setListType in onPageSelected.
      ArrayList pages = new ArrayList();
      Context context = this.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      this.applyLayout = new CpCvApplyListLayout(context);
      CpCvApplyListLayout applyList = this.applyLayout;
      if(applyList == null) {
         Intrinsics.throwNpe();
      }

      pages.add(applyList);
      context = this.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      this.downLayout = new CpCvDownListLayout(context);
      CpCvDownListLayout downList = this.downLayout;
      if(downList == null) {
         Intrinsics.throwNpe();
      }

      pages.add(downList);
      context = this.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      this.favourLayout = new CpCvDownListLayout(context);
      CpCvDownListLayout favourList = this.favourLayout;
      if(favourList == null) {
         Intrinsics.throwNpe();
      }

      pages.add(favourList);
      context = this.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      this.jobViewLogLayout = new CpCvDownListLayout(context);
      CpCvDownListLayout jobViewLogList = this.jobViewLogLayout;
      if(jobViewLogList == null) {
         Intrinsics.throwNpe();
      }

      pages.add(jobViewLogList);
      ViewPager pager = (ViewPager)this.getCachedView(R.id.vp_cpmaincv_main);
      if(pager == null) {
         Intrinsics.throwNpe();
      }

      pager.setAdapter(new AdapterViewPager(pages));
      ((ViewPager)this.getCachedView(R.id.vp_cpmaincv_main)).addOnPageChangeListener(new CpMainCvLayout.PageChangeListener());
      pager.setCurrentItem(0);
      // The cursor spans one tab: the screen width split evenly between the pages.
      this.tabWidth = CommonUtils.getScreenWidth(this.getContext()) / pages.size();
      // With four pages on a 1080-pixel-wide screen, tabWidth is 270; integer division drops any
      // remainder, so on a 1081-pixel screen the four tabs cover 1080 pixels.
      View cursor = this.getCachedView(R.id.view_cpmaincv_cursor);
      Intrinsics.checkExpressionValueIsNotNull(cursor, "view_cpmaincv_cursor");
      ViewGroup.LayoutParams cursorParams = cursor.getLayoutParams();
      // The cursor is exactly one tab wide, so moving it by multiples of tabWidth lines it up
      // under each label.
      cursorParams.width = this.tabWidth * 1;
      cursor.setLayoutParams(cursorParams);
   }

   /**
    * Returns to the first tab and lets the apply list inflate itself; the other three pages are
    * not touched here.
    */
   public final void inflateLayout() {
      ViewPager pager = (ViewPager)this.getCachedView(R.id.vp_cpmaincv_main);
      Intrinsics.checkExpressionValueIsNotNull(pager, "vp_cpmaincv_main");
      pager.setCurrentItem(0);
      CpCvApplyListLayout applyList = this.applyLayout;
      if(applyList == null) {
         Intrinsics.throwNpe();
      }

      applyList.inflateLayout();
   }

   /**
    * Asks the apply list to reset and load again; the field is assigned in setupViews from the
    * constructor, so the null check only guards the read.
    */
   public final void refreshApplyList() {
      CpCvApplyListLayout applyList = this.applyLayout;
      if(applyList == null) {
         Intrinsics.throwNpe();
      }

      applyList.resetAndLoad();
   }

   @Override
   protected void bindWidgets(View.OnClickListener clickListener) {
      ((TextView)this.getCachedView(R.id.tv_cpmaincv_apply)).setOnClickListener(clickListener);
      ((TextView)this.getCachedView(R.id.tv_cpmaincv_down)).setOnClickListener(clickListener);
      ((TextView)this.getCachedView(R.id.tv_cpmaincv_favour)).setOnClickListener(clickListener);
      ((TextView)this.getCachedView(R.id.tv_cpmaincv_jobviewlog)).setOnClickListener(clickListener);
   }

   /**
    * Keeps the cursor and label colours in step with the pager; only onPageSelected does any work.
    */
   private final class PageChangeListener implements ViewPager.OnPageChangeListener {

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageSelected(int position) {
         // Slide the cursor from the previous tab to the selected one.
         TranslateAnimation animation = new TranslateAnimation((float)(currentPage * tabWidth), (float)(tabWidth * position), 0.0F, 0.0F);
         // currentPage is updated only after the animation is built, so its start is the previous
         // tab. Example: with tabWidth 270, moving from page 1 to page 3 slides the cursor from x
         // 270 to x 810.
         currentPage = position;
         // setFillAfter keeps the cursor drawn at the end offset; its layout position never
         // changes, so each animation must start from currentPage times tabWidth rather than from
         // where the view is laid out.
         animation.setFillAfter(true);
         animation.setDuration(300L);
         CpMainCvLayout.this.getCachedView(R.id.view_cpmaincv_cursor).startAnimation(animation);
         ((TextView)CpMainCvLayout.this.getCachedView(R.id.tv_cpmaincv_apply)).setTextColor(ContextCompat.getColor(CpMainCvLayout.this.getContext(), R.color.Black));
         ((TextView)CpMainCvLayout.this.getCachedView(R.id.tv_cpmaincv_down)).setTextColor(ContextCompat.getColor(CpMainCvLayout.this.getContext(), R.color.Black));
         ((TextView)CpMainCvLayout.this.getCachedView(R.id.tv_cpmaincv_favour)).setTextColor(ContextCompat.getColor(CpMainCvLayout.this.getContext(), R.color.Black));
         ((TextView)CpMainCvLayout.this.getCachedView(R.id.tv_cpmaincv_jobviewlog)).setTextColor(ContextCompat.getColor(CpMainCvLayout.this.getContext(), R.color.Black));
         // Every label was just reset to black; the switch turns only the selected one blue and,
         // for pages 1 to 3, passes the page number to that list's setListType, while page 0 calls
         // no list method.
         CpCvDownListLayout listLayout;
         switch(position) {
         case 0:
            ((TextView)CpMainCvLayout.this.getCachedView(R.id.tv_cpmaincv_apply)).setTextColor(CpMainCvLayout.this.getResources().getColor(R.color.bgBlueMain));
            break;
         case 1:
            ((TextView)CpMainCvLayout.this.getCachedView(R.id.tv_cpmaincv_down)).setTextColor(CpMainCvLayout.this.getResources().getColor(R.color.bgBlueMain));
            listLayout = CpMainCvLayout.this.downLayout;
            if(listLayout == null) {
               Intrinsics.throwNpe();
            }

            listLayout.setListType(1);
            break;
         case 2:
            ((TextView)CpMainCvLayout.this.getCachedView(R.id.tv_cpmaincv_favour)).setTextColor(CpMainCvLayout.this.getResources().getColor(R.color.bgBlueMain));
            listLayout = CpMainCvLayout.this.favourLayout;
            if(listLayout == null) {
               Intrinsics.throwNpe();
            }

            listLayout.setListType(2);
            break;
         case 3:
            ((TextView)CpMainCvLayout.this.getCachedView(R.id.tv_cpmaincv_jobviewlog)).setTextColor(CpMainCvLayout.this.getResources().getColor(R.color.bgBlueMain));
            listLayout = CpMainCvLayout.this.jobViewLogLayout;
            if(listLayout == null) {
               Intrinsics.throwNpe();
            }

            listLayout.setListType(3);
         }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      public PageChangeListener() {
      }
   }
}
