/*
 * Shows a pageable emoji picker. The constructor fills the id lists for the ten slots of a page;
 * setEmotionType then loads one type of emotions, inflates one page per ten emotions into a
 * ViewPager and adds one indicator dot per page to the nav row. Tapping a slot forwards its
 * Emotion to the listener set through setOnEmotionItemClickListener. EmotionPageChangeListener
 * keeps exactly one dot enabled, matching the selected page. setupPages uses viewPager and
 * navLayout, so bindWidgets must have set them first.
 */
package com.zendaza.androidproject51rc.pa.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.BaseFrameLayout;
import com.zendaza.androidproject51rc.pa.bean.EmotionManager;
import com.zendaza.androidproject51rc.pa.bean.Emotion;

import java.util.ArrayList;

public class PaEmotionManagerLayout extends BaseFrameLayout {

    /**
     * Receives the same Emotion object that the tapped slot was built from.
     */
    public interface EmotionItemClickListener{
        void onEmotionItemClick(Emotion emotionItem);
    }

    private LinearLayout navLayout;
    private ViewPager viewPager;
    /**
     * Selects which emotions EmotionManager.getEmotionsByType returns; it is set only through
     * setEmotionType.
     */
    private int emotionType;
    private EmotionItemClickListener emotionItemClickListener;
    /**
     * Holds one inflated page per ten emotions, in order; the list goes to AdapterViewPager and
     * also sets the number of nav dots.
     */
    private ArrayList<View> pageViews;
    /**
     * Slot j of a page uses imageIds.get(j) and layoutIds.get(j), so both lists must hold ten ids
     * in matching order.
     */
    private ArrayList<Integer> imageIds = new ArrayList<>();
    private ArrayList<Integer> layoutIds = new ArrayList<>();

    public PaEmotionManagerLayout(@NonNull Context context) {
        super(context);

        // Runs after super() because field initializers, including those of the two id lists, run
        // only once the superclass constructor has returned.
        this.inflateLayout();

    }

    private void inflateLayout(){
        this.imageIds.add(R.id.iv_emotionitem_0);
        this.imageIds.add(R.id.iv_emotionitem_1);
        this.imageIds.add(R.id.iv_emotionitem_2);
        this.imageIds.add(R.id.iv_emotionitem_3);
        this.imageIds.add(R.id.iv_emotionitem_4);
        this.imageIds.add(R.id.iv_emotionitem_5);
        this.imageIds.add(R.id.iv_emotionitem_6);
        this.imageIds.add(R.id.iv_emotionitem_7);
        this.imageIds.add(R.id.iv_emotionitem_8);
        this.imageIds.add(R.id.iv_emotionitem_9);

        this.layoutIds.add(R.id.ll_emotionitem_0);
        this.layoutIds.add(R.id.ll_emotionitem_1);
        this.layoutIds.add(R.id.ll_emotionitem_2);
        this.layoutIds.add(R.id.ll_emotionitem_3);
        this.layoutIds.add(R.id.ll_emotionitem_4);
        this.layoutIds.add(R.id.ll_emotionitem_5);
        this.layoutIds.add(R.id.ll_emotionitem_6);
        this.layoutIds.add(R.id.ll_emotionitem_7);
        this.layoutIds.add(R.id.ll_emotionitem_8);
        this.layoutIds.add(R.id.ll_emotionitem_9);


    }

    private void setupPages(){
        this.pageViews = new ArrayList<>();

        //加载表情包数据
        EmotionManager emotionGroup = new EmotionManager();
        ArrayList<Emotion> emotionItems = emotionGroup.getEmotionsByType(this.emotionType);

        // Steps by ten so each page covers emotions i to i+9. For example, 23 emotions give pages
        // starting at 0, 10 and 20, so three pages; no emotions give no pages.
        for (int i = 0; i < emotionItems.size(); i += 10) {
            //创建一页表情视图（每页10个）
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_emotion_item, null);
            for (int j = 0; j < 10; j++) {
                int itemIndex = i + j;

                // Slots past the end, such as indexes 23 to 29 on the last page of 23 emotions,
                // hide their image and stop taking clicks.
                if (itemIndex >= emotionItems.size()) {
                    itemView.findViewById(imageIds.get(j)).setVisibility(GONE);
                    itemView.findViewById(layoutIds.get(j)).setClickable(false);

                } else {
                    // A final local, so the anonymous listener captures this slot's own emotion.
                    final Emotion item = emotionItems.get(itemIndex);

                    itemView.findViewById(imageIds.get(j)).setVisibility(VISIBLE);

                    //设置表情文件
                    ImageView imageView = (ImageView) itemView.findViewById(imageIds.get(j));
                    imageView.setImageResource(item.getResID());

                    //设置点击事件
                    View layout = itemView.findViewById(layoutIds.get(j));
                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the stored listener at click time, so it must be set before
                            // any slot is tapped.
                            PaEmotionManagerLayout.this.emotionItemClickListener.onEmotionItemClick(item);
                        }
                    });
                }
            }

            pageViews.add(itemView);
        }

        // One nav dot per page; only the first starts enabled, matching the pager's initial page.
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.bg_pointer_nav);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // A fixed 30-pixel gap to the right of each dot.
            layoutParams.rightMargin = 30;
            imageView.setLayoutParams(layoutParams);


            if (i == 0) {
                imageView.setEnabled(true);
            } else {
                imageView.setEnabled(false);
            }

            this.navLayout.addView(imageView);
        }

        AdapterViewPager adapterViewPager = new AdapterViewPager(pageViews);
        viewPager.setAdapter(adapterViewPager);
        viewPager.addOnPageChangeListener(new EmotionPageChangeListener());
    }

    @Override
    protected OnClickListener getClickListener() {
        return null;
    }

    public void setEmotionType(int emotionType){
        this.emotionType = emotionType;

        this.setupPages();
    }

    @Override
    protected void bindWidgets(OnClickListener listener) {
        this.viewPager = (ViewPager) findViewById(R.id.vp_emotionmanager_main);
        this.navLayout = (LinearLayout) findViewById(R.id.ll_emotionmanager_nav);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_pa_emotion_manager;
    }

    private class EmotionPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Disables every dot, then enables the one at the new position, so exactly one stays
            // enabled.
            for (int i = 0; i < PaEmotionManagerLayout.this.navLayout.getChildCount(); i++) {
                ImageView pointer = (ImageView) PaEmotionManagerLayout.this.navLayout.getChildAt(i);
                pointer.setEnabled(false);
            }

            ImageView pointer = (ImageView) PaEmotionManagerLayout.this.navLayout.getChildAt(position);
            pointer.setEnabled(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void setOnEmotionItemClickListener(EmotionItemClickListener listener){
        this.emotionItemClickListener = listener;
    }
}
