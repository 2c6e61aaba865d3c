/*
 * Exercises BHDServer on a JVM where its native library is absent, and CodecEngineAutoTest's
 * decoding run against Robolectric's shadow MediaExtractor and MediaCodec, whose tracks and
 * decoder each test registers first.
 */
package com.lorririx.smart.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** The native side where its libraries are missing, and the hardware-decoder check. */
@RunWith(RobolectricTestRunner.class)
public class NativeCoreTest {
    @Test
    public void localServerWithoutItsLibraryDoesNotStart() {
        IBHDServer server = BHDServer.getInstance(RuntimeEnvironment.getApplication());
        // Without the library the server reports it did not start, and play paths come back
        // unchanged.
        assertFalse(server.startBHDServer());
        assertEquals("/sdcard/clip.mp4", server.getBHDServerPlayPath("/sdcard/clip.mp4"));
    }

    @Test
    public void audioOnlySourceFailsAtOnceAndTheNextRunStartsAfresh() {
        // One source with only an audio track and one with a 32 KiB video track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/sdcard/song.m4a"),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[4096]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/sdcard/clip.mp4"),
                MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[32 * 1024]);
        // The video decoder copies each input buffer to its output, using 1024-byte buffers.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
        CodecEngineAutoTest autoTest = new CodecEngineAutoTest();

        // No video track makes the run return false and set the error flag.
        assertFalse(autoTest.OmxAutoTest("/sdcard/song.m4a", 5000));
        assertTrue("no video track is reported as an error", autoTest.m_bIsErr);

        // The same instance is reused: the flags from the failed run must not carry over, and this
        // run ends complete.
        autoTest.OmxAutoTest("/sdcard/clip.mp4", 5000);
        assertFalse(autoTest.m_bIsErr);
        assertTrue("the video is decoded to the end", autoTest.m_bIsComplete);
    }
}
