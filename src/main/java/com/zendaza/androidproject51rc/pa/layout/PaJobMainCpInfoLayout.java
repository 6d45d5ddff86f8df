/*
 * Shows a company's brief and a pager of its environment images. showCpInfo sets the brief and
 * starts one background download per image. Each completion updates loadedCount and bitmaps, and
 * once every download has finished, inflateLayout builds the pager, title, counter and arrow
 * states. Arrow clicks and swipes move the pager, and CpImagePageChangeListener keeps the title,
 * counter and arrow images in step with the page. If any download fails, only a toast is shown.
 */
package com.zendaza.androidproject51rc.pa.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.base.BaseFrameLayout;
import com.zendaza.androidproject51rc.base.CommonUtils;
import com.zendaza.androidproject51rc.pa.bean.CpImage;
import com.zendaza.androidproject51rc.pa.bean.CpInfo;

import java.util.ArrayList;

public class PaJobMainCpInfoLayout extends BaseFrameLayout {

    /**
     * Stored by showCpInfo; its image list sets the download count, the titles and the page
     * counter.
     */
    private CpInfo cpInfo;
    private TextView titleView;
    private TextView countView;
    private TextView briefView;
    private LinearLayout imagesLayout;
    private ImageView prevButton;
    private ImageView nextButton;
    private ViewPager viewPager;
    /**
     * The ImageViews given to the pager, one per loaded bitmap; also used to find the last page.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Counts finished downloads, failed ones included, while bitmaps holds only the successful
     * ones; comparing the two shows whether every image arrived.
     */
    private int loadedCount = 0;

    public PaJobMainCpInfoLayout(@NonNull Context context) {
        super(context);

    }

    private void inflateLayout(){
        // This runs only once loadedCount equals the image count, so a shorter bitmaps list means
        // at least one download returned null.
        if (this.loadedCount != this.bitmaps.size()) {
            super.showToast("网络异常，加载环境图失败！");
            return;
        }

        for (int i = 0; i < bitmaps.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(this.bitmaps.get(i));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.pageViews.add(imageView);
        }

        AdapterViewPager adapterViewPager = new AdapterViewPager(this.pageViews);
        viewPager.setAdapter(adapterViewPager);
        viewPager.addOnPageChangeListener(new CpImagePageChangeListener());
        // The literal "anyType{}" is removed from titles. The counter starts at page one of the
        // total, e.g. "(第1张，共3张)".
        titleView.setText(cpInfo.getCpImages().get(0).getTitle().replace("anyType{}", ""));
        countView.setText("(第1张，共" + cpInfo.getCpImages().size() + "张)");

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Keeps a 620:320 ratio to the pager's current width using integer division: a width of
        // 1080 gives 1080*320/620 = 557.
        layoutParams.height = viewPager.getWidth() * 320 / 620;
        viewPager.setLayoutParams(layoutParams);

        // With a single image, the next arrow starts inactive; the previous arrow is not changed
        // here.
        if (this.bitmaps.size() > 1) {
            nextButton.setImageResource(R.drawable.pic_cpimageswitch_nextactive);
        } else {
            nextButton.setImageResource(R.drawable.pic_cpimageswitch_next);
        }
    }

    /**
     * Downloads one URL off the main thread, and onPostExecute reports on the main thread, so
     * loadedCount and bitmaps are changed only there.
     */
    private void loadImage(final String imageUrl){
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {

                Bitmap bitmap = null;

                // Any exception leaves the bitmap null, which onPostExecute counts as a finished
                // but failed load.
                try {
                    bitmap = CommonUtils.getBitmapFromUrl(imageUrl);
                } catch (Exception e) {
                    // 加载失败时返回 null
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);

                // Incremented before the null check so a failure still counts toward completion;
                // otherwise inflateLayout would never run after a failed image.
                loadedCount++;

                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }

                // Only the last completion triggers inflateLayout, whichever image it is.
                if (loadedCount == cpInfo.getCpImages().size()) {
                    inflateLayout();
                }
            }
        }.execute();
    }

    @Override
    protected OnClickListener getClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()){
                    case R.id.iv_pajobmaincpcpinfo_cpimagepre://点击了“前一张”
                        if (PaJobMainCpInfoLayout.this.viewPager.getCurrentItem() == 0)
                            return;

                        PaJobMainCpInfoLayout.this.viewPager.setCurrentItem(PaJobMainCpInfoLayout.this.viewPager.getCurrentItem() - 1);

                        break;
                    case R.id.iv_pajobmaincpcpinfo_cpimagenext://点击了“后一张”
                        if (PaJobMainCpInfoLayout.this.viewPager.getCurrentItem() == PaJobMainCpInfoLayout.this.pageViews.size())
                            return;

                        // Moves one page forward; the resulting page change makes onPageSelected
                        // refresh the title and arrows.
                        PaJobMainCpInfoLayout.this.viewPager.setCurrentItem(PaJobMainCpInfoLayout.this.viewPager.getCurrentItem() + 1);

                        break;
                }
            }
        };
    }

    public void showCpInfo(CpInfo cpInfo){
        this.cpInfo = cpInfo;

        this.briefView.setText(this.cpInfo.getBrief());

        // With no images, the image area is left as it was and no download starts.
        if (this.cpInfo.getCpImages().size() <= 0) return;

        this.imagesLayout.setVisibility(VISIBLE);

        for (int i = 0; i < cpInfo.getCpImages().size(); i++) {
            // Each URL is a fixed base path followed by the image's stored file name.
            String imageUrl = "http://images.example/ImageFolder/operational/Environment/";
            imageUrl += cpInfo.getCpImages().get(i).getUrl();

            this.loadImage(imageUrl);
        }
    }

    @Override
    protected void bindWidgets(OnClickListener listener) {
        this.imagesLayout = (LinearLayout) findViewById(R.id.ll_pajobmaincpcpinfo_cpimages);
        this.prevButton = (ImageView) findViewById(R.id.iv_pajobmaincpcpinfo_cpimagepre);
        this.prevButton.setOnClickListener(listener);
        this.nextButton = (ImageView) findViewById(R.id.iv_pajobmaincpcpinfo_cpimagenext);
        this.nextButton.setOnClickListener(listener);
        this.viewPager = (ViewPager) findViewById(R.id.vp_pajobmaincpcpinfo_vpmain);
        this.titleView = (TextView) findViewById(R.id.tv_pajobmaincpcpinfo_cpimagetitle);
        this.countView = (TextView) findViewById(R.id.tv_pajobmaincpcpinfo_cpimagecnt);
        this.briefView = (TextView) findViewById(R.id.tv_pajobmaincpcpinfo_brief);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_pajobmain_cp_cpinfo;
    }

    private class CpImagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // The position indexes cpInfo's image list: position 1 of three shows the second title
            // and "(第2张，共3张)".
            CpImage cpImage = PaJobMainCpInfoLayout.this.cpInfo.getCpImages().get(position);
            PaJobMainCpInfoLayout.this.titleView.setText(cpImage.getTitle().replace("anyType{}", ""));
            PaJobMainCpInfoLayout.this.countView.setText("(第" + (position + 1) + "张，共" + PaJobMainCpInfoLayout.this.cpInfo.getCpImages().size() + "张)");

            // The previous arrow shows its inactive image on the first page and the next arrow on
            // the last page; all other pages show the active images.
            if (position == 0) {
                PaJobMainCpInfoLayout.this.prevButton.setImageResource(R.drawable.pic_cpimageswitch_pre);
            } else {
                PaJobMainCpInfoLayout.this.prevButton.setImageResource(R.drawable.pic_cpimageswitch_preactive);
            }

            if (position == PaJobMainCpInfoLayout.this.pageViews.size() - 1) {
                PaJobMainCpInfoLayout.this.nextButton.setImageResource(R.drawable.pic_cpimageswitch_next);
            } else {
                PaJobMainCpInfoLayout.this.nextButton.setImageResource(R.drawable.pic_cpimageswitch_nextactive);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
