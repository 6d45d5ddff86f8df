/*
 * Shows a vertical list inside a frame layout, but starts with the list hidden and the empty-data
 * panel shown. Tapping the panel's text opens RecordVideoActivity. The constructor gives the
 * RecyclerView a LinearLayoutManager, an adapter sized by items, and an endless-scroll listener
 * that writes the reported page number into page. Every view is fetched through findViewCached,
 * which keeps each found view in viewCache so later lookups by the same id skip findViewById.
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

public final class CpPictureShowLayout extends BaseFrameLayout {
    /**
     * Maps a view id to the view found for it. It has no initializer and is created on first use
     * in findViewCached.
     */
    private HashMap viewCache;
    private ArrayList<CpJobListItem> items=new ArrayList<>();
    /**
     * Page number last reported by the scroll listener; starts at 1.
     */
    private int page=1;
    private BaseAdapter adapter;
    private EndlessRecyclerOnScrollListener scrollListener;
    @Override
    protected int getLayoutResId() {
        return R.layout.layout_picture_show_cp ;
    }
    public CpPictureShowLayout(Context context) {
        super(context);
        // Runs after super(context) returns, so whatever the base constructor does happens before
        // these view lookups.
        inflateLayout();


    }
    private void inflateLayout() {
        LinearLayoutManager manager;
        manager = new LinearLayoutManager(this.getContext());
        this.adapter = new BaseAdapter();
        RecyclerViewBlank recyclerView = (RecyclerViewBlank)this.findViewCached(R.id.rv_rv_picture_show);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)manager);
        // Fetches the same RecyclerView again from the cache, so the layout manager and the
        // adapter end up on one view instance.
        recyclerView = (RecyclerViewBlank)this.findViewCached(R.id.rv_rv_picture_show);
        recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
        this.scrollListener = (EndlessRecyclerOnScrollListener)(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Only records the page number handed in by the scroll listener; items and the
                // adapter are not touched here.
                CpPictureShowLayout.this.page = currentPage;



            }
        });
        ((RecyclerViewBlank)this.findViewCached(R.id.rv_rv_picture_show)).addOnScrollListener((RecyclerView.OnScrollListener)this.scrollListener);

        // The layout starts in its empty state, with the null-data panel visible and the list
        // GONE, whatever items holds.
        LinearLayout nullLayout = (LinearLayout) findViewCached(R.id.ll_cp_picture_show_null_data);
        nullLayout.setVisibility(View.VISIBLE);
        RecyclerViewBlank rvJobs = (RecyclerViewBlank) findViewCached(R.id.rv_rv_picture_show);
        rvJobs.setVisibility(View.GONE);
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only the empty-state text opens the recording screen; clicks from any other view
                // do nothing.
                if (view.getId()==R.id.tv_picture_show_null_data){
                    Intent intent = new Intent(getContext(), RecordVideoActivity.class);
                    getContext().startActivity(intent);
                }
            }
        };
    }
    @Override
    protected void bindWidgets(View.OnClickListener clickListener) {
        ((TextView) findViewCached(R.id.tv_picture_show_null_data)).setOnClickListener(clickListener);
    }
    /**
     * Adapter whose item count follows the outer items list; each row is inflated from
     * item_cp_joblist.
     */
    private final class BaseAdapter extends RecyclerView.Adapter {
        public BaseAdapter() {
        }

        public CpPictureShowLayout.BaseAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
            // layout params.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_cp_joblist, parent, false);
            return new CpPictureShowLayout.BaseAdapter.ViewHolder(v);
        }

        public void bindHolder( CpPictureShowLayout.BaseAdapter.ViewHolder holder, int position) {
        }

        @Override
        public CpPictureShowLayout.BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup p0, int p1) {
            return this.createHolder(p0, p1);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public  void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
            this.bindHolder((CpPictureShowLayout.BaseAdapter.ViewHolder) holder, position);
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View viewRoot) {
                super(viewRoot);
            }
        }


    }

    // Looks up a view by id once and keeps it for later calls.
    public View findViewCached(int id) {
        // Created lazily rather than by a field initializer, so lookups still work if this runs
        // before this class's initializers do, for example from the superclass constructor.
        if(viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        // A null result is stored too, but get then returns null again, so an id with no view is
        // looked up afresh on every call.
        if(view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
}
