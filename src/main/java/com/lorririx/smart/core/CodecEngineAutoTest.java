package com.lorririx.smart.core;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

@SuppressLint({"NewApi"})
public class CodecEngineAutoTest {

   private static final String TAG = "AutoTest";
   static int MIN_DECODE_FRAME = 10;
   static int MIN_PTS_TEST_FRAME;
   volatile boolean m_bIsErr;
   volatile boolean m_result;
   volatile boolean m_bIsComplete;
   CodecEngineAutoTest$CodecTestThread m_thread;
   CodecEngineAutoTest$listenerinterface m_listener;

   public CodecEngineAutoTest() {
      this.m_bIsErr = false;
      this.m_result = false;
      this.m_bIsComplete = false;
      this.m_thread = null;
      this.m_listener = new CodecEngineAutoTest$1(this);
      this.reset_val();
   }

   static {
      // With MIN_DECODE_FRAME at 10 this is 8, the number of leading frames checked for zero pts.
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

   // An interrupt during the sleep is swallowed and the call returns early.
   public void idleproc(boolean shouldSleep, long millis) {
      if(shouldSleep) {
         try {
            Thread.sleep(millis);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

   }

   // The quit flag is set before interrupting because idleproc swallows InterruptedException; join
   // waits for codec release to finish.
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

   // Blocks until the result, an error or timeoutMillis; API levels below 16 give false. The test
   // thread is always stopped and joined before returning, so the call can outlast the timeout
   // while the codec is released.
   public boolean OmxAutoTest(String url, long timeoutMillis) {
      long startTime = System.currentTimeMillis();
      boolean isSupported = false;
      this.reset_val();
      if(!"".equals(url) && Build.VERSION.SDK_INT >= 16) {
         this.m_thread = new CodecEngineAutoTest$CodecTestThread(this, url, this.m_listener);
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

            // Polls the flags every 1 ms.
            this.idleproc(true, 1L);
         }
      }

      this.terminalThread();
      Log.i("AutoTest", "autotest total time diffTime " + (System.currentTimeMillis() - startTime) + " input timeoutmils " + timeoutMillis);
      return isSupported;
   }
}
