/*
 * Only a carrier. FRuntimeData.setHomeData copies all four fields into the app's runtime state, so
 * a field added here is lost unless setHomeData copies it too.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.PosterB;

/** The home screen's settings from the server. */
public class HomeDataP extends BaseProtocol {
    private int default_tab_index;
    private RoomsTypeP rooms_type;
    private PosterB poster;
    private String qr_code_image_url;

    public int getDefault_tab_index() {
        return default_tab_index;
    }

    public RoomsTypeP getRooms_type() {
        return rooms_type;
    }

    public PosterB getPoster() {
        return poster;
    }

    public String getQr_code_image_url() {
        return qr_code_image_url;
    }
}
