/*
 * Builds a paged emotion picker. A call to getEmotionsByType loads the emotions of one type,
 * inflates one ten-cell page for every ten of them, and hands the pages to a ViewPager. One nav
 * dot is added per page. GuidePageChangeListener enables only the dot whose index matches the
 * selected page, so dots and pages must stay in the same order and count. Tapping a cell passes
 * its Emotion to the registered OnEmotionItemClickListener.
 */
package com.zendaza.androidproject51rc.personal.process.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.zendaza.androidproject51rc.R;

import java.util.ArrayList;

public class PaEmotionManagerLayout extends BaseFrameLayout {
    //每页最多10个表情 每页一个view放进listViews 再交给viewpager显示
    private ViewPager vp_emotionmanager_main;
    /**
     * This row holds one ImageView dot per page. Child index equals page index.
     */
    private LinearLayout ll_emotionmanager_nav;
    /**
     * This is read at tap time, so it may be set after the pages are built. It must be non-null
     * before any cell is tapped.
     */
    private OnEmotionItemClickListener onEmotionItemClickListener;
    public void setOnEmotionItemClickListener(OnEmotionItemClickListener onEmotionItemClickListener) {
        this.onEmotionItemClickListener = onEmotionItemClickListener;
    }

    private ArrayList<View> listViews;
    /**
     * Holds ten view ids, where position j is the j-th image cell of a page layout.
     * arrItemLinerLayout holds the matching clickable container at the same position.
     */
    private ArrayList<Integer> arrItemImageview=new ArrayList<>();
    private ArrayList<Integer> arrItemLinerLayout=new ArrayList<>();
    private int EmotionType;

    public PaEmotionManagerLayout(@NonNull Context context) {
        super(context);
        initData();
    }


    /**
     * The id lists are filled in the constructor, so they are ready before initViewPager looks up
     * cells by position.
     */
    private void initData() {

        arrItemImageview.add(R.id.iv_emotionitem_0);
        arrItemImageview.add(R.id.iv_emotionitem_1);
        arrItemImageview.add(R.id.iv_emotionitem_2);
        arrItemImageview.add(R.id.iv_emotionitem_3);
        arrItemImageview.add(R.id.iv_emotionitem_4);
        arrItemImageview.add(R.id.iv_emotionitem_5);
        arrItemImageview.add(R.id.iv_emotionitem_6);
        arrItemImageview.add(R.id.iv_emotionitem_7);
        arrItemImageview.add(R.id.iv_emotionitem_8);
        arrItemImageview.add(R.id.iv_emotionitem_9);

        arrItemLinerLayout.add(R.id.ll_emotionitem_0);
        arrItemLinerLayout.add(R.id.ll_emotionitem_1);
        arrItemLinerLayout.add(R.id.ll_emotionitem_2);
        arrItemLinerLayout.add(R.id.ll_emotionitem_3);
        arrItemLinerLayout.add(R.id.ll_emotionitem_4);
        arrItemLinerLayout.add(R.id.ll_emotionitem_5);
        arrItemLinerLayout.add(R.id.ll_emotionitem_6);
        arrItemLinerLayout.add(R.id.ll_emotionitem_7);
        arrItemLinerLayout.add(R.id.ll_emotionitem_8);
        arrItemLinerLayout.add(R.id.ll_emotionitem_9);

    }

    /**
     * Builds a fresh page list on each call. It needs the pager and nav row that bindWidgets
     * assigned.
     */
    private void initViewPager() {
        listViews=new ArrayList<>();
        EmotionManager em=new EmotionManager();
        ArrayList<Emotion> emotions=em.getEmotionsByType(EmotionType);

        // The page start index steps by 10. For 23 emotions, pages start at 0, 10 and 20, giving 3
        // pages.
        for (int i = 0;i<emotions.size();i+=10){
            View v= LayoutInflater.from(getContext()).inflate(R.layout.layout_emotion_item,null);

            for (int j=0;j<10;j++){
                int index=j+i;
                // On the last page of that example, j from 3 to 9 gives index 23 to 29, which is
                // past the end. Those cells are hidden.
                if(index>=emotions.size()){
                    v.findViewById(arrItemImageview.get(j)).setVisibility(GONE);
                    // The hidden cell's container is also made unclickable, so tapping empty space
                    // does nothing.
                    v.findViewById(arrItemLinerLayout.get(j)).setClickable(false);
                }else{
                    // The final local captures this cell's own Emotion for the listener below.
                    final Emotion emotion=emotions.get(index);
                    v.findViewById(arrItemImageview.get(j)).setVisibility(VISIBLE);
                    ((ImageView) v.findViewById(arrItemImageview.get(j))).setImageResource(emotion.getResID());
                    v.findViewById(arrItemLinerLayout.get(j)).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onEmotionItemClickListener.clickEmotion(emotion);
                        }
                    });

                }
            }
            listViews.add(v);
        }

        //每页一个导航点
        for (int i=0;i<listViews.size();i++){
            // One dot is added per page, so a type with no emotions gets no pages and no dots.
            ImageView imageView=new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.bg_pointer_nav);
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin=30;
            imageView.setLayoutParams(layoutParams);
            // Only the first dot starts enabled, which matches the pager opening on page 0.
            if (i==0){
                imageView.setEnabled(true);
            }else{
                imageView.setEnabled(false);
            }
            // Dots are appended to whatever the row already holds. Nothing here clears it first.
            ll_emotionmanager_nav.addView(imageView);
        }
        vp_emotionmanager_main.setAdapter(new AdapterViewPager(listViews));
        vp_emotionmanager_main.addOnPageChangeListener(new GuidePageChangeListener());

    }

    /**
     * Despite its name, this returns nothing. It stores the type and builds the pages and dots.
     */
    public void getEmotionsByType(int emotionType){
        this.EmotionType = emotionType;
        initViewPager();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_emotion_manager;
    }

    @Override
    protected void bindWidgets(OnClickListener onClickListener) {
        // The click listener passed in is not used. Cells get their own listeners in
        // initViewPager.
        vp_emotionmanager_main = ((ViewPager) findViewById(R.id.vp_emotionmanager_main));
        //导航
        ll_emotionmanager_nav =((LinearLayout) findViewById(R.id.ll_emotionmanager_nav));
    }

    @Override
    protected OnClickListener onClickListener() {
        // No shared click listener is supplied.
        return null;
    }

    public interface OnEmotionItemClickListener {
        void clickEmotion(Emotion emotion);
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        /**
         * Disables every dot, then enables the one at the selected index. For example, moving to
         * page 2 turns dots 0 and 1 off and dot 2 on.
         */
        @Override
        public void onPageSelected(int position) {
            for(int i=0;i<ll_emotionmanager_nav.getChildCount();i++){
                ImageView matchingImageView=(ImageView)ll_emotionmanager_nav.getChildAt(i);
                matchingImageView.setEnabled(false);
            }
            ImageView imageView=(ImageView)ll_emotionmanager_nav.getChildAt(position);
            imageView.setEnabled(true);
        }
    }

}
