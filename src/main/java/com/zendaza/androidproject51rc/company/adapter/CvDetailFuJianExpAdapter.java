/*
 * Binds résumé attachments to list rows, each showing a thumbnail and the file name. If the URL
 * looks like an image, it loads through Glide with rounded corners; otherwise the row gets a
 * document icon. Tapping the thumbnail first checks for a reply or download marker in the URL and,
 * if one is there, shows a centered toast. If there is no marker, an image opens
 * CaseImageSlideShowActivity over every attachment URL, and any other file hands its position to
 * the CvDetailFJListener passed to the constructor.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.company.bean.CvDetailBean;
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform;
import com.zendaza.androidproject51rc.view.viewBigPic.CaseImageSlideShowActivity;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CvDetailFuJianExpAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list read on each getCount, getItem and getView call; the reference passed in is
     * kept, so changes made by the caller appear once the list is redrawn.
     */
    private List<CvDetailBean.AttachmentBean> mList;
    /**
     * Receives the position of tapped non-image attachments whose URL carries neither the reply
     * nor the download marker.
     */
    private CvDetailFJListener mCvDetailFJListener;

    public CvDetailFuJianExpAdapter(Context context, List<CvDetailBean.AttachmentBean> mList, CvDetailFJListener mCvDetailFJListener) {
        this.context = context;
        this.mList = mList;
        this.mCvDetailFJListener = mCvDetailFJListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids shift whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final CalendarFirstHolder holder;

        // Recycled rows keep their holder in the view tag, so both findViewById lookups run only
        // when a row is first inflated.
        if (view != null) {
            holder = (CalendarFirstHolder) view.getTag();
        } else {
            holder = new CalendarFirstHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_cv_detail_fujian, null);
            holder.item_cv_detail_fujian_iv = (ImageView) view.findViewById(R.id.item_cv_detail_fujian_iv);
            holder.item_cv_detail_fujian_tv = (TextView) view.findViewById(R.id.item_cv_detail_fujian_tv);
            view.setTag(holder);
        }

        // The image test is a substring match anywhere in the URL, in all-lowercase or
        // all-uppercase form only, so a mixed-case extension such as ".Jpg" gets the document
        // icon. The picture icon is both Glide's placeholder and its error image, so a failed load
        // looks the same as a pending one.
        if (mList.get(position).getFileUrl().contains(".bmp") || mList.get(position).getFileUrl().contains(".jpg") || mList.get(position).getFileUrl().contains(".png") || mList.get(position).getFileUrl().contains(".jpeg")
                || mList.get(position).getFileUrl().contains(".BMP") || mList.get(position).getFileUrl().contains(".JPG") || mList.get(position).getFileUrl().contains(".PNG") || mList.get(position).getFileUrl().contains(".JPEG")) {
            Glide.with(context).load(mList.get(position).getFileUrl())
                    .transform(new GlideRoundTransform(context, 5))
                    .placeholder(R.mipmap.icon_cv_detail_pic)
                    .error(R.mipmap.icon_cv_detail_pic)
                    .into(holder.item_cv_detail_fujian_iv);
        } else {
            holder.item_cv_detail_fujian_iv.setImageResource(R.mipmap.icon_cv_detail_word);
        }
        holder.item_cv_detail_fujian_tv.setText(mList.get(position).getFileName());

        // A new listener is set on every bind, replacing the one left from the row's previous
        // item, and it captures this call's position.
        holder.item_cv_detail_fujian_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<String> imagePathList = new ArrayList<>();

                // Both branches test the markers first, so a URL holding "答*复" or "下*载" shows a
                // prompt to reply to or download the résumé first instead of opening anything.
                if (mList.get(position).getFileUrl().contains(".bmp") || mList.get(position).getFileUrl().contains(".jpg") || mList.get(position).getFileUrl().contains(".png") || mList.get(position).getFileUrl().contains(".jpeg")
                        || mList.get(position).getFileUrl().contains(".BMP") || mList.get(position).getFileUrl().contains(".JPG") || mList.get(position).getFileUrl().contains(".PNG") || mList.get(position).getFileUrl().contains(".JPEG")) {
                    if (mList.get(position).getFileUrl().contains("答*复")) {
                        toast("您未答复简历，请先答复简历");
                    } else if (mList.get(position).getFileUrl().contains("下*载")) {
                        toast("您未下载简历，请先下载简历");
                    } else {
                        // Every attachment URL goes into the slideshow list, non-image ones
                        // included, so the passed position matches the tapped row's index; for
                        // example, tapping row 2 of [a.doc, b.jpg, c.png] opens the slideshow at
                        // c.png.
                        for (int i = 0; i < mList.size(); i++) {
                            imagePathList.add(mList.get(i).getFileUrl());
                        }
                        Intent i = new Intent(context, CaseImageSlideShowActivity.class);
                        // The ArrayList is cast to Serializable so it can travel as an intent
                        // extra under the key imagePathList.
                        i.putExtra("imagePathList", (Serializable) imagePathList);
                        i.putExtra("position", position);
                        context.startActivity(i);
                    }
                } else {
                    if (mList.get(position).getFileUrl().contains("答*复")) {
                        toast("您未答复简历，请先答复简历");
                    } else if (mList.get(position).getFileUrl().contains("下*载")) {
                        toast("您未下载简历，请先下载简历");
                    } else {
                        mCvDetailFJListener.cvClickListener(position);
                    }
                }
            }
        });
        return view;
    }

    private void toast(String hint) {
        // Uses the application context held in MyApplication.mBaseContext rather than the
        // adapter's context, and centers the toast on screen.
        Toast toast = Toast.makeText(MyApplication.mBaseContext, hint, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Caches the two child views of one row; it is stored as that row's tag.
     */
    class CalendarFirstHolder {
        private ImageView item_cv_detail_fujian_iv;
        private TextView item_cv_detail_fujian_tv;
    }

    /**
     * Callback for taps on non-image attachments; position is the row's index in mList.
     */
    public interface CvDetailFJListener {
        public void cvClickListener(int position);
    }

}
