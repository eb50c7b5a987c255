/*
 * Read-only record of one owned car as the server sends it: id, gift id, name, image, price, days
 * left and use status. The render fields describe its animation, and the svga fields give that
 * animation's file URL and name.
 */
package com.app.model.protocol.bean;

/** A car a user owns: its price, days left, animation and whether it is in use (status 1). */
public class UserCarGift {
    private int id;
    private int gift_id;
    private String name;
    private String image_url;
    private int amount;
    private int expire_day;
    /**
     * The class comment names 1 as in use; no other value is told apart in this class.
     */
    private int status;
    /**
     * A render type string; GiftB.RENDER_TYPE_SVGA is the one such value named in this code.
     */
    private String render_type;
    private String svga_image_url;
    private String svga_image_name;

    public int getId() {
        return id;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getAmount() {
        return amount;
    }

    public int getExpire_day() {
        return expire_day;
    }

    public int getStatus() {
        return status;
    }

    public String getRender_type() {
        return render_type;
    }

    public String getSvga_image_url() {
        return svga_image_url;
    }

    public String getSvga_image_name() {
        return svga_image_name;
    }
}
