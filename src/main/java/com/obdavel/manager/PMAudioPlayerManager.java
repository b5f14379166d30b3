package com.obdavel.manager;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.obdavel.util.PMConstants;

/**
 * Provides an easy interface to play audio on Android.
 */
public class PMAudioPlayerManager implements PMConstants {

  /** The player. */
  private MediaPlayer player;

  /** The path. */
  private String path;

  /** The playing. */
  private boolean playing;

  /** The ready. */
  private boolean ready;

  /** The paused. */
  private boolean paused;

  /** The complete. */
  private OnCompletionListener complete;

  /**
   * Instantiates a new pM audio player manager.
   * 
   * @param path the path
   *        - full path of the audio file
   * @param complete the complete
   *        - on completion of playing audio
   */
  public PMAudioPlayerManager(String path, OnCompletionListener complete) {
    this.path = path;
    this.complete = complete;

    // ready starts true and stays true only if the data source is set and prepared without an
    // exception; a failed prepare leaves an unprepared player in place.
    this.player = new MediaPlayer();
    this.ready = true;
    try {
      player.setDataSource(path);
      player.prepare();
    } catch (Exception e) {
      this.ready = false;
    }
    this.playing = false;
    this.paused = false;
  }

  /**
   * Starts audio player.
   */
  public void start() {
    if (complete != null) {
      // The wrapper clears playing and paused before handing on to the caller's listener, so state
      // reads as stopped inside the callback.
      player.setOnCompletionListener(new OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
          playing = false;
          paused = false;

          // complete is read again at completion time, so a later setComplete(null) suppresses the
          // callback.
          if (complete != null) {
            complete.onCompletion(mp);
          }

        }
      });
    }
    player.start();
    playing = true;
    paused = false;
  }

  /**
   * Pause playing audio
   */
  public void pause() {
    // Calling pause twice, or before start, is harmless; the flags keep the player from being
    // paused again or while it does not play.
    if (playing && !paused) {
      paused = true;
      player.pause();
    }
  }

  /**
   * Seeks audio player to a location.
   * 
   * @param msec the msec
   */
  public void seekTo(int msec) {
    player.seekTo(msec);
  }

  /**
   * Resume audio play after pause.
   */
  public void resume() {
    if (paused) {
      player.start();
      paused = false;
    }
  }

  /**
   * Stops audio player.
   */
  public void stop() {
    // After stop the player is released and set to null, so every other method except the getters
    // and setters will throw until a new manager is made.
    player.reset();
    player.release();
    player = null;
    paused = false;
    playing = false;
  }

  /**
   * Gets the duration.
   * 
   * @return the duration in seconds
   */
  public int getDuration() {
    // Integer division truncates, so 2999 ms reports as 2 seconds.
    return player.getDuration() / 1000;
  }

  /**
   * Gets the path.
   * 
   * @return the path
   */
  public String getPath() {
    return path;
  }

  /**
   * Setter for path.
   * 
   * @param path the new path
   */
  public void setPath(String path) {
    // Changing the path does not reload the player; it only changes what getPath returns.
    this.path = path;
  }

  /**
   * Checks if is playing.
   * 
   * @return true, if is playing
   */
  public boolean isPlaying() {
    return playing;
  }

  /**
   * Checks if is paused.
   * 
   * @return true, if is paused
   */
  public boolean isPaused() {
    return paused;
  }

  /**
   * Gets the complete.
   * 
   * @return the complete
   */
  public OnCompletionListener getComplete() {
    return complete;
  }

  /**
   * Setter for complete.
   * 
   * @param complete the new complete
   */
  public void setComplete(OnCompletionListener complete) {
    this.complete = complete;
  }

  /**
   * Checks if audio player is ready to play.
   * 
   * @return true, if is ready
   */
  public boolean isReady() {
    return ready;
  }
}
