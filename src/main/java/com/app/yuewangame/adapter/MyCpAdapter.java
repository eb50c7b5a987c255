/*
 * Shows the CP histories one page at a time. onRefresh and onLoadMore ask MyCpPresenter for a
 * page, and each result comes back through setData. setData goes through setPage, so page 1
 * replaces the rows and later pages are added to them. When no page follows the last one loaded, a
 * load-more request only ends the pull through IMyCpView. Each row shows the partner's avatar,
 * nickname and the span from start to end.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.model.protocol.CpHistoriesP;
import com.app.model.protocol.bean.CpHistoryB;
import com.app.presenter.ImageLoader;
import com.app.widget.RefreshListAdapter;
import com.app.yuewangame.iview.IMyCpView;
import com.app.yuewangame.presenter.MyCpPresenter;
import com.hiyuyin.main.R;

/** The CP histories list; it keeps the paging: the last page loaded and whether another follows. */
public class MyCpAdapter extends RefreshListAdapter<CpHistoryB> {
    private final Context context;
    private final IMyCpView view;
    private final MyCpPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.avatar_default_round);

    public MyCpAdapter(Context context, IMyCpView view, MyCpPresenter presenter, ListView listView) {
        super(listView);
        this.context = context;
        this.view = view;
        this.presenter = presenter;
    }

    public void loadFirstPage() {
        onRefresh();
    }

    public void loadNextPage() {
        onLoadMore();
    }

    @Override
    protected void onRefresh() {
        // Asks for page 1; setPage clears the old rows when that page arrives.
        presenter.getCpHistories(1);
    }

    /** Asks for the page after the last one loaded; with none left the pull just ends. */
    @Override
    protected void onLoadMore() {
        // nextPage() is 0 when no page follows the last one loaded, including before any page has
        // arrived.
        if (nextPage() > 0) {
            presenter.getCpHistories(nextPage());
        } else {
            view.requestDataFinish();
        }
    }

    public void setData(CpHistoriesP page) {
        // A null page leaves the list empty.
        setPage(page, page == null ? null : page.getCp_histories());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_cp, parent, false);
        }
        CpHistoryB history = getDataItem(position);
        imageLoader.displayImage(history.getAvatar_small_url(), (ImageView) ViewHolder.get(convertView, R.id.img_cp_avatar));
        ((TextView) ViewHolder.get(convertView, R.id.txt_cp_name)).setText(history.getNickname());
        // An empty or null end text means the CP still goes on, so the row reads, for example, the
        // begin text followed by " ~ " and the txt_cp_now string.
        String end = TextUtils.isEmpty(history.getEnd_at_text())
                ? context.getString(R.string.txt_cp_now) : history.getEnd_at_text();
        ((TextView) ViewHolder.get(convertView, R.id.txt_cp_time)).setText(history.getBegin_at_text() + " ~ " + end);
        return convertView;
    }
}
