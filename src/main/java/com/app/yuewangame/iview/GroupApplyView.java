/*
 * Is a screen that receives a loaded GroupChatP.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.GroupChatP;

public interface GroupApplyView extends IView {

    void onGroupChatLoaded(GroupChatP groupChatP);
}
