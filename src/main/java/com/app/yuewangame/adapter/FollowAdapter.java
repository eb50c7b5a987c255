/*
 * Shows the followed users one page at a time. onRefresh and onLoadMore ask FollowPresenter for a
 * page, and the results come back through setData. setData goes through setPage, which replaces
 * the rows for page 1 and adds later pages to them. The last page received decides whether another
 * load is asked for or the pull is ended through IFollowView. Each row keeps its user as a tag, so
 * a tap can hand a room entry to the view.
 */
package com.app.yuewangame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.form.UserForm;
import com.app.model.ViewHolder;
import com.app.model.protocol.FollowerP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.presenter.ImageLoader;
import com.app.yuewangame.iview.IFollowView;
import com.app.yuewangame.presenter.FollowPresenter;
import com.app.widget.RefreshListAdapter;
import com.hiyuyin.main.R;


/** The followed users; it keeps the paging. A user in a room enters it when tapped. */
public class FollowAdapter extends RefreshListAdapter<UserSimpleB> implements View.OnClickListener {
    private final Context context;
    private final IFollowView view;
    private final FollowPresenter presenter;
    private final ImageLoader imageLoader = new ImageLoader(R.drawable.avatar_default_round);

    public FollowAdapter(Context context, IFollowView view, FollowPresenter presenter, ListView listView) {
        super(listView);
        this.context = context;
        this.view = view;
        this.presenter = presenter;
    }

    public void refresh() {
        onRefresh();
    }

    public void loadMore() {
        onLoadMore();
    }

    @Override
    protected void onRefresh() {
        // Asks for page 1; when its result reaches setData, setPage clears the old rows before
        // adding the new ones.
        presenter.getFollowings(1);
    }

    /** Asks for the page after the last one loaded; with none left the pull just ends. */
    @Override
    protected void onLoadMore() {
        // nextPage() is 0 when no page follows the last one loaded, including before any page has
        // arrived.
        if (nextPage() > 0) {
            presenter.getFollowings(nextPage());
        } else {
            view.requestDataFinish();
        }
    }

    public void setData(FollowerP page) {
        // A null page leaves no rows, because setPage clears the data and adds nothing.
        setPage(page, page == null ? null : page.getUsers());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_follow, parent, false);
            // The click listener is set once, when the view is inflated; the tag set on every bind
            // tells it which user the view shows now.
            convertView.setOnClickListener(this);
        }
        UserSimpleB user = getDataItem(position);
        convertView.setTag(R.layout.item_follow, user);
        imageLoader.displayImage(user.getAvatar_small_url(), (ImageView) ViewHolder.get(convertView, R.id.img_follow_avatar));
        ((TextView) ViewHolder.get(convertView, R.id.txt_follow_name)).setText(user.getNickname());
        // A current_room_id above 0 means the user is in a room.
        ViewHolder.get(convertView, R.id.txt_follow_in_room).setVisibility(user.getCurrent_room_id() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        UserSimpleB user = (UserSimpleB) v.getTag(R.layout.item_follow);
        // Tapping a user who is not in a room does nothing.
        if (user.getCurrent_room_id() > 0) {
            UserForm form = new UserForm();
            form.user_id = user.getId();
            form.room_id = user.getCurrent_room_id();
            view.onEnterRoom(form);
        }
    }
}
