/*
 * Plays a raw audio resource as a queued job. execute reports the start through the parent, marks
 * the job as playing and creates a MediaPlayer for the resource id. The object registers itself as
 * the player's listener, so onPrepared starts playback. onCompletion or onError then releases the
 * player, clears the playing flag and tells the scheduler to move on.
 */
package com.sankuai.erp.job;

import android.content.Context;
import android.media.MediaPlayer;

import com.sankuai.erp.job.service.JobShedulerService;

public class MediaPlayAction extends PlayAction implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    protected int resid;
    private MediaPlayer mMediaPlayer;
    boolean playing = false;

    public MediaPlayAction(int resid) {
        this.resid = resid;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void execute(Context context, JobShedulerService.JobCallback callback) {
        super.execute(context, callback);
        playing = true;
        playVoice(context, resid);
    }

    private void playVoice(Context context, int rawId) {
        try {
            // Releasing any earlier player first keeps one player per action; on the first run the
            // field is null and nothing is released.
            releaseMediaPlayer(mMediaPlayer);
            mMediaPlayer = MediaPlayer.create(context, rawId);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            // If create returns null, the first setter call throws and the failure is reported
            // here as a play error.
            onPlayError();
        }
    }

    private void releaseMediaPlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        releaseMediaPlayer(mp);
        // The field is cleared only when the finished player is the current one, so a player
        // created later is kept.
        if (mp == mMediaPlayer) {
            mMediaPlayer = null;
        }
        playing = false;
        onPlayComplete();
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        releaseMediaPlayer(mp);
        if (mp == mMediaPlayer) {
            mMediaPlayer = null;
        }
        playing = false;
        onPlayError();
        JobShedulerService.logger.error("MediaPlayAction error  code 1 " + what + "  error code2 " + extra);
        // Returning true keeps MediaPlayer from also calling onCompletion, which would report the
        // end a second time.
        return true;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        if (!mp.isPlaying()) {
            mp.start();
        }
    }

}
