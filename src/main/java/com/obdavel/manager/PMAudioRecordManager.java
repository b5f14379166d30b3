package com.obdavel.manager;

import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.obdavel.util.PMConstants;

import java.io.IOException;

/**
 * Wrapper for Mic recording based on Android platform.
 */
public class PMAudioRecordManager implements PMConstants {

  /** The recorder. */
  private MediaRecorder recorder;

  /** The path. */
  private String path;

  /** The recording. */
  private boolean recording;

  /** The quality. */
  private PMAudioQuality quality;

  /**
   * Creates a audio recording manager.
   * 
   * @param path full audio path
   * @param quality recording quality 
   */
  public PMAudioRecordManager(String path, PMAudioQuality quality) {
    this.path = path;
    this.quality = quality;
    this.recorder = new MediaRecorder();

    // Before API level 14 the recorder writes 3GPP with no sampling rate or bit rate set; from 14
    // on it writes MPEG-4 AAC, which carries the rate chosen by quality (AMR-NB has 8 kHz alone).
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
      recorder.setOutputFile(this.path);
    } else {
      // Bit rate and sampling rate are set before the source and format here.
      recorder.setAudioEncodingBitRate(64000);
      if (this.quality == PMAudioQuality.Low) {
        recorder.setAudioSamplingRate(11025);
      }
      else if (this.quality == PMAudioQuality.Medium) {
        recorder.setAudioSamplingRate(22050);
      }
      else {
        recorder.setAudioSamplingRate(44100);
      }

      recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      recorder.setOutputFile(this.path);
    }

  }

  /**
   * Checks if is recording.
   * 
   * @return true, if is recording
   */
  public boolean isRecording() {
    return recording;
  }

  /**
   * Starts recording.
   */
  public void start() {
    try {
      // If prepare fails, recording stays false, the failure is only logged and the recorder is
      // released, so stop does nothing.
      recorder.prepare();
      recorder.start();
      recording = true;
    } catch (IOException e) {
      Log.e("PTech", "prepare() failed", e);
      recorder.release();
    }
  }

  /**
   * Stops recording.
   */
  public void stop() {
    if (recording) {
      try {
        recorder.stop();
      } finally {
        // The recorder is released after one stop, even one that throws, so an instance records
        // only once.
        recorder.release();
        recording = false;
      }
    }
  }

}
