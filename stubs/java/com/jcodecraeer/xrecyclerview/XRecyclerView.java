/*
 * Small working replacement of the XRecyclerView UI library (not served by a registry): a
 * RecyclerView that turns a drag down at its top into onRefresh and a drag up at its end into
 * onLoadMore. No refresh or load-more indicator is drawn.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final int touchSlop;
    private LoadingListener loadingListener;
    private float downY;
    private boolean pullingDown;
    private boolean pullingUp;
    private boolean refreshing;
    private boolean loadingMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /** Ends the refresh the last pull down started; until then further pulls down are ignored. */
    public void refreshComplete() {
        refreshing = false;
    }

    /** Ends the load the last pull up started; until then further pulls up are ignored. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** Drops the listener; no pull calls back after this. */
    public void destroy() {
        loadingListener = null;
        pullingDown = false;
        pullingUp = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        // Keep receiving the gesture while someone listens, even when the list itself cannot scroll.
        return super.onTouchEvent(event) || loadingListener != null;
    }

    private void track(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullingDown = false;
                pullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (loadingListener == null) {
                    break;
                }
                if (!pullingDown && !pullingUp) {
                    pullingDown = dy > touchSlop && !refreshing && !canScrollVertically(-1);
                    pullingUp = dy < -touchSlop && !loadingMore && !canScrollVertically(1);
                }
                break;
            case MotionEvent.ACTION_UP:
                LoadingListener listener = loadingListener;
                if (pullingDown && dy > 0 && listener != null && !refreshing) {
                    refreshing = true;
                    listener.onRefresh();
                } else if (pullingUp && dy < 0 && listener != null && !loadingMore) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
                pullingDown = false;
                pullingUp = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pullingDown = false;
                pullingUp = false;
                break;
            default:
                break;
        }
    }
}
