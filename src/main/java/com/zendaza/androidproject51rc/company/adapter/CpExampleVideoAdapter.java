/*
 * Lists example videos as rows with a title and a cover image, and opens VideoListPlayActivity
 * when a row's play icon is tapped. getView binds the title and loads the cover with Glide,
 * falling back to a local image. The play handler reorders the whole list so playback begins at
 * the tapped video. It then passes that list to the player as a single string extra, along with
 * two fixed numeric extras.
 */
package com.zendaza.androidproject51rc.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean;
import com.zendaza.androidproject51rc.personal.process.video.VideoListPlayActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CpExampleVideoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<VideoDetailBean> mList;


    public CpExampleVideoAdapter(Context context, ArrayList<VideoDetailBean> list) {
        this.context = context;
        this.mList = list;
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
        return i;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        CpExampleHolder mCpExampleHolder;
        if(view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_example_video_layout,null);
            mCpExampleHolder = new CpExampleHolder();
            mCpExampleHolder.item_example_video_player_tv = view.findViewById(R.id.item_example_video_player_tv);
            mCpExampleHolder.item_example_video_player_bg_iv = view.findViewById(R.id.item_example_video_player_bg_iv);
            mCpExampleHolder.item_example_video_play_iv = view.findViewById(R.id.item_example_video_play_iv);
            view.setTag(mCpExampleHolder);
        }else{
            mCpExampleHolder = (CpExampleHolder) view.getTag();
        }

        mCpExampleHolder.item_example_video_player_tv.setText(mList.get(position).getTitle());
        // With no file URL, the fixed image is set directly. Otherwise Glide loads the URL with
        // every "https" replaced by "http", and shows the same fixed image while loading or on
        // error.
        if(!TextUtils.isEmpty(mList.get(position).getFileUrl())){
            Glide.with(context)
                    .load(mList.get(position).getFileUrl().replace("https","http"))
                    .placeholder(R.mipmap.icon_video_pic)
                    .error(R.mipmap.icon_video_pic)
                    .into(mCpExampleHolder.item_example_video_player_bg_iv);
        }else{
            mCpExampleHolder.item_example_video_player_bg_iv.setImageResource(R.mipmap.icon_video_pic);
        }

        // The listener is rebound each time because it captures this row's position.
        mCpExampleHolder.item_example_video_play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a rotated copy: first the items from the tapped position to the end, then
                // the ones before it. For five videos and a tap on position 2 the order is 2, 3,
                // 4, 0, 1, and the copy keeps the full size.
                ArrayList<VideoDetailBean> arrayList = new ArrayList<>();
                for (int j = position; j < mList.size(); j++) {
                    arrayList.add(mList.get(j));
                }
                for (int j = 0; j < position; j++) {
                    arrayList.add(mList.get(j));
                }
                Intent intent = new Intent(context, VideoListPlayActivity.class);
                // The extra holds the output of ArrayList.toString, which wraps the beans' own
                // toString texts in brackets and separates them with commas.
                intent.putExtra("videoList", arrayList.toString());
                intent.putExtra("mSource", 3);
                intent.putExtra("mPageNum", -1);
                context.startActivity(intent);
            }
        });
        return view;
    }

    class CpExampleHolder{
        TextView item_example_video_player_tv;
        ImageView item_example_video_player_bg_iv;
        ImageView item_example_video_play_iv;
    }
}
