/*
 * Shows one row per resume with its name and two switch icons, one for whether the name is hidden
 * and one for whether the whole resume is hidden. Tapping a switch sends an update request with an
 * operate type ("3" for the name, "2" for the resume) and the item's id. When the server answers
 * "true", the adapter flips the matching flag in the same list it draws from and calls
 * notifyDataSetChanged, so the icons are redrawn from the list. The list is kept by reference, so
 * the caller and this adapter see each other's changes.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.http.personal.ApiRequest;
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils;
import com.zendaza.androidproject51rc.personal.bean.CvListBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CvPrivacyStatusAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list, used as given. getView reads the hidden flags from it, and the update callback
     * writes to them in place.
     */
    private List<CvListBean> mList;

    public CvPrivacyStatusAdapter(Context mContext,List<CvListBean> mList){
        this.mContext=mContext;
        this.mList=mList;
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
        // The id is just the position, so it identifies a row only until the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CvPrivacyStatusHolder holder;
        // Each inflated row gets its holder once, stored as the view tag. Recycled views reuse
        // that holder, which is why every field below is set on both branches: a leftover icon or
        // visibility from another row would otherwise show through.
        if(view==null){
            view= LayoutInflater.from(mContext).inflate(R.layout.layout_cv_privacy_status,null);
            holder=new CvPrivacyStatusHolder();
            holder.layut_cv_privacy_status_title_tv=(TextView)view.findViewById(R.id.layut_cv_privacy_status_title_tv);
            holder.layut_cv_privacy_status_line_tv=(TextView)view.findViewById(R.id.layut_cv_privacy_status_line_tv);
            holder.layut_cv_privacy_status_name_iv=(ImageView)view.findViewById(R.id.layut_cv_privacy_status_name_iv);
            holder.layut_cv_privacy_status_cv_iv=(ImageView)view.findViewById(R.id.layut_cv_privacy_status_cv_iv);
            view.setTag(holder);
        }else{
            holder=(CvPrivacyStatusHolder)view.getTag();
        }
        holder.layut_cv_privacy_status_title_tv.setText(mList.get(i).getName());
        // A closed switch icon means hidden and an open one means shown. The resume switch below
        // follows the same rule.
        if(mList.get(i).isNameHidden()){
            holder.layut_cv_privacy_status_name_iv.setImageResource(R.mipmap.icon_switch_close);
        }else{
            holder.layut_cv_privacy_status_name_iv.setImageResource(R.mipmap.icon_switch_open);
        }
        if(mList.get(i).isIscvHidden()){
            holder.layut_cv_privacy_status_cv_iv.setImageResource(R.mipmap.icon_switch_close);
        }else{
            holder.layut_cv_privacy_status_cv_iv.setImageResource(R.mipmap.icon_switch_open);
        }

        // The divider is hidden only under the last row; with 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        if(i==mList.size()-1){
            holder.layut_cv_privacy_status_line_tv.setVisibility(View.GONE);
        }else{
            holder.layut_cv_privacy_status_line_tv.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind, so a recycled row always acts on the position it
        // currently shows.
        holder.layut_cv_privacy_status_name_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNameHidden("3",mList.get(i).getId(),i);
            }
        });
        holder.layut_cv_privacy_status_cv_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNameHidden("2",mList.get(i).getId(),i);
            }
        });
        return view;
    }


    //修改姓名或简历是否隐藏（"3"为姓名，"2"为简历）
    private void updateNameHidden(final String OperateType,String id,final int i){
        // The request body comes from requestParams. The callback uses the operate type and the
        // position captured when the switch was tapped to decide which flag of which item to flip.
        ApiRequest.UpdateCvPrivacy(requestParams(OperateType,id), new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                String success="true";
               // Only the exact response "true" counts as success. Anything else leaves the list,
               // the icons and the toast untouched.
               if(success.equals(response)){
                   Toast.makeText(mContext,"修改成功",Toast.LENGTH_SHORT).show();
                   // The flag is inverted locally rather than reloaded, so the new value is the
                   // opposite of what the tapped switch showed.
                   if(OperateType=="2"){
                       if(mList.get(i).isIscvHidden()){
                           mList.get(i).setIscvHidden(false);
                       }else{
                           mList.get(i).setIscvHidden(true);
                       }
                   }else if(OperateType=="3"){
                       if(mList.get(i).isNameHidden()){
                           mList.get(i).setNameHidden(false);
                       }else{
                           mList.get(i).setNameHidden(true);
                       }
                   }

                   // This rebinds the visible rows so the changed icon is drawn from the updated
                   // flag.
                   notifyDataSetChanged();
               }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    //设置参数
    private String requestParams(String operate,String id){
        // Builds a JSON object with the keys OperateType and ID. For example, operate "3" and id
        // "12" give OperateType "3" and ID "12".
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("OperateType",operate);
            jsonObject.put("ID",id);

            String jsonString=jsonObject.toString();
            return jsonString;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Caches the four view lookups for one row so findViewById runs only when the row is inflated.
     */
    class CvPrivacyStatusHolder{
        TextView layut_cv_privacy_status_title_tv;
        TextView layut_cv_privacy_status_line_tv;
        ImageView layut_cv_privacy_status_name_iv;
        ImageView layut_cv_privacy_status_cv_iv;
    }
}
