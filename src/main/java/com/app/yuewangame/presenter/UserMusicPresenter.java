/*
 * Fetches the signed-in user's music list as soon as the presenter is made, and shows it. A
 * refusal is reported, and the loading state ends after every answer.
 */
package com.app.yuewangame.presenter;

import com.app.controller.HTTPCaller;
import com.app.controller.ResultCallback;
import com.app.model.protocol.MusicListP;
import com.app.presenter.PresenterContract;
import com.app.yuewangame.iview.IUserMusicView;

import static com.app.controller.HTTPCaller.params;

/** Asks the server for the signed-in user's music as soon as it is made: its screen calls nothing else. */
public class UserMusicPresenter extends PresenterContract {
    private final IUserMusicView view;

    public UserMusicPresenter(IUserMusicView view) {
        this.view = view;
        // The request starts inside the constructor, so the view's startRequestData is called
        // before the constructor returns. The view must be ready for callbacks by the time it
        // makes this presenter.
        getMusics();
    }

    public void getMusics() {
        view.startRequestData();
        HTTPCaller.getInstance().get(MusicListP.class, "/api/users/musics", params(), new ResultCallback<MusicListP>() {
            @Override
            public void dataCallback(MusicListP obj) {
                if (obj != null && obj.isErrorNone()) {
                    view.showMusicList(obj.getMusics());
                } else if (obj != null) {
                    view.requestDataFail(obj.getError_reason());
                }
                view.requestDataFinish();
            }
        });
    }
}
