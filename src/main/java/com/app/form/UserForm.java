package com.app.form;

import android.app.Activity;

import java.io.Serializable;

/** What a screen is opened with: the user or room it shows and where it was opened from. */
public class UserForm implements Serializable {
    public int user_id;
    public int room_id;
    public String channel_name;
    /** An app link to follow once the screen is open. */
    public String client_url;
    /** The screen the room was entered from. */
    public Class<? extends Activity> aClass;
    public String nickName;
    public String avatar_url;
    public String ornament_dynamic_image_url;
    /** What the "more" screen lists: 0 albums, 1 ornaments, 2 cars, 3 gifts, 4 medals. */
    public int clic_more;
    /** The mall's tab: 1 ornaments, 2 cars. */
    public int clic_mall;
    /** Where the screen was opened from. */
    public String src;
    public String gift_src;
    public String click_from;
    public int room_src;
    public String passWord;
}
