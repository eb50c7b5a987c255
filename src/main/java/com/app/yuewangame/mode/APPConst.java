package com.app.yuewangame.mode;

public class APPConst {
    /** Whether the app runs on an x86 device, where entering a room waits for the screen above to close. */
    public static final boolean X86 = false;
    /** The system messages counted since the app started. */
    public static int sys_num = 0;
}
