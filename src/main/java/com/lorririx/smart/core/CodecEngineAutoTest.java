/*
 * Checks whether a MediaCodec decoder can decode a given video by decoding it on a worker thread
 * and inspecting the output timestamps. OmxAutoTest resets the shared volatile flags, starts a
 * CodecTestThread and polls those flags with 1 ms sleeps until it sees an error, a result or the
 * timeout. The thread reports through listenerinterface, whose ResultListener writes straight into
 * those flags. The thread builds an extractor and decoder, feeds samples to end of stream while
 * recording each output PTS, releases everything and posts either an error or the verdict of
 * omxtestresult. terminalThread then stops and joins the worker before the answer is returned.
 */
package com.lorririx.smart.core;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi"})
public class CodecEngineAutoTest {

   private static final String TAG = "AutoTest";
   // A run needs at least this many decoded frames to count as supported.
   static int MIN_DECODE_FRAME = 10;
   // Set to 8 in the static block: the number of leading PTS values omxtestresult inspects for
   // zeros.
   static int MIN_PTS_TEST_FRAME;
   // These three flags are written by the worker through ResultListener and read by OmxAutoTest's
   // loop, hence volatile.
   volatile boolean m_bIsErr;
   volatile boolean m_result;
   volatile boolean m_bIsComplete;
   CodecTestThread m_thread;
   listenerinterface m_listener;

   public CodecEngineAutoTest() {
      this.m_bIsErr = false;
      this.m_result = false;
      this.m_bIsComplete = false;
      this.m_thread = null;
      this.m_listener = new ResultListener(this);
      this.reset_val();
   }

   static {
      MIN_PTS_TEST_FRAME = MIN_DECODE_FRAME - 2;
   }

   private boolean stx_is_err() {
      return this.m_bIsErr;
   }

   private boolean stx_is_complete() {
      return this.m_bIsComplete;
   }

   private boolean stx_get_result() {
      return this.m_result;
   }

   private void reset_val() {
      this.m_bIsErr = false;
      this.m_result = false;
      this.m_bIsComplete = false;
   }

   // An interrupt during the sleep is caught and logged, which clears the thread's interrupt
   // status, so a loop calling this cannot rely on the interrupt alone to stop.
   public void idleproc(boolean shouldSleep, long millis) {
      if(shouldSleep) {
         try {
            Thread.sleep(millis);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }

   // The quit flag is set before the interrupt so the decode loop still stops if the interrupt is
   // swallowed by a sleep in idleproc. The join then waits until run has finished, including its
   // release step, before the caller continues.
   private void terminalThread() {
      if(this.m_thread != null) {
         this.m_thread.SetQuit();
         this.m_thread.interrupt();

         try {
            this.m_thread.join();
            Log.i("AutoTest", "thread join");
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         this.m_thread = null;
      }

   }

   // Returns true only when the worker completes within timeoutMillis and omxtestresult accepted
   // the frames; an empty url, an SDK below Jelly Bean, a worker error or a timeout all return
   // false. After a timeout, terminalThread still blocks until the worker exits.
   public boolean OmxAutoTest(String url, long timeoutMillis) {
      long startTime = System.currentTimeMillis();
      boolean isSupported = false;
      // Clears flags left from a previous run, whose worker can post during terminalThread after
      // polling has already stopped.
      this.reset_val();
      if(!"".equals(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         this.m_thread = new CodecTestThread(this, url, this.m_listener);
         this.m_thread.start();

         while(true) {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > timeoutMillis) {
               Log.i("AutoTest", "autotest Timeout! diffTime " + elapsed);
               break;
            }

            Log.i("AutoTest", "autotest TimeElipse " + elapsed);
            if(this.stx_is_err()) {
               Log.i("AutoTest", "autotest err");
               break;
            }

            if(this.stx_is_complete()) {
               isSupported = this.stx_get_result();
               Log.i("AutoTest", "autotest end i_bIsSupport  " + isSupported);
               break;
            }

            this.idleproc(true, 1L);
         }
      }

      this.terminalThread();
      Log.i("AutoTest", "autotest total time diffTime " + (System.currentTimeMillis() - startTime) + " input timeoutmils " + timeoutMillis);
      return isSupported;
   }

   /**
    * How CodecTestThread reports its outcome.
    */
   interface listenerinterface {
      void posterr();

      void postresult(boolean supported);
   }

   /**
    * Sets the flags that CodecEngineAutoTest.OmxAutoTest polls.
    */
   static class ResultListener implements listenerinterface {
      final CodecEngineAutoTest autoTest;

      ResultListener(CodecEngineAutoTest autoTest) {
         this.autoTest = autoTest;
      }

      @Override
      public void posterr() {
         autoTest.m_bIsErr = true;
      }

      @Override
      public void postresult(boolean supported) {
         // m_result is written before m_bIsComplete so that, with both fields volatile, a poller
         // that sees completion also sees the verdict.
         autoTest.m_result = supported;
         autoTest.m_bIsComplete = true;
      }
   }

   @SuppressLint({"NewApi"})
   static final class CodecTestThread extends Thread {

      private String m_url;
      private listenerinterface m_listener;
      private boolean m_bIsQuit;
      private List<Long> m_ptslist;
      private MediaCodec m_codec;
      private ByteBuffer[] m_InputBuffers;
      private MediaExtractor m_extractor;

      final CodecEngineAutoTest autoTest;

      public CodecTestThread(CodecEngineAutoTest autoTest, String url, listenerinterface listener) {
         super();
         this.m_url = "";
         this.m_listener = null;
         this.m_bIsQuit = false;
         this.m_ptslist = null;
         this.m_codec = null;
         this.m_InputBuffers = null;
         this.m_extractor = null;
         this.autoTest = autoTest;
         this.m_url = url;
         this.m_listener = listener;
         this.m_bIsQuit = false;
         this.m_ptslist = null;
      }

      public void SetQuit() {
         this.m_bIsQuit = true;
      }

      // Selects the first track whose mime starts with "video/", so the extractor returns only its
      // samples, and creates a decoder for that mime configured with no output surface, so frames
      // stay in buffers. Returns 0 once the codec is started, and -1 when the source cannot be
      // opened, the decoder cannot be created or no video track exists.
      private int CreateCodecEngine() {
         int errorCode = -1;
         this.m_extractor = new MediaExtractor();
         int result;
         if(this.m_extractor != null) {
            try {
               this.m_extractor.setDataSource(this.m_url);
            } catch (IOException e) {
               e.printStackTrace();
               Log.e("AutoTest", "m_extractor io fail");
               return errorCode;
            }

            int trackIndex = 0;

            while(trackIndex < this.m_extractor.getTrackCount()) {
               MediaFormat format = this.m_extractor.getTrackFormat(trackIndex);
               String mime = format.getString("mime");
               if(!mime.startsWith("video/")) {
                  ++trackIndex;
                  continue;
               }

               this.m_extractor.selectTrack(trackIndex);

               try {
                  this.m_codec = MediaCodec.createDecoderByType(mime);
               } catch (IOException e) {
                  e.printStackTrace();
                  return errorCode;
               }

               Log.i("AutoTest", "m_codec extract formats: " + format);
               this.m_codec.configure(format, null, null, 0);
               break;
            }

            if(this.m_codec == null) {
               Log.e("AutoTest", "no video track");
               return errorCode;
            }

            this.m_codec.start();
            // Fetched once after start; CodecEngineProc indexes this array with the indices that
            // dequeueInputBuffer returns.
            this.m_InputBuffers = this.m_codec.getInputBuffers();
            this.m_ptslist = new ArrayList<Long>();
            if(this.m_ptslist == null) {
               Log.e("AutoTest", "list null");
               result = errorCode;
            } else {
               result = 0;
            }
         } else {
            Log.e("AutoTest", "m_extractor null");
            result = errorCode;
         }

         return result;
      }

      // Each stop and release is guarded separately, so a codec IllegalStateException still lets the
      // codec, extractor and list be freed; a field is nulled only after its release succeeds.
      private void CodecEngineRelease() {
         if(this.m_codec != null) {
            try {
               this.m_codec.stop();
            } catch (IllegalStateException e) {
               e.printStackTrace();
            }

            try {
               this.m_codec.release();
               this.m_codec = null;
               Log.i("AutoTest", "codeengine release");
            } catch (IllegalStateException e) {
               e.printStackTrace();
            }
         }

         if(this.m_extractor != null) {
            try {
               this.m_extractor.release();
               this.m_extractor = null;
               Log.i("AutoTest", "demux release");
            } catch (IllegalStateException e) {
               e.printStackTrace();
            }
         }

         if(this.m_ptslist != null) {
            this.m_ptslist.clear();
            this.m_ptslist = null;
            Log.i("AutoTest", "list release");
         }

      }

      // Each pass offers at most one sample to the input side and takes at most one result from
      // the output side, both with zero timeout, so nothing blocks. Only each output frame's PTS
      // is kept, in m_ptslist. The loop ends on the output end-of-stream flag, an interrupt or the
      // quit flag, and 0 is returned in each case.
      private int CodecEngineProc() {
         MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
         boolean shouldSleep = false;
         boolean inputDone = false;

         while(!Thread.interrupted() && !this.m_bIsQuit) {
            int bufferIndex;
            if(!inputDone) {
               bufferIndex = this.m_codec.dequeueInputBuffer(0L);
               if(bufferIndex >= 0) {
                  ByteBuffer buffer = this.m_InputBuffers[bufferIndex];
                  int sampleSize = this.m_extractor.readSampleData(buffer, 0);
                  // A negative size means no samples remain: one empty buffer flagged
                  // END_OF_STREAM is queued and input stops, while the output side keeps draining.
                  if(sampleSize < 0) {
                     Log.d("AutoTest", "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                     this.m_codec.queueInputBuffer(bufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                     inputDone = true;
                  } else {
                     long sampleTime = this.m_extractor.getSampleTime();
                     Log.d("AutoTest", "extractor readSampleData sampleSize " + sampleSize + " sampTime " + sampleTime);
                     this.m_codec.queueInputBuffer(bufferIndex, 0, sampleSize, sampleTime, 0);
                     this.m_extractor.advance();
                  }
               }
            }

            bufferIndex = this.m_codec.dequeueOutputBuffer(info, 0L);
            switch(bufferIndex) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
               Log.i("AutoTest", "Time ----------- dequeueOutputBuffer timed outm, try again later! " + System.currentTimeMillis());
               shouldSleep = true;
               break;
            // Output buffer contents are never read, only their PTS, so the changed buffer array
            // needs no refetch.
            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
               Log.d("AutoTest", "Time INFO_OUTPUT_BUFFERS_CHANGED " + System.currentTimeMillis());
               shouldSleep = true;
               break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
               Log.i("AutoTest", "Time ------------ New format " + this.m_codec.getOutputFormat() + " time " + System.currentTimeMillis());
               shouldSleep = false;
               break;
            // Any non-negative index is a decoded frame; it is released without rendering after
            // its PTS is recorded.
            default:
               shouldSleep = false;
               Log.d("AutoTest", "frame out pts " + info.presentationTimeUs);
               this.m_ptslist.add(info.presentationTimeUs);
               this.m_codec.releaseOutputBuffer(bufferIndex, false);
            }

            // The buffer carrying END_OF_STREAM has a normal index and so went through the default
            // case, which means its PTS is already in the list when the loop exits here.
            if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
               Log.d("AutoTest", "OutputBuffer BUFFER_FLAG_END_OF_STREAM, decode finished!!!!!");
               break;
            }

            this.autoTest.idleproc(shouldSleep, 1L);
         }

         int errorCode = 0;
         Log.i("AutoTest", "thread end i_err " + errorCode);
         return errorCode;
      }

      // Requires at least MIN_DECODE_FRAME (10) frames, then counts zero PTS among the first
      // MIN_PTS_TEST_FRAME (8), and more than 3 zeros means unsupported. For example, first PTS
      // values 0,0,0,33,66,... give 3 zeros and pass, while 0,0,0,0,33,... give 4 and fail. Since
      // 10 > 8, the indexed reads stay inside the list.
      private boolean omxtestresult() {
         int frameCount = this.m_ptslist.size();
         if(frameCount < CodecEngineAutoTest.MIN_DECODE_FRAME) {
            Log.i("AutoTest", "decode cnt too small " + frameCount);
            return false;
         } else {
            Log.i("AutoTest", "decode total cnt " + frameCount);
            int zeroPtsCount = 0;

            for(int index = 0; index < CodecEngineAutoTest.MIN_PTS_TEST_FRAME; ++index) {
               long pts = this.m_ptslist.get(index);
               if(pts == 0L) {
                  ++zeroPtsCount;
                  Log.i("AutoTest", "decode pts curPts " + pts + " nI " + index);
               }
            }

            if(zeroPtsCount > 3) {
               Log.i("AutoTest", "(nPts==0)  > 3 no support");
               return false;
            } else {
               Log.i("AutoTest", "decode success");
               return true;
            }
         }
      }

      @Override
      public void run() {
         boolean supported = false;
         int result;
         try {
            long startTime = System.currentTimeMillis();
            result = this.CreateCodecEngine();
            Log.i("AutoTest", "create time diff " + (System.currentTimeMillis() - startTime));
            if(result != 0) {
               Log.e("AutoTest", "CreateCodecEngine fail");
            } else {
               result = this.CodecEngineProc();
               Log.i("AutoTest", "proc time diff " + (System.currentTimeMillis() - startTime));
               if(result != 0) {
                  Log.e("AutoTest", "CodecEngineProc fail");
               } else {
                  supported = this.omxtestresult();
               }
            }
         } catch (IllegalStateException e) {
            e.printStackTrace();
            result = -1;
         }

         // Also runs after a failed CreateCodecEngine or a caught IllegalStateException, freeing
         // whichever of codec, extractor and list was created.
         this.CodecEngineRelease();
         if(result != 0) {
            this.m_listener.posterr();
         } else {
            this.m_listener.postresult(supported);
         }
      }
   }
}
