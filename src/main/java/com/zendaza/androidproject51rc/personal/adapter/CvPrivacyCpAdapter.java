/*
 * Lists shielded company names, each with a delete icon. A delete tap shows a loading dialog and
 * sends a JSON request holding the name. When the response is exactly "true", the entry is
 * removed, the list is redrawn, and the personal data is fetched again and stored in
 * SharePreferenceManager. On failure, the dialog is closed and the error text is shown in a Toast.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.http.personal.ApiRequest;
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils;
import com.zendaza.androidproject51rc.personal.bean.PaMainBean;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;
import com.zendaza.androidproject51rc.view.MyLoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CvPrivacyCpAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> mList;

    private MyLoadingDialog mMyLoadingDialog ;

    public CvPrivacyCpAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
        // One dialog is created per adapter and shared by every delete request.
        mMyLoadingDialog = new MyLoadingDialog(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CvPrivancyCpHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_cv_privacy_cp, null);
            holder = new CvPrivancyCpHolder();
            holder.layout_cv_privacy_cp_delete_iv = (ImageView) convertView.findViewById(R.id.layout_cv_privacy_cp_delete_iv);
            holder.layout_cv_privacy_cp_title_tv = (TextView) convertView.findViewById(R.id.layout_cv_privacy_cp_title_tv);
            holder.layout_cv_privacy_cp_line_tv = (TextView) convertView.findViewById(R.id.layout_cv_privacy_cp_line_tv);
            holder.layout_cv_privacy_cp_parent_ll = (LinearLayout) convertView.findViewById(R.id.layout_cv_privacy_cp_parent_ll);
            convertView.setTag(holder);
        } else {
            holder = (CvPrivancyCpHolder) convertView.getTag();
        }

        holder.layout_cv_privacy_cp_title_tv.setText(mList.get(position));

        // The listener is set again on every getView call, so a recycled row deletes the entry it
        // now shows.
        holder.layout_cv_privacy_cp_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePrivacyCp(position);
            }
        });


        return convertView;
    }

    private void deletePrivacyCp(final int position){
        mMyLoadingDialog.show();
        // The index is captured at tap time, and the same index is removed when the response
        // arrives.
        ApiRequest.SaveOrDeletePrivacyCp(requestParams(mList.get(position)), new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                mMyLoadingDialog.dismiss();
                // Any body other than "true" closes the dialog and leaves the list as it was, with
                // no message.
                if("true".equals(response)){
                    mList.remove(position);
                    notifyDataSetChanged();
                    // This runs only after a successful removal; its failure is ignored.
                    requestUserPersonData();
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                mMyLoadingDialog.dismiss();
                Toast.makeText(mContext,errorInfo,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a JSON body with OperateType and ShieldWord string fields. If a JSONException occurs,
     * it returns an empty string instead of throwing.
     */
    private String requestParams(String cpName){
        JSONObject obj = new JSONObject();
        try {
            obj.put("OperateType", "12");
            obj.put("ShieldWord",cpName);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void requestUserPersonData(){
        ApiRequest.requestPaMain(new OkHttpUtils.ResultCallback<PaMainBean>() {
            @Override
            public void onSuccess(PaMainBean response) {
                // The fresh personal data replaces the stored copy.
                SharePreferenceManager.getInstance().setPaMain(response);
            }

            @Override
            public void onFailure(String errorInfo) {

            }
        });
    }

    /**
     * 屏蔽公司名称Holder类
     */
    class CvPrivancyCpHolder {
        TextView layout_cv_privacy_cp_title_tv;

        TextView layout_cv_privacy_cp_line_tv;

        ImageView layout_cv_privacy_cp_delete_iv;

        LinearLayout layout_cv_privacy_cp_parent_ll;

    }
}
