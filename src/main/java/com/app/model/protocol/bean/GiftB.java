package com.app.model.protocol.bean;

/** A gift a user received (num of them), or one on sale; an expired one can't be given on. */
public class GiftB {
    /** The render type of an animation played as SVGA. */
    public static final String RENDER_TYPE_SVGA = "svga";
    private int gift_id;
    private String name;
    private String image_url;
    private String image_big_url;
    private int amount;
    private int num;
    private String gift_type;
    private String pay_type;
    private boolean is_expired;

    public int getGift_id() {
        return gift_id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_big_url() {
        return image_big_url;
    }

    public int getAmount() {
        return amount;
    }

    public int getNum() {
        return num;
    }

    public String getGift_type() {
        return gift_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public boolean isIs_expired() {
        return is_expired;
    }
}
