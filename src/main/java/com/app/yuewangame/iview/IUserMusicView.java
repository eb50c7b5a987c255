/*
 * Is a screen that shows a loaded list of Music items.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.bean.Music;

import java.util.List;

public interface IUserMusicView extends IView {

    void showMusicList(List<Music> musics);
}
