/*
 * Builds the "mine" profile page: a header filled from the current user, a row of shortcut
 * buttons, and a server-configured menu list. onCreateView finds the views and binds clicks,
 * onActivityCreated asks MinePresenter for data, and the presenter replies through showMenu and
 * requestDataFinish. The header is refreshed in every onResume from UserController's cached user,
 * so edits made on other screens show up on return. MenuAdapter turns the visible menu entries
 * into rows, and each row's URL opens through the app controller's function router.
 */
package com.app.yuewangame.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.controller.util.ImageLoaderUtil;
import com.app.controller.impl.UserController;
import com.app.fragment.CoreFragment;
import com.app.model.RuntimeData;
import com.app.model.ViewHolder;
import com.app.model.protocol.MenuConfigP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MenuConfigB;
import com.app.presenter.ImageLoader;
import com.app.presenter.PresenterContract;
import com.app.utils.LoadingGifUtil;
import com.app.widget.CircleImageView;
import com.app.widget.NoScrollListView;
import com.app.yuewangame.DetailsActivity;
import com.app.yuewangame.SettingActivity;
import com.app.yuewangame.decorationmall.MyDecorationsActivity;
import com.app.yuewangame.iview.IMineView;
import com.app.yuewangame.presenter.MinePresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hiyuyin.main.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import pl.droidsonroids.gif.GifImageView;

/*
我的 fragment
 */
public class MineFragment extends CoreFragment implements View.OnClickListener, IMineView {

    private MinePresenter presenter = null;

    /**
     * Overlay with an animated loading gif. It is hidden and its drawable released in
     * requestDataFinish.
     */
    private RelativeLayout loadingLayout;
    private GifImageView loadingGif;
    private ImageView settingButton;
    private ImageView bgImage;
    private CircleImageView photoView;
    /**
     * Animated avatar ornament drawn over photoView. It is kept INVISIBLE rather than GONE when
     * absent.
     */
    private GifImageView ornamentView;
    private TextView nameText;
    private TextView idText;
    private TextView subtitleText;
    private TextView countText;
    private TextView levelText;
    private LinearLayout dressUpLayout;
    private LinearLayout makeMoneyLayout;
    private LinearLayout hostAuthLayout;
    private LinearLayout familyLayout;
    private NoScrollListView menuList;
    private ImageLoader imageLoader = new ImageLoader(0);

    @Override
    protected PresenterContract getPresenter() {
        if (null == presenter) {
            presenter = new MinePresenter(this);
        }
        return presenter;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        setRootView(view);
        // initViews must run before bindClicks, because bindClicks uses settingButton and
        // photoView, which are assigned there.
        initViews();
        bindClicks();
        return view;
    }

    private void bindClicks() {
        findView(R.id.tv_mine_account).setOnClickListener(this);
        findView(R.id.tv_mine_gift).setOnClickListener(this);
        findView(R.id.tv_mine_medal).setOnClickListener(this);
        findView(R.id.ll_dress_up).setOnClickListener(this);
        findView(R.id.ll_make_money).setOnClickListener(this);
        findView(R.id.ll_host_authentication).setOnClickListener(this);
        findView(R.id.ll_family).setOnClickListener(this);

        settingButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
    }

    private void initViews() {
        loadingLayout = (RelativeLayout) findView(R.id.rl_gif_loading);
        loadingGif = (GifImageView) findView(R.id.giftView_loading);
        // Starts the loading animation right away. It runs until the presenter reports the request
        // finished.
        LoadingGifUtil.load(getActivity(), loadingGif);
        settingButton = (ImageView) findView(R.id.iv_mine_setting);
        bgImage = (ImageView) findView(R.id.iv_mine_bg);
        photoView = (CircleImageView) findView(R.id.img_mine_photo);
        ornamentView = (GifImageView) findView(R.id.img_mine_ornament);
        nameText = (TextView) findView(com.app.hx.R.id.tv_name);
        idText = (TextView) findView(R.id.tv_id);
        menuList = (NoScrollListView) findView(R.id.lst_view_menu);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views exist, so showMenu and requestDataFinish can safely touch them.
        this.presenter.getData();
    }

    @Override
    public void showMenu(MenuConfigP p) {
        // Keeps only the entries marked as shown. For three entries flagged true, false, true, the
        // list gets two rows.
        List<MenuConfigB> list = new ArrayList<>();
        if (p.getMenu_config() != null) {
            if (p.getMenu_config().size() > 0) {
                for (MenuConfigB b : p.getMenu_config()) {
                    if (b.isShow()) {
                        list.add(b);
                    }
                }
                // If every entry is hidden the list is hidden. If the config is null or empty, the
                // list's visibility is left as it was.
                if (list != null && list.size() > 0) {
                    menuList.setVisibility(View.VISIBLE);
                    // A new adapter is built on each call, replacing the previous menu.
                    MenuAdapter adapter = new MenuAdapter(getActivity(), list, presenter);
                    menuList.setAdapter(adapter);
                } else {
                    menuList.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the user cached by UserController. If there is none, the header keeps whatever it
        // showed before.
        UserDetailP userDetail = UserController.getInstance().getCurrentUser();
        if (null != userDetail) {
            if (!TextUtils.isEmpty(userDetail.getNickname())) {
                this.nameText.setText(userDetail.getNickname());
            }
            // The ID line is always rewritten. The nickname is kept unchanged when the new one is
            // empty.
            idText.setText("ID:" + userDetail.getUid());
            if (!TextUtils.isEmpty(userDetail.getAvatar_url())) {
                // The loader's default is the round avatar. The image resource passed with the
                // call is used for this display.
                ImageLoader photoLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
                photoLoader.displayImage(userDetail.getAvatar_url(), photoView, com.app.hx.R.drawable.icon_hotroom_defalut);
            }
            // The blurred header prefers the user's background image and falls back to the avatar.
            // If neither exists, bgImage keeps its previous drawable.
            if(!TextUtils.isEmpty(userDetail.getBackground_image_url())&&!userDetail.getBackground_image_url().equals("")){
                try {
                    // Loads the image through RuntimeData's URL builder, blurs it with radius 40
                    // and then center-crops it. The result is set on bgImage only when the
                    // resource is ready.
                    Glide.with(this)
                            .load(RuntimeData.getInstance().getURL(userDetail.getBackground_image_url()))
                            .bitmapTransform(new Transformation[]{new BlurTransformation(getActivity(), Glide.get(getActivity()).getBitmapPool(), 40), new CenterCrop(getActivity())})
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                    MineFragment.this.bgImage.setImageDrawable(resource);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(!TextUtils.isEmpty(userDetail.getAvatar_url())){
                try {
                    Glide.with(this)
                            .load(RuntimeData.getInstance().getURL(userDetail.getAvatar_url()))
                            .bitmapTransform(new Transformation[]{new BlurTransformation(getActivity(), Glide.get(getActivity()).getBitmapPool(), 40), new CenterCrop(getActivity())})
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                    MineFragment.this.bgImage.setImageDrawable(resource);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(!TextUtils.isEmpty(userDetail.getOrnament_dynamic_image_url())){
                ornamentView.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayGif(userDetail.getOrnament_dynamic_image_url(), ornamentView);
            }else{
                // INVISIBLE keeps the ornament's space in the layout, so the header does not shift
                // when the ornament comes and goes.
                ornamentView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showUserDetail(UserDetailP userDetail) {
    }

    @Override
    public void requestDataFinish() {
        // Hides the loading overlay and clears the gif drawable so the animation stops running.
        this.loadingLayout.setVisibility(View.GONE);
        loadingGif.setImageDrawable(null);
    }


    @Override
    public void onClick(View view) {
        // Each shortcut maps to a web page path, a weex page or an activity. The second argument
        // to openWebView is true everywhere on this page.
        if (view.getId() == R.id.tv_mine_account) {//我的账户
            this.presenter.getAppController().getFunctionRouter().openWebView("/m/users/account", true);
        } else if (view.getId() == R.id.tv_mine_gift) {//我的礼物
            this.presenter.getAppController().getFunctionRouter().openWebView("/m/withdraw_histories/index", true);
        } else if (view.getId() == R.id.tv_mine_medal) {//我的勋章
            this.presenter.getAppController().getFunctionRouter().openWebView("m/medals", true);
        } else if (view.getId() == R.id.ll_dress_up) {//装扮
            goTo(MyDecorationsActivity.class);
        } else if (view.getId() == R.id.ll_make_money) {
            this.presenter.getAppController().getFunctionRouter().openWeex("url://m/users/works");
        } else if (view.getId() == R.id.ll_host_authentication) {
            this.presenter.getAppController().getFunctionRouter().openWebView("m/id_card_auths", true);
        } else if (view.getId() == R.id.ll_family) {//家族
            this.presenter.getAppController().getFunctionRouter().openWebView("/m/unions", true);
        } else if (view.getId() == R.id.iv_mine_setting) {//设置
            goTo(SettingActivity.class);
        } else if (view.getId() == R.id.img_mine_photo) {
            goTo(DetailsActivity.class);
        }
    }

    /**
     * Renders each menu entry as an icon, title and description row. Rows with a URL open it
     * through the router when tapped.
     */
    class MenuAdapter extends BaseAdapter {

        private List<MenuConfigB> menuItems;
        private Context context;
        private ImageLoader imageLoader;
        private MinePresenter presenter;

        public MenuAdapter(Context context, List<MenuConfigB> menuItems, MinePresenter presenter) {
            this.context = context;
            this.menuItems = menuItems;
            this.presenter = presenter;
            // Default resource 0 is passed to the loader used for menu icons.
            imageLoader = new ImageLoader(0);
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        /**
         * Returns no item and a constant id. getView reads menuItems by position directly, so it
         * does not depend on these.
         */
        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given. Every field is reset below, so stale
            // content from another entry does not show.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_left_menu, parent, false);
            }

            ImageView menuIcon = ViewHolder.get(convertView, R.id.item_menu_icon);
            TextView menuTxt = ViewHolder.get(convertView, R.id.item_menu_txt);
            TextView txtContent = ViewHolder.get(convertView, R.id.txt_content);

            final MenuConfigB item = menuItems.get(position);
            // Entries that are not shown collapse to GONE. showMenu already filters them out, so
            // this only matters if the adapter is given an unfiltered list.
            if (item.isShow()) {
                convertView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getTitle())) {
                    menuTxt.setText(item.getTitle());
                } else {
                    menuTxt.setText("");
                }
                if (!TextUtils.isEmpty(item.getIcon())) {
                    imageLoader.displayImage(item.getIcon(), menuIcon);
                } else {
                    menuIcon.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(item.getDescription())) {
                    txtContent.setText(item.getDescription());
                } else {
                    txtContent.setText("");
                }
                // A row without a URL loses the click listener a recycled row had.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The entry's URL is opened as a weex page, not a web view.
                            presenter.getAppController().getFunctionRouter().openWeex(item.getUrl());
                        }
                    });
                } else {
                    convertView.setOnClickListener(null);
                }
            } else {
                convertView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

}
