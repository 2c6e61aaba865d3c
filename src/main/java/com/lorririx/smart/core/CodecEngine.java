/*
 * Decodes the first video track of a file or URL with Android's MediaCodec on a background thread.
 * CodecEngineOpen frees any earlier session, builds an extractor and a decoder, then starts a
 * MediaCodecThread that feeds extractor samples in and drains decoded buffers out. Each decoded
 * buffer is either rendered to the stored surface or released unrendered in soft-surface mode. The
 * thread and the engine share the codec, the extractor, the buffer arrays and two stop flags.
 * SetCodecType and setSurface only take effect if called before CodecEngineOpen, since the surface
 * choice is made when the codec is configured.
 */
package com.lorririx.smart.core;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Java MediaCodec decoder of the soft player's system-decoder mode. The native engine registers it
 * with CodecEngineRegListener, then opens and releases it; frames are decoded on
 * MediaCodecThread and rendered to the surface from setSurface.
 */
@SuppressLint({"NewApi"})
public class CodecEngine {
    private static final String TAG = "CodecEngine";
    /** Decoder type whose frames go back to the engine's soft surface instead of setSurface's. */
    private static final int CODEC_TYPE_SOFT_SURFACE = 3;

    /** Asks the decode thread to stop. */
    boolean m_IsThreadStop;
    /** Set by the decode thread when it has ended. */
    boolean m_ThreadStop = true;
    MediaCodec m_codec;
    MediaExtractor extractor;
    // Fetched after the codec starts and indexed by the buffer indexes the codec hands out; the
    // output array is fetched again when the codec reports that its output buffers changed.
    ByteBuffer[] m_InputBuffers;
    ByteBuffer[] m_OutputBuffers;
    /** Debug dump of the compressed input to m_outputStream. */
    boolean m_bIsWriteFile;
    OutputStream m_outputStream;
    // Compared with CODEC_TYPE_SOFT_SURFACE; any other value renders to m_surface when one is set.
    private int m_codecType;
    private Surface m_surface;
    private MediaCodecThread m_thread;

    /** Registers this decoder with the native engine; 0 on success. */
    public native int CodecEngineRegListener();

    public void SetCodecType(int codecType) {
        m_codecType = codecType;
    }

    /** Used by the next CodecEngineOpen. */
    public void setSurface(Surface surface) {
        m_surface = surface;
    }

    // For example, type 1 with a surface set gives false and frames are drawn to that surface;
    // type 3, or any type with no surface, gives true.
    boolean IsSoftSurface() {
        return m_codecType == CODEC_TYPE_SOFT_SURFACE || m_surface == null;
    }

    /**
     * Opens url's first video track and starts decoding it; 0 on success, -1 otherwise.
     */
    public int CodecEngineOpen(String url) {
        // Frees any earlier thread, codec and extractor, so calling open twice does not leave the
        // first decoder running.
        CodecEngineRelease();
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(url);
            // Only the first track whose MIME type starts with "video/" is selected; audio and
            // other tracks are skipped, and the loop stops once that codec is configured.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    m_codec = MediaCodec.createDecoderByType(mime);
                    m_codec.configure(format, IsSoftSurface() ? null : m_surface, null, 0);
                    break;
                }
            }
            // m_codec is null here only when no video track was found, since the release above
            // cleared it.
            if (m_codec == null) {
                Log.e(TAG, "no video track: " + url);
                CodecEngineRelease();
                return -1;
            }
            m_codec.start();
            m_InputBuffers = m_codec.getInputBuffers();
            m_OutputBuffers = m_codec.getOutputBuffers();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open failed: " + url, e);
            CodecEngineRelease();
            return -1;
        }
        // Both flags are reset before the thread starts, so its loop runs and the engine reads as
        // running until the thread sets m_ThreadStop again.
        m_IsThreadStop = false;
        m_ThreadStop = false;
        m_thread = new MediaCodecThread(this);
        m_thread.start();
        return 0;
    }

    /**
     * Stops the decode thread and frees the codec and the extractor.
     */
    public void CodecEngineRelease() {
        if (m_thread != null) {
            // The flag and the interrupt together end the loop, including a pass that is in its 10
            // ms sleep; the join makes the codec get freed only after the thread has returned.
            m_IsThreadStop = true;
            m_thread.interrupt();
            try {
                m_thread.join();
            } catch (InterruptedException e) {
                Log.w(TAG, "join interrupted");
            }
            m_thread = null;
        }
        if (m_codec != null) {
            // stop can throw IllegalStateException when the codec is in the wrong state; it is
            // logged so that release still runs.
            try {
                m_codec.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "codec stop: " + e.getMessage());
            }
            m_codec.release();
            m_codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        m_InputBuffers = null;
        m_OutputBuffers = null;
    }

    public static class MediaCodecThread extends Thread {
        final CodecEngine engine;
        /**
         * Stays false until the first decoded frame; until then the loop never sleeps, so start-up
         * is polled without pauses.
         */
        boolean m_isStartRender;
        /**
         * Makes the time of the first queued input sample get logged once.
         */
        boolean m_isFirst;
        /**
         * Decides whether the current pass ends with a 10 ms sleep; set when no buffer was ready.
         */
        boolean m_isSleep;

        public MediaCodecThread(CodecEngine engine) {
            super();
            this.m_isStartRender = false;
            this.m_isFirst = true;
            this.m_isSleep = false;
            this.engine = engine;
        }

        @Override
        public void run() {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;

            while(!Thread.interrupted() && !this.engine.m_IsThreadStop) {
                this.m_isSleep = false;
                int bufferIndex;
                if(!inputDone) {
                    // MediaCodec timeouts are in microseconds, so this waits at most 10 µs for a
                    // free input buffer.
                    bufferIndex = this.engine.m_codec.dequeueInputBuffer(10L);
                    if(bufferIndex >= 0) {
                        ByteBuffer buffer = this.engine.m_InputBuffers[bufferIndex];
                        // A negative size means the extractor has no more samples for the selected
                        // track.
                        int sampleSize = this.engine.extractor.readSampleData(buffer, 0);
                        Log.d("CodecEngine", "extractor readSampleData sampleSize " + sampleSize + " buffer capabilitey " + buffer.capacity());
                        if(sampleSize < 0) {
                            Log.d("CodecEngine", "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                            // After this empty buffer no more input is dequeued, but output draining
                            // continues.
                            this.engine.m_codec.queueInputBuffer(bufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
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
                                    throw new RuntimeException(e);
                                }
                            }

                            // The sample's presentation time in microseconds goes in with the
                            // data; advance then moves the extractor to the next sample.
                            this.engine.m_codec.queueInputBuffer(bufferIndex, 0, sampleSize, this.engine.extractor.getSampleTime(), 0);
                            this.engine.extractor.advance();
                            this.m_isSleep = false;
                        }
                    } else {
                        // No input buffer free yet, so the pass may sleep unless output turns up.
                        this.m_isSleep = true;
                    }
                }

                // Output is drained on every pass, also after input has ended, until a buffer
                // carries the end-of-stream flag.
                bufferIndex = this.engine.m_codec.dequeueOutputBuffer(info, 10L);
                // Any value but the INFO_ codes is a valid output buffer index.
                switch(bufferIndex) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    Log.i("CodecEngine", "Time ----------- dequeueOutputBuffer timed outm, try again later! " + System.currentTimeMillis());
                    this.m_isSleep = true;
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Log.d("CodecEngine", "Time INFO_OUTPUT_BUFFERS_CHANGED " + System.currentTimeMillis());
                    this.engine.m_OutputBuffers = this.engine.m_codec.getOutputBuffers();
                    this.m_isSleep = true;
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Log.i("CodecEngine", "Time ------------ New format " + this.engine.m_codec.getOutputFormat() + " time " + System.currentTimeMillis());
                    this.m_isSleep = false;
                    break;
                default:
                    this.m_isSleep = false;
                    // A non-negative index is a decoded frame; from this point on the loop is
                    // allowed to sleep.
                    Log.d("CodecEngine", "frame out capabilitey " + this.engine.m_OutputBuffers[bufferIndex].capacity() + " frame size " + info.size + " offset " + info.offset + " pts " + info.presentationTimeUs);
                    this.m_isStartRender = true;
                    if(this.engine.IsSoftSurface()) {
                        // In soft-surface mode the codec has no surface, so the buffer is returned
                        // without rendering.
                        this.engine.m_codec.releaseOutputBuffer(bufferIndex, false);
                        Log.i("CodecEngine", "soft release buffer false");
                    } else {
                        // Passing true renders the frame to the surface the codec was configured
                        // with.
                        this.engine.m_codec.releaseOutputBuffer(bufferIndex, true);
                        Log.i("CodecEngine", "sys release buffer true");
                    }
                }

                if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d("CodecEngine", "OutputBuffer BUFFER_FLAG_END_OF_STREAM, decode finished!!!!!");
                    break;
                }

                // Cancels the sleep before the first frame so the start of decoding is not slowed.
                if(!this.m_isStartRender) {
                    this.m_isSleep = false;
                }

                if(this.m_isSleep) {
                    try {
                        // An interrupt from CodecEngineRelease lands here and ends the loop.
                        sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }

            // Reached whenever the loop exits through its condition or a break, so the engine can
            // see that decoding has ended.
            this.engine.m_ThreadStop = true;
        }
    }
}
