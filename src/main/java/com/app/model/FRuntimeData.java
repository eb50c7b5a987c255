package com.app.model;

import com.app.model.protocol.HomeDataP;
import com.app.model.protocol.RoomsTypeP;
import com.app.model.protocol.bean.PosterB;

/** What the app knows while it runs: the server's home settings and the room the user is in. */
public class FRuntimeData {
    private static final FRuntimeData instance = new FRuntimeData();
    private int default_tab_index;
    private RoomsTypeP roomsTypeP;
    private PosterB posterB;
    private String qr_code_image_url;
    private int currentRoomId;
    private boolean joinVChat;
    private boolean clickMessage;

    public static FRuntimeData getInstance() {
        return instance;
    }

    /** Keeps the home settings the server answered. */
    public void setHomeData(HomeDataP p) {
        default_tab_index = p.getDefault_tab_index();
        roomsTypeP = p.getRooms_type();
        posterB = p.getPoster();
        qr_code_image_url = p.getQr_code_image_url();
    }

    public int getDefault_tab_index() {
        return default_tab_index;
    }

    public RoomsTypeP getRoomsTypeP() {
        return roomsTypeP;
    }

    public PosterB getPosterB() {
        return posterB;
    }

    public void setPosterB(PosterB posterB) {
        this.posterB = posterB;
    }

    public String getQr_code_image_url() {
        return qr_code_image_url;
    }

    public int getCurrentRoomId() {
        return currentRoomId;
    }

    public void setCurrentRoomId(int currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    /** Whether the user is in a video chat. */
    public boolean isJoinVChat() {
        return joinVChat;
    }

    /** Whether a message notice may be tapped to open the chat. */
    public void setClickMessage(boolean clickMessage) {
        this.clickMessage = clickMessage;
    }
}
