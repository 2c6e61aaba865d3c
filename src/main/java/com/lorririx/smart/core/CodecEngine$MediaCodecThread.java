package com.lorririx.smart.core;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class CodecEngine$MediaCodecThread extends Thread {
   final CodecEngine engine;
   boolean m_isStartRender;
   boolean m_isFirst;
   boolean m_isSleep;

   public CodecEngine$MediaCodecThread(CodecEngine engine) {
      super();
      this.m_isStartRender = false;
      this.m_isFirst = true;
      this.m_isSleep = false;
      this.engine = engine;
   }

   @Override
   public void run() {
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      System.currentTimeMillis();
      boolean inputDone = false;

      while(!Thread.interrupted() && !this.engine.m_IsThreadStop) {
         this.m_isSleep = false;
         int bufferIndex;
         if(!inputDone) {
            // MediaCodec timeouts are in microseconds, so this waits at most 10 µs.
            bufferIndex = this.engine.m_codec.dequeueInputBuffer(10L);
            if(bufferIndex >= 0) {
               ByteBuffer buffer = this.engine.m_InputBuffers[bufferIndex];
               int sampleSize = this.engine.extractor.readSampleData(buffer, 0);
               Log.d("CodecEngine", "extractor readSampleData sampleSize " + sampleSize + " buffer capabilitey " + buffer.capacity());
               if(sampleSize < 0) {
                  Log.d("CodecEngine", "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                  // Flag 4 is BUFFER_FLAG_END_OF_STREAM; after this empty buffer no more input is
                  // dequeued, but output draining continues.
                  this.engine.m_codec.queueInputBuffer(bufferIndex, 0, 0, 0L, 4);
                  inputDone = true;
               } else {
                  if(this.m_isFirst) {
                     Log.i("CodecEngine", "time first input code: " + System.currentTimeMillis());
                     this.m_isFirst = false;
                  }

                  if(this.engine.m_bIsWriteFile && this.engine.m_outputStream != null) {
                     byte[] data = new byte[sampleSize];
                     buffer.get(data);

                     try {
                        this.engine.m_outputStream.write(data);
                     } catch (IOException e) {
                        Log.w("CodecEngine", "failed writing debug data to file");
                        // A failed debug write ends the decode thread through this exception.
                        throw new RuntimeException(e);
                     }
                  }

                  this.engine.m_codec.queueInputBuffer(bufferIndex, 0, sampleSize, this.engine.extractor.getSampleTime(), 0);
                  this.engine.extractor.advance();
                  this.m_isSleep = false;
               }
            } else {
               this.m_isSleep = true;
            }
         }

         bufferIndex = this.engine.m_codec.dequeueOutputBuffer(info, 10L);
         // -1 is INFO_TRY_AGAIN_LATER, -3 INFO_OUTPUT_BUFFERS_CHANGED and -2
         // INFO_OUTPUT_FORMAT_CHANGED; any other value is a valid output buffer index.
         switch(bufferIndex) {
         case -1:
            Log.i("CodecEngine", "Time ----------- dequeueOutputBuffer timed outm, try again later! " + System.currentTimeMillis());
            this.m_isSleep = true;
            break;
         case -3:
            Log.d("CodecEngine", "Time INFO_OUTPUT_BUFFERS_CHANGED " + System.currentTimeMillis());
            // The cached array must be refreshed here, or later indexes into m_OutputBuffers point
            // at stale buffers.
            this.engine.m_OutputBuffers = this.engine.m_codec.getOutputBuffers();
            this.m_isSleep = true;
            break;
         case -2:
            Log.i("CodecEngine", "Time ------------ New format " + this.engine.m_codec.getOutputFormat() + " time " + System.currentTimeMillis());
            this.m_isSleep = false;
            break;
         default:
            this.m_isSleep = false;
            Log.d("CodecEngine", "frame out capabilitey " + this.engine.m_OutputBuffers[bufferIndex].capacity() + " frame size " + info.size + " offset " + info.offset + " pts " + info.presentationTimeUs);
            this.m_isStartRender = true;
            // A soft surface drops the frame unrendered; otherwise it is rendered to the codec's
            // surface.
            if(this.engine.IsSoftSurface()) {
               this.engine.m_codec.releaseOutputBuffer(bufferIndex, false);
               Log.i("CodecEngine", "soft release buffer false");
            } else {
               this.engine.m_codec.releaseOutputBuffer(bufferIndex, true);
               Log.i("CodecEngine", "sys release buffer true");
            }
         }

         if((info.flags & 4) != 0) {
            Log.d("CodecEngine", "OutputBuffer BUFFER_FLAG_END_OF_STREAM, decode finished!!!!!");
            break;
         }

         // Until the first frame is output, the loop never sleeps.
         if(!this.m_isStartRender) {
            this.m_isSleep = false;
         }

         // The output result overrides the input step's value, so the 10 ms sleep depends mainly
         // on whether a frame came out; an interrupt while sleeping ends the loop.
         if(this.m_isSleep) {
            try {
               sleep(10L);
            } catch (InterruptedException e) {
               e.printStackTrace();
               break;
            }
         }
      }

      // Set on every normal exit so the engine can see the decode loop has ended.
      this.engine.m_ThreadStop = true;
   }
}
