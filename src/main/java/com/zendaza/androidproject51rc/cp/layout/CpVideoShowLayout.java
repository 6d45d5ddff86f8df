/*
 * Shows a vertical list inside a frame layout, but starts with the list hidden and the empty-data
 * panel visible. Tapping that panel's text opens RecordVideoActivity. The constructor gives the
 * RecyclerView a LinearLayoutManager, an adapter whose size follows items, and an endless-scroll
 * listener that stores the reported page in page. Views are reached through findViewCached, which
 * remembers each found view in viewCache so repeat lookups avoid findViewById.
 */
package com.zendaza.androidproject51rc.cp.layout;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.BaseFrameLayout;
import com.zendaza.androidproject51rc.base.EndlessRecyclerOnScrollListener;
import com.zendaza.androidproject51rc.cp.activity.RecordVideoActivity;
import com.zendaza.androidproject51rc.cp.bean.CpJobListItem;
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank;

import java.util.ArrayList;
import java.util.HashMap;

public final class CpVideoShowLayout extends BaseFrameLayout {
    /**
     * Id-to-view map filled by findViewCached. It has no initializer and is created on first use.
     */
    private HashMap viewCache;
    private ArrayList<CpJobListItem> items=new ArrayList<>();
    /**
     * Last page number passed in by the scroll listener; starts at 1.
     */
    private int page=1;
    private CpVideoShowLayout.BaseAdapter adapter;
    private EndlessRecyclerOnScrollListener scrollListener;
    @Override
    protected int getLayoutResId() {
        return R.layout.layout_video_show_cp ;
    }

    public CpVideoShowLayout(Context context) {
        super(context);
        // Runs once super(context) has returned, so the base constructor's work comes before these
        // lookups.
        inflateLayout();
    }
    private void inflateLayout() {
        LinearLayoutManager manager;
        manager = new LinearLayoutManager(this.getContext());
        this.adapter = new CpVideoShowLayout.BaseAdapter();
        RecyclerViewBlank recyclerView = (RecyclerViewBlank)this.findViewCached(R.id.rv_rv_video_show);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)manager);
        // Same RecyclerView as above, taken from the cache, so manager and adapter are set on one
        // instance.
        recyclerView = (RecyclerViewBlank)this.findViewCached(R.id.rv_rv_video_show);
        recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
        this.scrollListener = (EndlessRecyclerOnScrollListener)(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Only stores the page number from the scroll listener; nothing here changes items
                // or notifies the adapter.
                CpVideoShowLayout.this.page = currentPage;



            }
        });
        ((RecyclerViewBlank)this.findViewCached(R.id.rv_rv_video_show)).addOnScrollListener((RecyclerView.OnScrollListener)this.scrollListener);

        // Starts in the empty state: the null-data panel is shown and the list is GONE regardless
        // of items.
        LinearLayout nullLayout = (LinearLayout) findViewCached(R.id.ll_cp_video_show_null_data);
        nullLayout.setVisibility(View.VISIBLE);
        RecyclerViewBlank rvJobs = (RecyclerViewBlank) findViewCached(R.id.rv_rv_video_show);
        rvJobs.setVisibility(View.GONE);
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only the empty-state text reacts; any other view id is ignored.
                if (view.getId()==R.id.tv_video_show_null_data){
                    Intent intent = new Intent(getContext(), RecordVideoActivity.class);
                    getContext().startActivity(intent);
                }
            }
        };
    }

    // Looks up a view by id once and keeps it for later calls.
    public View findViewCached(int id) {
        // Lazy creation lets this work even when called before this class's field initializers
        // have run, such as during the superclass constructor.
        if(viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A missing view is stored as null, which reads back as null, so that id is searched again
        // on the next call.
        if(view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void bindWidgets(OnClickListener clickListener) {
        ((TextView) findViewCached(R.id.tv_video_show_null_data)).setOnClickListener(clickListener);
    }
    /**
     * Adapter sized by the outer items list; each row comes from item_cp_joblist.
     */
    private final class BaseAdapter extends RecyclerView.Adapter {
        public BaseAdapter() {
        }

        public CpVideoShowLayout.BaseAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false since RecyclerView attaches rows itself; parent only provides
            // layout params.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_cp_joblist, parent, false);
            return new CpVideoShowLayout.BaseAdapter.ViewHolder(v);
        }

        public void bindHolder( CpVideoShowLayout.BaseAdapter.ViewHolder holder, int position) {
        }

        @Override
        public CpVideoShowLayout.BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup p0, int p1) {
            return this.createHolder(p0, p1);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public  void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns only this ViewHolder type.
            this.bindHolder((CpVideoShowLayout.BaseAdapter.ViewHolder) holder, position);
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View viewRoot) {
                super(viewRoot);
            }
        }


    }


}
