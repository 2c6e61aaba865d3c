/*
 * Wraps a native media player as a process-wide singleton. getInstance loads the player's shared
 * libraries once from the path in PlaySettings. playerInit then sends native init a JSON string
 * built from device build properties, pending left-eye and 3D modes, and extra settings.
 * regListener registers a native listener and, for some decoder types, a CodecEngine bound to a
 * Surface. Static fields keep subtitle, 3D and left-eye state across calls and instances, so
 * callers set those before init and reset them between sessions.
 */
package com.lorririx.smart.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.lorririx.smart.common.utils.Logger;
import com.lorririx.smart.play.baseplayer.SoftPlayer;
import com.lorririx.smart.play.config.PlaySettings;
import com.lorririx.smart.play.utils.PlayerPathUtil;
import com.lorririx.smart.play.soft.PlayerInterface;
import com.lorririx.smart.utils.MediaAudioInfo;
import com.lorririx.smart.utils.MediaVideoInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerCore {
	/** video **/
	public static final int STREAM_VIDEO = 1;
	/** audio **/
	public static final int STREAM_AUDIO = 2;
	/** subtitle **/
	public static final int STREAM_SUBTITLE = 3;
	private static final String TAG = "PlayerCore";
	public static final int SOFTPLAYER_DECODERTYPE_SOFT = 0;
	public static final int SOFTPLAYER_DECODERTYPE_SYS = 1;
	public static final int SOFTPLAYER_DECODERTYPE_UNKOWN = -1;
	/**
	 * Built by getInstance on its first call with the Context given then; later Contexts are
	 * ignored.
	 */
	public static PlayerCore instance = null;
	public boolean mbHasVideo;
	public boolean mbHasAudio;
	private boolean mbSurfaceNeedCreate;
	private Surface mDisplaySurface;
	private String libPath;
	/**
	 * Static, so once loading succeeds, every later getInstance skips System.load for the rest of
	 * the process.
	 */
	private static boolean loadPlayLibrarySuccess = false;
	private MediaVideoInfo mCoreVideoInfo;
	private Context context;
	/**
	 * The default SYS type, like type 3, makes regListener create a CodecEngine; setDecoderType
	 * must run before regListener to change that choice.
	 */
	private int mDecoderType = SOFTPLAYER_DECODERTYPE_SYS;
	private CodecEngine mCodecEngine = null;
	private boolean isPlayAd;
	/**
	 * The "Using" fields hold the mode last sent to native init and the "New" fields the mode to
	 * send next; getContextInitParams copies New into Using after building its string.
	 */
	private static int mUsingLeftEyeMode = 0;
	private static int mNewLeftEyeMode = 0;
	private static int mUsing3DStatus = 0;
	private static int mNew3DStatus = 0;
	private static int mX3DDisplayMode = 0;
	private static int mX3DLayoutMode = 0;
	private static int subTitleType;
	private static int subTitleIndex;
	private static String subTitleFilePath;
	/**
	 * Positions in first-seen order, so a position's list index is its stable number; stays null
	 * until the first getSubTitlePlugList call.
	 */
	private static List<Integer> subTitlePlugList;
	/**
	 * Hundredths of an inch, as set by setPhysicalScreenSize.
	 */
	private int mPhysicalScreenSize;
	/**
	 * Cached device description, built once by getBuildParams and reused by every later init.
	 */
	private static String buildParams;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	/**
	 * Keyed by "streamPos:streamNum", for example "2:5".
	 */
	private static Map<String, Boolean> conSubTitleMap;

	/**
	 * libPath is read once here, while getContextInitParams reads the lib path from PlaySettings
	 * again on each call.
	 */
	private PlayerCore(Context c) {
		PlaySettings playerSettings = PlaySettings.getInstance(c);
		this.context = c;
		libPath = playerSettings.getLibPath();
	}

	public static PlayerCore getInstance(Context c) {
		if (instance == null) {
			instance = new PlayerCore(c);
		}
		// Runs on every call; once loading has succeeded it returns at once, so a failed load is
		// retried on the next getInstance.
		instance.loadPlayLibrary();
		return instance;
	}

	/**
	 * switches left eye mode 2 to mode 4 when mode 2 is already in use
	 */
	private void convertLeftEyeMode() {
		// Example: new 2 with using 2 gives new 4, while new 2 with using 0 stays 2.
		if ((mNewLeftEyeMode == 2) && (mUsingLeftEyeMode == 2)) {
			mNewLeftEyeMode = 4;
		}
	}

	public static void setLeftEyeMode(int mode, int realModel) {
		mNewLeftEyeMode = mode;
		mUsingLeftEyeMode = realModel;
	}

	public static void resetLeftEyeMode() {
		setLeftEyeMode(0, 0);
	}

	public static int getLeftEyeMode() {
		return mNewLeftEyeMode;
	}

	/**
	 * Returns 0 on success, otherwise the first nonzero code from native listener registration or
	 * CodecEngine registration. The codec type and surface are set on the engine only after its
	 * own registration returns 0.
	 */
	public int regListener(PlayerInterface ii, Surface surface) {
		int ret = RegPlayerListener(ii);
		if (ret != 0) {
			Log.e(TAG, "RegPlayerListener fail");
		} else {
			if (isUseCodecEngine(mDecoderType)) {
				mCodecEngine = new CodecEngine();
				if (mCodecEngine == null) {
					Log.e(TAG, "m_codecEngine new fail");
					ret = -1;
				} else {
					ret = mCodecEngine.CodecEngineRegListener();
					if (ret != 0) {
						Log.e(TAG, "CodecEngineRegListener fail");
					} else {
						mCodecEngine.SetCodecType(mDecoderType);
						mCodecEngine.setSurface(surface);
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Does nothing when regListener created no engine, for example with the soft decoder type.
	 */
	public void SetCodecSurface(Surface surface) {
		if (mCodecEngine != null)
			mCodecEngine.setSurface(surface);
	}

	private boolean isUseCodecEngine(int decoderType) {
		if (decoderType == 3 || decoderType == SOFTPLAYER_DECODERTYPE_SYS)
			return true;
		return false;
	}

	/**
	 * Returns the position's index, adding it at the end when unseen. Example: positions 7, 3, 7
	 * give 0, 1, 0.
	 */
	public static int getSubTitlePlugList(int postion) {
		if (subTitlePlugList == null) {
			subTitlePlugList = new ArrayList<Integer>();
			subTitlePlugList.add(postion);
			return 0;
		}
		if (subTitlePlugList.contains(postion))
			return subTitlePlugList.indexOf(postion);
		subTitlePlugList.add(postion);
		return subTitlePlugList.size()-1;
	}
	
	public static void resetSubTitlePlugList() {
		if (subTitlePlugList != null) {
			// After the reset, the next getSubTitlePlugList starts again at index 0.
			subTitlePlugList = null;
		}
		
	}
	
	public static boolean isContainSubTitlePlugPostion(int postion) {
		if (subTitlePlugList == null)
			return false;
		return subTitlePlugList.contains(postion);
	}
	
	public static boolean hasSubTitle(int streamPos, int streamNum) {
		if (conSubTitleMap == null)
			return false;
		// Returns false for keys never set, as well as for keys stored as false.
		if (conSubTitleMap.containsKey(streamPos + ":" + streamNum))
			return conSubTitleMap.get(streamPos + ":" + streamNum);
		return false;
	}
	
	public static void setSubTitle(int streamPos, int streamNum, boolean hasSubTitle) {
		if (conSubTitleMap == null)
			conSubTitleMap = new HashMap<String, Boolean>();
		conSubTitleMap.put(streamPos + ":" + streamNum, hasSubTitle);
	}
	
	public static void clearSubTitle() {
		if (conSubTitleMap != null && !conSubTitleMap.isEmpty())
			conSubTitleMap.clear();
	}
	
	public static int getSubTitleType() {
		return subTitleType;
	}

	public static void setSubTitleType(int subTitleType) {
		PlayerCore.subTitleType = subTitleType;
	}
	
	public static int getSubTitleIndex() {
		Logger.debug("zzz","PlayCore----getSubTitleIndex:"+subTitleIndex);
		return subTitleIndex;
	}
	
	public static void setSubTitleIndex(int subTitleIndex) {
		PlayerCore.subTitleIndex = subTitleIndex;
	}
	
   public static String getSubTitleFilePath() {
		return subTitleFilePath;
	}
	
	public static void setSubTitleFilePath(String subTitleFilePath) {
		PlayerCore.subTitleFilePath = subTitleFilePath;
	}

	/** For 3D Module */
	public static void set3DStatus(int newSatus, int usingStatus) {
		mNew3DStatus = newSatus;
		mUsing3DStatus = usingStatus;
	}

	public static void reset3DStatus() {
		set3DStatus(0, 0);
		// The layout mode is not reset here.
		mX3DDisplayMode = 0;
	}

	public static int get3DStatus() {
		return mNew3DStatus;
	}

	public static void set3DDisplayMode(int mode) {
		mX3DDisplayMode = mode;
	}

	public static int get3DDisplayMode() {
		return mX3DDisplayMode;
	}

	public static void set3DLayoutMode(int mode) {
		mX3DLayoutMode = mode;
	}

	public static int get3DLayoutMode() {
		return mX3DLayoutMode;
	}

	/**
	 * @return true if the native player libraries have been loaded
	 */
	public boolean loadLibrarySuccess() {
		return loadPlayLibrarySuccess;
	}

	public void setPhysicalScreenSize(double inch) {
		// Example: 5.5 inches gives 550; the cast truncates, so 4.999 gives 499.
		this.mPhysicalScreenSize = (int) (100 * inch);
	}

	public void setDecoderType(int decoderType) {
		mDecoderType = decoderType;
	}

	public void setPlayAd(boolean ispaly) {
		this.isPlayAd = ispaly;
	}

	/* load the native player libraries from libPath */
	private boolean loadPlayLibrary() {
		boolean load = true;
		if (loadLibrarySuccess()) {
			Logger.info(TAG, "loadPlayLibrary hasbeen loadPlayLibrarySuccess");
			return load;
		}
		if (TextUtils.isEmpty(libPath)) {
			Logger.error(TAG, "loadPlayLibrary path is null");
			load = false;
		} else {
			Logger.debug(TAG, "loadPlayLibrary  libPath = " + libPath);
			try {
				System.load(libPath + "libbfcore.so");
				System.load(libPath + "libstxsub.so");
				System.load(libPath + "libp2p.so");
				System.load(libPath + "libdownloader.so");
				System.load(libPath + "libffwraper.so");
				System.load(libPath + "libstxexp.so");
				loadPlayLibrarySuccess = true;
				Logger.info(TAG, "loadPlayLibrary loadPlayLibrarySuccess");
			} catch (UnsatisfiedLinkError ule) {
				Log.w(TAG, "loadPlayLibrary UnsatisfiedLinkError");
				loadPlayLibrarySuccess = false;
				ule.printStackTrace();
			}
			load = loadPlayLibrarySuccess;
		}
		return load;
	}

	@SuppressLint("NewApi")
	private String getBuildParams() {
		if (!TextUtils.isEmpty(buildParams)) {
			return buildParams;
		}
		String baseband = "";
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Object inst = clazz.newInstance();
			Method getString = clazz.getMethod("get", new Class[]{String.class, String.class});
			baseband = (String) (getString.invoke(inst, new Object[]{"gsm.version.baseband", "no message"}));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		buildParams = "\"RELEASE\":\""
				+ Build.VERSION.RELEASE
				+ "\",\"SDKVER\":\""
				+ PlayerPathUtil.getSdkVersion()
				+ "\",\"SDKINT\":\""
				+ PlayerPathUtil.getSdkVersion()
				+ "\",\"BASEBAND\":\""
				+ baseband
				+ "\",\"BOARD\":\""
				+ Build.BOARD
				+ "\",\"BRAND\":\""
				+ Build.BRAND
				+ "\",\"CPU_ABI\":\""
				+ Build.CPU_ABI
				+ "\",\"DEVICE\":\""
				+ Build.DEVICE
				+ "\",\"DISPLAY\":\""
				+ Build.DISPLAY
				+ "\",\"FINGERPRINT\":\""
				+ Build.FINGERPRINT
				+ "\",\"HOST\":\""
				+ Build.HOST
				+ "\",\"ID\":\""
				+ Build.ID
				+ "\",\"MANUFACTURER\":\""
				+ Build.MANUFACTURER
				+ "\",\"MODEL\":\""
				+ Build.MODEL
				+ "\",\"PRODUCT\":\""
				+ Build.PRODUCT
				+ "\",\"TAGS\":\""
				+ Build.TAGS + "\",\"TYPE\":\"" + Build.TYPE + "\",\"USER\":\"" + Build.USER + "\"";
		// These fields exist only from API level 8; SERIAL is added only from level 9.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			buildParams += ",\"BOOTLOADER\":\""
					+ Build.BOOTLOADER
					+ "\",\"CPU_ABI2\":\""
					+ Build.CPU_ABI2
					+ "\",\"HARDWARE\":\""
					+ Build.HARDWARE
					+ "\",\"RADIO\":\"" + Build.RADIO + "\"";
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			buildParams += ",\"SERIAL\":\"" + Build.SERIAL + "\"";
		}

		return buildParams;
	}

	/**
	 * Reads the pending "New" values through the getters, not the values already in use.
	 */
	private String getLeftEyeAnd3DParams() {
		String param = "";
		param += "\"LEFTEYEMODE\":\"" + getLeftEyeMode() + "\"";
		param += ",\"X3DOPEN\":\"" + get3DStatus() + "\"";
		param += ",\"x3d display\":\"" + get3DDisplayMode() + "\"";
		param += ",\"X3DLAYOUT\":\"" + get3DLayoutMode() + "\"";

		return param;
	}

	/**
	 * Fixed OMX settings plus the test URL; the URL is inserted as given, without escaping.
	 */
	private String getAutotestOmxParams(String url) {
		String param = "";
		param += "\"OMXVWHALIGN\":\"1\"";
		param += ",\"OMXVCLIP\":\"2\"";
		param += ",\"OMXVCALIGN\":\"0\"";
		param += ",\"OMXVVERTECX\":\"0\"";
		param += ",\"OMXVVERTECY\":\"0\"";
		param += ",\"OMXVFMT\":\"0\"";
		param += ",\"OMXVREORDER\":\"1\"";
		param += ",\"OMXVRECALTIME\":\"1\"";
		param += ",\"OMXVREORDTIME\":\"0\"";
		param += ",\"OMXFFMEPGTS\":\"0\"";
		param += ",\"OMXAUTOURL\":\"" + url + "\"";

		return param;
	}

	/**
	 * Builds one JSON object: lib path, decoder type, screen size and build fields always appear.
	 * A non-empty autoTestUrl adds the OMX test block in place of the 3D block and the extra
	 * settings; otherwise 3D fields are added unless an ad is playing, and the extra settings
	 * string is appended raw, so it must itself be comma-joined pairs without braces.
	 */
	public String getContextInitParams(Context context, int decoderType, int physicalScreenSize,
			String autoTestUrl) {
		// Runs first so that re-sending left-eye mode 2 while 2 is in use goes out as 4.
		convertLeftEyeMode();
		PlaySettings ps = PlaySettings.getInstance(context);
		String param = "{";
		param += "\"LIBPATH\":\"" + ps.getLibPath() + "\"";
		param += ",\"VHWDECFLAG\":\"" + decoderType + "\"";
		param += ",\"SCREANSIZE\":\"" + physicalScreenSize + "\"";
		param += "," + getBuildParams();

		if (!TextUtils.isEmpty(autoTestUrl)) {
			param += "," + getAutotestOmxParams(autoTestUrl);
		} else {
			if (!isPlayAd)
				param += "," + getLeftEyeAnd3DParams();

			String extrra = ps.getExtraParams();
			if (!TextUtils.isEmpty(extrra))
				param += "," + extrra;
		}

		param += "}";

		// Records what was just sent, so the next convertLeftEyeMode compares against it.
		mUsingLeftEyeMode = mNewLeftEyeMode;
		mUsing3DStatus = mNew3DStatus;
		return param;
	}

	/**
	 * Returns true only when native init returns 0. Without the libraries, or on an exception
	 * while building or calling, it logs and gives false.
	 */
	public boolean playerInit() {
		if (!loadLibrarySuccess()) {
			Logger.error(TAG, "playerInit: native player libraries not loaded");
			return false;
		}
		try {
			// A null test URL takes the normal path, with the 3D and extra settings fields.
			String strInitParams = getContextInitParams(context, mDecoderType,
					mPhysicalScreenSize, null);

			Logger.debug("shz", "contextInit strInitParams = " + strInitParams);
			int ret = PlayerInit(strInitParams);
			if (ret != 0) {
				Logger.error(TAG, "ContextInit ret = " + ret);
			} else
				return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Takes the first native video info entry and asks native code which stream types exist. It
	 * stores the answers in mbHasVideo and mbHasAudio and returns true when either is present.
	 */
	public boolean GetMediaInfo() {
		boolean ret = false;
		MediaVideoInfo[] MediaVideoInfoArray = GetMediaVideoInfo();
		mCoreVideoInfo = MediaVideoInfoArray[0];
		if (mCoreVideoInfo == null) {
			Logger.error(TAG, "PlayerCore OpenURL2 Get mCoreVideoInfo Failed");
		}
		mbHasVideo = HasStream(STREAM_VIDEO);
		if (!mbHasVideo) {
			Logger.error(TAG, "PlayerCore OpenURL2 Has not Video");
		}
		mbHasAudio = HasStream(STREAM_AUDIO);
		if (!mbHasAudio) {
			Logger.error(TAG, "PlayerCore OpenURL2 Has not Audio");
		}
		ret = mbHasVideo || mbHasAudio;
		return ret;
	}

	public boolean Set3DMode(int nMode) {
		return true;
	}
	public boolean AttachSurface(SoftPlayer softPlayer, Surface surface,
			int width, int height) {
		boolean result = false;
		// Returns false without touching native code when either argument is null.
		if (softPlayer != null && surface != null) {
			synchronized (this) {
				Logger.verbose(TAG, "PlayerCore AttachSurface width "+width+", height "+height);
				// Pixel format 0 is always passed; synchronizing on the instance serializes
				// concurrent attaches.
				JNIAttachSurface(softPlayer, surface, 0, width, height);
				result = true;
			}
		}
		return result;
	}

	public void DetachSurface() {
		// Clears the stored surface size before the native detach.
		mSurfaceWidth = 0;
		mSurfaceHeight = 0;
		JNIDetachSurface();
		Logger.info(TAG, "PlayerCore AttachSurface pixelformat detach");
	}


	public MediaVideoInfo getCoreVideoInfo() {
		return mCoreVideoInfo;
	}

	public void setCoreVideoInfo(MediaVideoInfo coreVideoInfo) {
		this.mCoreVideoInfo = coreVideoInfo;
	}

	public boolean isHasVideo() {
		// Asks native code each time instead of reading mbHasVideo, which is only updated by
		// GetMediaInfo.
		return HasStream(STREAM_VIDEO);
	}

	/**
	 * Native methods bind to the libraries loaded by loadPlayLibrary; calling any of them before a
	 * successful load throws UnsatisfiedLinkError.
	 */
	private native  int PlayerInit(String param);

	public native  int OpenURL(String url, String jsonString);

	public native  int Prepare(String url, String jsonString);

	private native  void JNIAttachSurface(SoftPlayer containerView, Surface surface,
			int pixelFormat, int width, int height);

	public native  void JNIDetachSurface();

	public native  int Play();

	public native  boolean IsPlaying();

	public native  int Pause();

	public native  int Stop();

	public native  int SeekTo(int pos);

	public native  int GetCurrentPosition();

	public native  int GetDuration();

	public native  int GetVideoWidth();

	public native  int GetVideoHeight();

	public native  int GetPlayerStatus();

	public native  int GetThumbNail(String fileString);

	public native  int RegPlayerListener(PlayerInterface ii);

	public native  int PlayerDone();

	public native  int GetStreamCount(int nStreamType);

	public native  int GetAllStreamCount();

	public native  MediaVideoInfo[] GetMediaVideoInfo();

	public native  MediaAudioInfo[] GetMediaAudioInfo();

	public native  String GetMediaDetailInfo();

	public native  boolean HasStream(int nStreamType);

	public native  boolean Set3DStatus(int status);

	public native  boolean Set3DGlassesStatus(int status);

	public native  boolean Set3DDisplayMode(int status);

	public native  boolean Set3DLayoutMode(int status);

	public native  boolean SetLeftEyeMode(int status);

	public native  int SetRightEar(String fileName);

	public native  String OmxAutoTest(String url);

	public native  String GetSubInfo();

	public native  int SeekToSub(int pos);

	public native  String ReadSub(int streamPos, int time, int bufLen);

	public native  int SubContextInit(Object objArray);

	public native  int SubContextDone();

	public native  int ClosePlugSub();

	public native  int OpenPlugSub(String filePathString);

	public native  int DisableSub(int nDisable, int nSubID);

}
