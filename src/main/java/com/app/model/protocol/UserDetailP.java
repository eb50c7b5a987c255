/*
 * Holds one user record as the server sent it. Each field is private and read through a getter
 * that returns it unchanged, and room_id alone also has a setter. The same class serves any user
 * and the signed-in user, so fields that only the signed-in user's record fills, such as
 * im_password, app_id and signaling_key, may be null for others.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AlbumB;
import com.app.model.protocol.bean.MedalsInfoB;
import com.app.model.protocol.bean.OrnamentInfoB;

import java.util.List;

/** A user as the server describes them; for the signed-in user also the IM and signalling keys. */
public class UserDetailP extends BaseProtocol {
    private int id;
    /**
     * A string identifier beside the numeric id; they are separate fields, and neither is derived
     * from the other here.
     */
    private String uid;
    private String nickname;
    private String avatar_url;
    private String background_image_url;
    private String ornament_dynamic_image_url;
    private int follow_num;
    private int followed_num;
    private int room_id;
    private String im_password;
    private String app_id;
    private String signaling_key;
    /**
     * A flag despite its name; isCertificationId returns it.
     */
    private boolean certification_id;
    private boolean has_talent;
    private int sex;
    private int age;
    private String city_name;
    /**
     * A second image address of its own; this class never derives it from avatar_url.
     */
    private String avatar_small_url;
    private String monologue;
    private String union_name;
    private String segment_text;
    private String segment_image_big_url;
    private String segment_image_small_url;
    /**
     * Kept as the server's text; nothing here parses it as a number.
     */
    private String level_beat_percent;
    private int experience;
    /**
     * Both are ints, so a ratio of the two needs floating division: 300 / 500 in ints is 0.
     */
    private int next_level_experience;
    /**
     * These lists are handed out as the very objects held, so a caller that changes one changes
     * this record.
     */
    private List<String> medal_image_urls;
    private List<AlbumB> albums;
    private List<OrnamentInfoB> user_ornaments;
    private List<MedalsInfoB> user_medals;
    private boolean is_follow;
    private boolean is_blacked;
    private boolean is_friend;
    private String friend_note;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }

    public String getOrnament_dynamic_image_url() {
        return ornament_dynamic_image_url;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getFollowed_num() {
        return followed_num;
    }

    public int getRoom_id() {
        return room_id;
    }

    /**
     * No other field can change after parsing. Every holder of this object sees the new room at
     * once.
     */
    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getIm_password() {
        return im_password;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getSignaling_key() {
        return signaling_key;
    }

    /** Whether the user's identity is certified. */
    public boolean isCertificationId() {
        return certification_id;
    }

    public boolean isHasTalent() {
        return has_talent;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getAvatar_small_url() {
        return avatar_small_url;
    }

    public String getMonologue() {
        return monologue;
    }

    public String getUnion_name() {
        return union_name;
    }

    public String getSegment_text() {
        return segment_text;
    }

    public String getSegment_image_big_url() {
        return segment_image_big_url;
    }

    public String getSegment_image_small_url() {
        return segment_image_small_url;
    }

    public String getLevel_beat_percent() {
        return level_beat_percent;
    }

    public int getExperience() {
        return experience;
    }

    public int getNext_level_experience() {
        return next_level_experience;
    }

    public List<String> getMedal_image_urls() {
        return medal_image_urls;
    }

    public List<AlbumB> getAlbums() {
        return albums;
    }

    public List<OrnamentInfoB> getUser_ornaments() {
        return user_ornaments;
    }

    public List<MedalsInfoB> getUser_medals() {
        return user_medals;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public boolean isIs_blacked() {
        return is_blacked;
    }

    public boolean isIs_friend() {
        return is_friend;
    }

    public String getFriend_note() {
        return friend_note;
    }
}
