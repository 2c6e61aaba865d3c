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
 * CodecEngine$MediaCodecThread (a top-level class: a nested MediaCodecThread would have the same
 * binary name) and rendered to the surface from setSurface.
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
    ByteBuffer[] m_InputBuffers;
    ByteBuffer[] m_OutputBuffers;
    /** Debug dump of the compressed input to m_outputStream. */
    boolean m_bIsWriteFile;
    OutputStream m_outputStream;
    private int m_codecType;
    private Surface m_surface;
    private CodecEngine$MediaCodecThread m_thread;

    /** Registers this decoder with the native engine; 0 on success. */
    public native int CodecEngineRegListener();

    public void SetCodecType(int codecType) {
        m_codecType = codecType;
    }

    /** Used by the next CodecEngineOpen. */
    public void setSurface(Surface surface) {
        m_surface = surface;
    }

    boolean IsSoftSurface() {
        return m_codecType == CODEC_TYPE_SOFT_SURFACE || m_surface == null;
    }

    /**
     * Opens url's first video track and starts decoding it; 0 on success, -1 otherwise.
     */
    public int CodecEngineOpen(String url) {
        CodecEngineRelease();
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(url);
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
        m_IsThreadStop = false;
        m_ThreadStop = false;
        m_thread = new CodecEngine$MediaCodecThread(this);
        m_thread.start();
        return 0;
    }

    /**
     * Stops the decode thread and frees the codec and the extractor.
     */
    public void CodecEngineRelease() {
        if (m_thread != null) {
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
}
