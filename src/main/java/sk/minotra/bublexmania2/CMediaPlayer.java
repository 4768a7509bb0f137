package sk.minotra.bublexmania2;

import android.media.MediaPlayer;

/** A media player that remembers whether its track loops once it is prepared. */
class CMediaPlayer extends MediaPlayer {

	public boolean loop;
}
