// Stand-in for EasyRecyclerView's RecyclerArrayAdapter: a list of items plus, once it holds items,
// a footer: "more" (when it comes into view onLoadMore runs, once until new items are added),
// "no more" (stopMore) or the error view (pauseMore; resumeMore shows "more" and loads again).
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_FOOTER = -1;
    private static final int STATE_NONE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NOMORE = 2;
    private static final int STATE_ERROR = 3;

    protected List<T> mObjects = new ArrayList<>();
    private Context context;
    private Handler handler = new Handler();
    private OnItemClickListener onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    private View moreView;
    private View noMoreView;
    private View errorView;
    private int state = STATE_NONE;
    private boolean loading;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addAll(Collection<? extends T> collection) {
        mObjects.addAll(collection);
        if (!collection.isEmpty()) {
            loading = false;
            state = STATE_MORE;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setMore(int layout, OnLoadMoreListener listener) {
        moreView = inflate(layout);
        onLoadMoreListener = listener;
        state = STATE_MORE;
    }

    public void setNoMore(int layout) {
        noMoreView = inflate(layout);
    }

    public View setError(int layout) {
        errorView = inflate(layout);
        return errorView;
    }

    public void stopMore() {
        state = STATE_NOMORE;
        notifyDataSetChanged();
    }

    public void pauseMore() {
        state = STATE_ERROR;
        notifyDataSetChanged();
    }

    public void resumeMore() {
        loading = false;
        state = STATE_MORE;
        notifyDataSetChanged();
    }

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    private View footerView() {
        if (mObjects.isEmpty()) {
            return null;
        }
        switch (state) {
            case STATE_MORE:
                return moreView;
            case STATE_NOMORE:
                return noMoreView;
            case STATE_ERROR:
                return errorView;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (footerView() != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item gets view type 0 here, so OnCreateViewHolder always receives 0. The library
        // passes the position to an overridable getViewType so that an adapter can have several
        // item types.
        return position < mObjects.size() ? 0 : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(frame);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (position >= mObjects.size()) {
            View footer = footerView();
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            frame.addView(footer);
            if (state == STATE_MORE && !loading) {
                loading = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMoreListener.onLoadMore();
                    }
                });
            }
            return;
        }
        // A click listener is set on every row here, even when none has been registered, and it
        // reports the position bound at this moment. The library attaches one only after
        // setOnItemClickListener has been given a listener, and it reads the adapter position when
        // the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });
        holder.setData(mObjects.get(position));
    }
}
