/*
 * Records microphone audio as raw 16-bit mono PCM at 44100 Hz, then encodes it to AAC in an MPEG-4
 * file and adds it to the current project as a sound. prepare must run first, because it loads the
 * project, sets the start offset and creates the file paths. startCapture starts the recorder and
 * a thread running recordAudioLoop. releaseRecorder clears the volatile flag, then stops the
 * recorder and joins that thread. stopAndSave then compresses on an io thread and reports on the
 * main thread, or discards the take if capture never started.
 */
package com.video.leep.video.enlightvideo.ui.record_voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;

import com.video.leep.video.enlightvideo.EditorSession;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.AddSoundCommand;
import unnamed.Analytics;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import unnamed.BasePresenter;
import unnamed.FileUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;


public class VoiceRecorderPresenter extends BasePresenter<RecordVoiceFragment> {
  private static final int bufferSize;

  static {
    // Computed once when the class loads. The same size serves as the recorder buffer and the read
    // block, so it must match the 44100 Hz mono 16-bit settings in startCapture.
    bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT);
  }

  /**
   * Set by prepare. It stays null until then, or if the session has no current project.
   */
  VideoProject project;
  /**
   * Raw PCM file, deleted by prepare and discardRecording and appended by recordAudioLoop.
   */
  private String rawPath;
  String outputPath;
  int startOffset;
  int durationMillis = 0;

  private AudioRecord audioRecord;
  private Thread recordThread;

  private volatile boolean recording;
  /**
   * Set once startCapture succeeds. stopAndSave compresses only when this is true.
   */
  private boolean started;

  VoiceRecorderPresenter() {
  }

  final boolean compressRecording() {
    return encodeToAac(rawPath, outputPath);
  }

  final int nextSoundIndex() {
    // One more than the current sound count: a project with two sounds gives index 3.
    return project.getSoundList().size() + 1;
  }

  private void compressInBackground() {
    getView().showProgress(R.string.processing);

    // subscribeOn puts the work on an io thread wherever it appears in the chain, and observeOn
    // delivers the result on the main thread. The callback goes to addDisposable.
    Single<Boolean> compression = Single.create(new CompressionTask(this));
    CompressionCallback callback = new CompressionCallback(this);
    compression.observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(callback);
    addDisposable(callback);
  }

  final void recordAudioLoop() {
    byte[] buffer = new byte[bufferSize];
    FileOutputStream os = null;

    try {
      // Append mode lets every take after prepare extend the same raw file, since prepare deletes
      // it only once.
      os = new FileOutputStream(rawPath, true);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

    // If the file cannot be opened, the thread ends at once while the recorder keeps running until
    // released.
    if (os != null) {
      try {
        // Append the raw PCM samples to the file while recording is on
        while ((recording) && !getView().getActivity().isFinishing()) {
          // read blocks until data arrives or the recorder stops. The two checked error codes end
          // the loop with a logged error instead of being written.
          int read = audioRecord.read(buffer, 0, bufferSize);
          if (AudioRecord.ERROR_INVALID_OPERATION != read && AudioRecord.ERROR_BAD_VALUE != read) {
            os.write(buffer, 0, read);
          } else {
            Analytics.logError("Error reading audio data!");
            break;
          }
        }
      } catch (IOException e) {
        // A write failure ends the loop, and the finally block still closes the stream.
        Analytics.logError("Error saving recording. " + e.getMessage());
      } finally {
        try {
          os.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  void startCapture() {
    // These settings must match what encodeToAac assumes: 44100 Hz, one channel, 16-bit samples.
    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
        44100,
        AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT,
        bufferSize);

    if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
      // An uninitialized recorder cannot be stopped, so it is let go before the UI is reset.
      audioRecord.release();
      audioRecord = null;
      // Because audioRecord is already null, the releaseRecorder call inside stopRecording does
      // nothing.
      getView().stopRecording();
      getView().showErrorDialog(R.string.voice_recorder_init_error);
    } else {
      // The thread is created first but launched only after the flag is set, so the loop's first
      // check sees recording as true.
      recordThread = new Thread(new RecordingThread(this));

      audioRecord.startRecording();
      recording = true;
      started = true;
      recordThread.start();
    }
  }

  void stopAndSave() {
    // Stopping the view releases the recorder and joins the thread, so the raw file is closed
    // before compression reads it.
    getView().stopRecording();

    if (started) {
      recordThread = null;
      compressInBackground();
    } else {
      discardRecording();
    }
  }

  void discardRecording() {
    FileUtils.deleteFile(rawPath);
    getView().onRecordingAborted();
  }

  VideoProject getProject() {
    return project;
  }

  int getStartOffset() {
    return startOffset;
  }

  void releaseRecorder() {
    if (audioRecord != null) {
      // Clearing recording first makes the capture loop exit on its next check. Stop ends a read
      // in progress, and the loop has written and closed the raw file before the recorder goes.
      recording = false;
      audioRecord.stop();
      try {
        // join waits for the loop to close the file. If interrupted, the flag is restored and the
        // recorder is still released.
        recordThread.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      audioRecord.release();
      audioRecord = null;
    }
  }

  void prepare(int offsetMillis) {
    project = EditorSession.getInstance().getCurrentProject(getView().getActivity());
    // With no project, the screen aborts and no paths are set.
    if (project == null) {
      Analytics.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
      getView().onRecordingAborted();
      return;
    }

    startOffset = offsetMillis;

    (new File(FileUtils.getProjectDir(project.getId()))).mkdirs();
    rawPath = FileUtils.getProjectDir(project.getId()) + "/audiorecord"+".raw";
    // Removing any leftover raw file makes the later appends start from empty.
    FileUtils.deleteFile(rawPath);
    outputPath = FileUtils.createOutputPath(project.getId(), "voice_");
  }

  /**
   * Streams the raw file through the AAC-LC encoder at 128 kbps into an MPEG-4 muxer. Each pass
   * fills free input buffers until none frees up within 5 ms or the file ends, then drains output
   * until none is ready. The outer loop ends when a drained buffer carries end of stream. On
   * success it sets durationMillis and returns true; on any exception it releases what it opened
   * and returns false.
   */
  private boolean encodeToAac(String inputFileName, String outputFileName) {
    FileInputStream fis = null;
    MediaMuxer mux = null;
    MediaCodec codec = null;
    try {
      File inputFile = new File(inputFileName);
      fis = new FileInputStream(inputFile);
      FileUtils.deleteFile(outputFileName);

      mux = new MediaMuxer(outputFileName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

      MediaFormat outputFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
          44100, 1);
      outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
          MediaCodecInfo.CodecProfileLevel.AACObjectLC);
      outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);

      codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
      codec.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      codec.start();

      ByteBuffer[] codecInputBuffers = codec.getInputBuffers(); // Note: Array of buffers
      ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();

      MediaCodec.BufferInfo outBuffInfo = new MediaCodec.BufferInfo();
      byte[] tempBuffer = new byte[88200];
      boolean hasMoreData = true;
      double presentationTimeUs = 0;
      int audioTrackIdx = 0;
      int totalBytesRead = 0;
      do {
        int inputBufIndex = 0;
        while (inputBufIndex != -1 && hasMoreData) {
          inputBufIndex = codec.dequeueInputBuffer(5000);

          if (inputBufIndex >= 0) {
            ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];

            dstBuf.clear();

            // After clear, the limit equals the buffer's capacity, so each chunk fits the codec
            // buffer.
            int bytesRead = fis.read(tempBuffer, 0, dstBuf.limit());
            if (bytesRead == -1) { // -1 implies EOS
              hasMoreData = false;
              // End of stream is signalled by an empty buffer carrying the last timestamp.
              codec.queueInputBuffer(inputBufIndex, 0, 0, (long) presentationTimeUs,MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
              totalBytesRead += bytesRead;
              dstBuf.put(tempBuffer, 0, bytesRead);
              codec.queueInputBuffer(inputBufIndex, 0, bytesRead,
                  (long) presentationTimeUs, 0);

              // 16-bit mono samples at 44100 Hz
              presentationTimeUs = 1000000L * (totalBytesRead / 2) / 44100;
            }
          }
        }
        // Drain audio
        int outputBufIndex = 0;
        // Format-change and buffer-change results loop again; only a 5 ms timeout ends the drain.
        while (outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
          outputBufIndex = codec.dequeueOutputBuffer(outBuffInfo, 5000);
          if (outputBufIndex >= 0) {
            ByteBuffer encodedData = codecOutputBuffers[outputBufIndex];
            encodedData.position(outBuffInfo.offset);
            encodedData.limit(outBuffInfo.offset + outBuffInfo.size);
            // Codec config data is not written as a sample; the muxer track is built from the
            // output format instead.
            if ((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 && outBuffInfo.size != 0) {
              codec.releaseOutputBuffer(outputBufIndex, false);
            } else {
              mux.writeSampleData(audioTrackIdx, codecOutputBuffers[outputBufIndex], outBuffInfo);
              codec.releaseOutputBuffer(outputBufIndex, false);
            }
          } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat outFormat = codec.getOutputFormat();
            Analytics.logDebug("Output format changed: " + outFormat);
            // The encoder reports the format change before its first data buffer, so the muxer is
            // started before any writeSampleData.
            audioTrackIdx = mux.addTrack(outFormat);
            mux.start();
          } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            Analytics.logError("Output buffers changed during encode!");
            // Refreshing the array keeps later indices pointing at the new buffers.
            codecOutputBuffers = codec.getOutputBuffers();
          } else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            // NO OP
          } else {
            Analytics.logError(
                "Unknown return code from dequeueOutputBuffer: %d", outputBufIndex);
          }
        }
      } while ((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);
      fis.close();
      codec.stop();
      codec.release();
      // mux.stop finalizes the MPEG-4 file, after the codec has been stopped.
      mux.stop();
      mux.release();

      Analytics.logInfo("Compression done ...");

      // The last timestamp covers all bytes read. Example: 441000 bytes give 220500 samples, which
      // is 5000000 us, or 5000 ms.
      durationMillis = (int) (presentationTimeUs / 1000);
      return true;
    } catch (Exception ex) {
      Analytics.logException(ex);
      // A failed encode lets go of what it opened.
      if (codec != null) codec.release();
      if (mux != null) mux.release();
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return false;
  }

  void onCompressed(boolean compressed) {
    // The recorder is already released, so this stop only resets the UI.
    getView().stopRecording();

    if (compressed) {
      getView().onRecordingSaved();
    } else {
      discardRecording();
    }
  }

  final void addSoundToProject(String name, int type, String path, long startMillis, int duration,
      int volume, int rawDuration, int rawStartMillis, int rawEndMillis) {
    // A new command per sound, executed at once against the current project.
    AddSoundCommand command = new AddSoundCommand();
    command.setProject(project);
    command.setSound(name, type, path, startMillis, duration, volume, rawDuration,
        rawStartMillis, rawEndMillis);
    command.execute();
  }
}
