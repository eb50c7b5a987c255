package com.app.model.protocol.bean;

/** A medal a user holds: its images, segment, remark and the days it has left. */
public class MedalsInfoB {
    private int id;
    private String name;
    private String image_url;
    private String big_image_url;
    private String segment_text;
    private String remark;
    private int expire_day;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getBig_image_url() {
        return big_image_url;
    }

    public String getSegment_text() {
        return segment_text;
    }

    public String getRemark() {
        return remark;
    }

    public int getExpire_day() {
        return expire_day;
    }
}
