/*
 * A server answer whose only content is the music list, returned as held.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Music;

import java.util.List;

/** The signed-in user's music. */
public class MusicListP extends BaseProtocol {
    private List<Music> musics;

    public List<Music> getMusics() {
        return musics;
    }
}
