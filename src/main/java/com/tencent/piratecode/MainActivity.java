/*
 * Bridges the Unity game layer to the Midas pay SDK, a reward-video ad SDK and crash-report tests
 * through static entry points that act on the single live activity instance. InitMidas stores the
 * account and session parameters in game_info and initializes the pay API. buyGame and the
 * goods-purchase path copy those parameters into each pay request, and MidasPayCallBack forwards
 * the result to the Unity object IapMediater as ok, cancel or fail. Goods purchases can first
 * fetch a token URL over HTTP on a background thread and then launch the payment on the main
 * thread. LoadAD, IsLoadAdOk and ShowAd gate the reward ad on runtime permissions, a loaded flag,
 * a not-yet-shown check and a one-second expiry margin, and the listener callbacks report load,
 * reward, close and error to the Unity object ADMgr.
 */
package com.tencent.piratecode;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.qq.e.comm.util.AdError;
import com.qq.e.tg.rewardAD.TangramRewardAD;
import com.qq.e.tg.rewardAD.TangramRewardADData;
import com.qq.e.tg.rewardAD.TangramRewardADListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.comm.APLog;
import com.tencent.msdk.adapter.MsdkActivity;
import com.tencent.msdk.tools.Logger;
import com.unity3d.player.UnityPlayer;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MsdkActivity implements IAPMidasPayCallBack, TangramRewardADListener {
	/**
	 * Account and session parameters filled by InitMidas and copied field by field into every
	 * request built by buyGame and buyGoodsServer; they stay empty until InitMidas runs.
	 */
	APMidasGameRequest game_info = new APMidasGameRequest();
	/**
	 * Token URL read by buyGoodsServer; it is set directly by buyGoods, or from the url_params
	 * field of the token server reply in getOrderToken.
	 */
	private String goodsTokenUrl = "";
	private String goodsToken = "";

	/**
	 * Set in onCreate and cleared in onDestroy; every static entry point dereferences it, so they
	 * can only be called while the activity is alive.
	 */
	private static MainActivity activity = null;

  private static final String TAG = MainActivity.class.getSimpleName();
  private EditText posId;

  private TangramRewardAD rewardVideoAD = null;

  /**
   * Set only by onADLoad and reset to false by LoadAD, so ShowAd and IsLoadAdOk refuse an ad until
   * the current load has succeeded.
   */
  private boolean IsLoadOk;
  private boolean IsCacheOk;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Logger.d("MainActivity MainActivity MainActivity called");
		super.onCreate(savedInstanceState);

		activity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}

	/**
	 * Crash-report test that triggers a native crash through the crash-report library.
	 */
	public static void nativeCrashTest() {
        Logger.d("called");
        CrashReport.testNativeCrash();
    }

    /**
     * Posts a task to the main looper that calls equals on a null string, so the uncaught
     * NullPointerException is raised on the main thread rather than on the caller's thread.
     */
    public static void nullPointerExceptionTest() {
		Logger.d("called");
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				String str = null;
				str.equals("");
			}
		});
	}

	/**
	 * Tells the Unity side that the pay flow needs a login, using the same IosPayMessage channel
	 * as pay results.
	 */
	@Override
	public void MidasPayNeedLogin() 
    { 
    	APLog.i("MidasPayCallBack", "NeedLogin"); 
		UnityPlayer.UnitySendMessage("IapMediater", "IosPayMessage", "need_login");
    }
    
    @Override
	public void MidasPayCallBack(APMidasResponse response) 
    {
    	APLog.i("MidasPayCallBack", "resultCode:" + response.resultCode);
    	APLog.i("MidasPayCallBack", "resultMsg:" + response.resultMsg);
    	APLog.i("MidasPayCallBack", "realSaveNum:" + response.realSaveNum);
    	APLog.i("MidasPayCallBack", "payChannel:" + response.payChannel);
    	APLog.i("MidasPayCallBack", "payState:" + response.payState);
    	APLog.i("MidasPayCallBack", "provideState:" + response.provideState);
    	// Result codes map as 0 to ok, 2 to cancel and any other code to fail; for example,
    	// resultCode 1 sends fail.
    	String resultMsg="fail";
    	if(response.resultCode==0){
    	    resultMsg = "ok";
    	}else if(response.resultCode==2){
    	    resultMsg = "cancel";
    	}
		UnityPlayer.UnitySendMessage("IapMediater", "IosPayMessage", resultMsg);
    }

    /**
     * Must run before buyGame or the goods path, because they read their parameters from
     * game_info; the separate mdrq object built here is used only to initialize the pay API.
     */
    public static String InitMidas(String offerId, String openId, String openKey,
                                   String sessionId, String sessionType, String pf, String pfKey, String zoneId, int env){
		Logger.d("InitMidassssss");
		activity.game_info.offerId = offerId;
		activity.game_info.openId = openId;
		activity.game_info.openKey = openKey;
		activity.game_info.sessionId = sessionId;
		activity.game_info.sessionType = sessionType;
		activity.game_info.pf = pf;
		activity.game_info.pfKey = pfKey;
		activity.game_info.zoneId = zoneId;

		Logger.d("InitMidassssss, offerId = " + activity.game_info.offerId + "zone_id = " + activity.game_info.zoneId);

		APMidasGameRequest mdrq = new APMidasGameRequest();
		// 必要的参数
		mdrq.offerId = offerId;
		mdrq.openId = openId;
		mdrq.openKey = openKey;
		mdrq.sessionId = sessionId;
		mdrq.sessionType = sessionType;
		mdrq.pf = pf;
		mdrq.zoneId = zoneId;
		Logger.d("pf = " + pf);
		mdrq.pfKey = pfKey;

		// env indexes this array, so it must be 0 to 3: 0 selects dev, 2 selects release, and 4
		// throws ArrayIndexOutOfBoundsException. assembleGoodsUrl builds a URL only for dev, test
		// and release.
		String[] envNames = {"dev", "test", "release", "testing"};
		APMidasPayAPI.setEnv(envNames[env]);

		APMidasPayAPI.setLogEnable(true);
		APMidasPayAPI.init(activity, mdrq);
		return "okk";
	}

	/**
	 * Launches a currency purchase with this activity as the callback, so the outcome arrives in
	 * MidasPayCallBack; the returned string only marks that the launch was issued.
	 */
	public static String buyGame(String saveValue, boolean is_canchange){

		Logger.d("buyGame");
		APMidasGameRequest mdrq = new APMidasGameRequest();
		mdrq.remark = "xxxbuyGame";
		mdrq.offerId = activity.game_info.offerId;	//必要的参数，offerId
		mdrq.openId = activity.game_info.openId;
		mdrq.openKey = activity.game_info.openKey;
		mdrq.sessionId = activity.game_info.sessionId;
		mdrq.sessionType = activity.game_info.sessionType;
		mdrq.pf = activity.game_info.pf;
		mdrq.pfKey = activity.game_info.pfKey;
		mdrq.saveValue = saveValue;
		mdrq.zoneId = activity.game_info.zoneId;
		Logger.d("buyGame, offid = " + mdrq.offerId);
		// isCanChange is applied only when a save value is given; with an empty string the request
		// keeps its default.
		if (saveValue.length() > 0){
			mdrq.isCanChange = is_canchange;
		}
		mdrq.acctType = "common";

		mdrq.extendInfo.isShowNum = true;// 在米大师界面上显示支付数量
		mdrq.extendInfo.isShowListOtherNum = true;// 在米大师支付列表中其他面额显示的支付数量
		APMidasPayAPI.launchPay(activity, mdrq, activity);
		return "koo";
	}

	/**
	 * Skips the token fetch in getOrderToken: the caller supplies the token URL, which is stored
	 * on the activity and used at once for a plain purchase of type 1.
	 */
	public static String buyGoods(String goodsTokenUrl, String saveNum){

		activity.goodsTokenUrl = goodsTokenUrl;
		activity.buyGoodsServer(1, saveNum);

		return "安卓返回";
	}

	// 获取道具购买的令牌
	public void getOrderToken(final int goodsMode, final String saveNum, final boolean isTest)
	{
		// An empty quantity shows a toast and returns before any request is made; otherwise isTest
		// true puts appmode 2 in the token URL and false puts appmode 1.
		if(saveNum.length() <= 0){
			Toast.makeText(activity, "服务器下单，必须传数量", Toast.LENGTH_LONG).show();
			return;
		}
		// 获取token的服务器url
		final String goodsurl = assembleGoodsUrl(saveNum, isTest ? "2" : "1");
		Logger.d("assembleGoodsUrl goodsurl = " + goodsurl);

		// 创建线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread; a non-200 reply or a network error yields an empty or
				// partial string, which JSONObject rejects, so the JSONException path skips the
				// purchase.
				String strResult = executeHttpGet(goodsurl);
				APLog.i("APMidasMainActivity", strResult);

				try {
					JSONObject object = new JSONObject(strResult);
					int ret = Integer.parseInt(object.getString("ret"));
					// Only a ret of 0 updates the stored token URL and token; with any other ret
					// the purchase below still launches with the previous goodsTokenUrl.
					if(ret == 0)
					{
						goodsTokenUrl = object.getString("url_params");
						goodsToken = object.getString("token");
						Logger.d("goodsTokenUrl = " + goodsTokenUrl);
					}
					// The handler is bound to the main looper, so buyGoodsServer and launchPay run
					// on the UI thread; goodsMode 2 chooses the discount variant, and 1 or any
					// other value, such as 3, chooses the plain purchase.
					Handler handler = new Handler(activity.getMainLooper()){
						@Override
						public void handleMessage(Message msg) {
							if (msg.what == 1) {
								buyGoodsServer(1, saveNum);
							} else if (msg.what == 2 ) {
								buyGoodsServer(2, saveNum);
							} else {
								buyGoodsServer(1, saveNum);
							}
						}
					};
					handler.sendEmptyMessage(goodsMode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds a goods request from game_info and the current goodsTokenUrl with tokenType 1 and the
	 * quantity locked; buy_type 1 launches it as is, 2 first attaches in-game discount info, and
	 * any other value launches nothing.
	 */
	private void buyGoodsServer(int buy_type, String saveNum) {
		APMidasGoodsRequest mrqg = new APMidasGoodsRequest();

		//必要的参数
		mrqg.offerId = this.game_info.offerId;
		mrqg.openId = this.game_info.openId;
		mrqg.openKey = this.game_info.openKey;
		mrqg.sessionId = this.game_info.sessionId;
		mrqg.sessionType= this.game_info.sessionType;
		mrqg.zoneId = this.game_info.zoneId;
		mrqg.pf = this.game_info.pf;
		mrqg.pfKey = this.game_info.pfKey;
		mrqg.saveValue= saveNum;// 数量
		mrqg.acctType = "common";
		mrqg.tokenType = 1;
		mrqg.goodsTokenUrl = this.goodsTokenUrl;
		Logger.d("buyGoodsServer game_info = " + game_info.toString());
		mrqg.isCanChange = false;
		mrqg.extendInfo.isShowNum = false;// 在米大师界面上显示支付数量
		mrqg.extendInfo.isShowListOtherNum = false;// 在米大师支付列表中其他面额显示的支付数量
		mrqg.remark = "xxxbuyGoods0";
		if(buy_type == 1)
		{
			APMidasPayAPI.launchPay(this, mrqg, this);
		}

		if (buy_type == 2) {
			mrqg.mpInfo.discountType = "InGame";
			mrqg.mpInfo.discountUrl = "http://imgcache.qq.com/bossweb/midas/unipay/test/act/actTip.html?_t=1&mpwidth=420&mpheight=250";
			APMidasPayAPI.launchPay(this, mrqg, this);
		}
	}

	/**
	 * Returns the UTF-8 body of a GET only when the status is 200; any other status or any
	 * exception gives whatever was read so far, often an empty string, because errors are printed
	 * and not rethrown.
	 */
	private String executeHttpGet(String path) {
		InputStream is = null;
		StringBuffer stringBuffer = new StringBuffer();
		HttpURLConnection con = null;
		try {
			URL url = new URL(path);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setRequestMethod("GET");
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			if (con.getResponseCode() != 400 && con.getResponseCode() == 200) {
				byte[] b = new byte[1024];
				int i = -1;
				is = con.getInputStream();
				while ((i = is.read(b)) != -1) {
					stringBuffer.append(new String(b, 0, i, "UTF-8"));
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream and disconnects in the finally block, so the connection is
			// released on both success and failure.
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (con != null) {
				con.disconnect();
			}
		}

		return stringBuffer.toString();
	}

	/**
	 * Builds the token request URL for the host that matches APMidasPayAPI.env, and the unipay.url
	 * system property overrides the default host. The query uses game_info, a fixed price item
	 * 1*0.1*quantity and the URL-encoded goods meta. When none of the three env branches matches,
	 * or encoding throws, the method returns the empty string.
	 */
	private String assembleGoodsUrl (String _goodsneed, String _isTest) {
		String get_token_url = "";
		try {
			String goodsmeta = URLEncoder.encode("道具测试" + "*" + "计平钻石礼包测试", "UTF-8");
			if(APMidasPayAPI.env == "test")
			{
				get_token_url = System.getProperty("unipay.url", "https://sandbox.api.unipay.qq.com") + "/v1/r/" + this.game_info.offerId + "/" + "buy_goods_sdk" +
						"?openkey=" + this.game_info.openKey +
						"&session_id=" + this.game_info.sessionId +
						"&appmode=" + _isTest +
						"&key_len=newkey" +
						"&zoneid=1" +
						"&payitem=" + "1*0.1*" + _goodsneed +
						"&appid=" + this.game_info.offerId +
						"&max_num=100" +
						"&key_time=" +
						"&format=json" +
						"&goodsurl=" +
						"&goodsmeta=" + goodsmeta +
						"&reqtype=" + "cpay" +
						"&pf=" + this.game_info.pf +
						"&sdkversion=1.3.8" +
						"&app_metadata=sdktest" +
						"&session_type=" + this.game_info.sessionType +
						"&accounttype=" + "common" +
						"&openid=" + this.game_info.openId +
						"&pfkey=" + this.game_info.pfKey;
			} else if (APMidasPayAPI.env == "dev") {
				get_token_url = System.getProperty("unipay.url", "https://dev.api.unipay.qq.com") + "/v1/r/" + this.game_info.offerId + "/" + "buy_goods_sdk" +
						"?openkey=" + this.game_info.openKey +
						"&session_id=" + this.game_info.sessionId +
						"&appmode=" + _isTest +
						"&key_len=newkey" +
						"&zoneid=1" +
						"&payitem=" + "1*0.1*" + _goodsneed +
						"&appid=" + this.game_info.offerId +
						"&max_num=100" +
						"&key_time=" +
						"&format=json" +
						"&goodsurl=" +
						"&goodsmeta=" + goodsmeta +
						"&reqtype=" + "cpay" +
						"&pf=" + this.game_info.pf +
						"&sdkversion=1.3.8" +
						"&app_metadata=sdktest" +
						"&session_type=" + this.game_info.sessionType +
						"&accounttype=" + "common" +
						"&openid=" + this.game_info.openId +
						"&pfkey=" + this.game_info.pfKey;
			} else if (APMidasPayAPI.env == "release") {
				get_token_url = System.getProperty("unipay.url", "https://api.unipay.qq.com") + "/v1/r/" + this.game_info.offerId + "/" + "buy_goods_sdk" +
						"?openkey=" + this.game_info.openKey +
						"&session_id=" + this.game_info.sessionId +
						"&appmode=" + _isTest +
						"&key_len=newkey" +
						"&zoneid=1" +
						"&payitem=" + "1*0.1*" + _goodsneed +
						"&appid=" + this.game_info.offerId +
						"&max_num=100" +
						"&key_time=" +
						"&format=json" +
						"&goodsurl=" +
						"&goodsmeta=" + goodsmeta +
						"&reqtype=" + "cpay" +
						"&pf=" + this.game_info.pf +
						"&sdkversion=1.3.8" +
						"&app_metadata=sdktest" +
						"&session_type=" + this.game_info.sessionType +
						"&accounttype=" + "common" +
						"&openid=" + this.game_info.openId +
						"&pfkey=" + this.game_info.pfKey;
			}

			APLog.i("PaySampleActivity", get_token_url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return get_token_url;
	}

  /**
   * On Android M and later, missing permissions are requested and the call fails at once, sending
   * LoadErr to ADMgr.OnADLoad; nothing reloads after the user grants them, so the caller must call
   * again.
   */
  public static String LoadAD( String _appId, String _posId) {
	  APLog.i(TAG, "LoadAD");

  	// 先申请所需权限
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.checkAndRequestPermission()){
		APLog.i(TAG, "LoadAD No NoPermission");
		UnityPlayer.UnitySendMessage("ADMgr", "OnADLoad", "LoadErr");
		return "NoPermission";
    }


    // Each call replaces the previous ad object and clears both flags, so an earlier ad cannot be
    // shown; onADCached later reports success and onError reports failure.
    activity.rewardVideoAD = new TangramRewardAD(activity, _appId, _posId, activity);
    activity.IsLoadOk = false;
    activity.IsCacheOk = false;
    activity.rewardVideoAD.loadAD();

	  return "LoadAD okk";
  }

  public static String ShowAd() {
	  APLog.i(TAG, "ShowAd");

	  if( !activity.IsLoadOk || activity.rewardVideoAD == null){
		  APLog.i(TAG, "成功加载广告后再进行广告展示！");
		  return "ShowAd okk";
	  }

	  if (activity.rewardVideoAD.hasShown()) {
		  APLog.i(TAG,
				  "此条广告已经展示过，请再次请求广告后进行广告展示！");
		  return "ShowAd okk";
	  }
	  // Expiry is compared in the elapsedRealtime time base with a 1000 ms margin; for example,
	  // with an expire timestamp of 50000 the ad is shown at 48500 but is logged as expired at
	  // 49500.
	  long delta = 1000;// 过期时间前留 1 秒缓冲
	  if (SystemClock.elapsedRealtime() < (activity.rewardVideoAD.getExpireTimestamp() - delta)) {
		  activity.rewardVideoAD.showAD();
	  } else {
		  APLog.i(TAG,
				  "激励视频广告已过期，请再次请求广告后进行广告展示！");
	  }
	  // Returns the same string on every path, so the caller cannot tell whether the ad was shown.
	  return "ShowAd okk";
  }


	/**
	 * Returns true only if all three permissions are already granted; otherwise it asks for the
	 * missing ones under request code 1024 and returns false without waiting, and the answer
	 * arrives in onRequestPermissionsResult.
	 */
	@TargetApi(Build.VERSION_CODES.M)
  private boolean checkAndRequestPermission() {

    List<String> lackedPermission = new ArrayList<String>();
    if (!(checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)) {
      lackedPermission.add("android.permission.READ_PHONE_STATE");
    }

    if (!(checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
      lackedPermission.add("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    if (!(checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
      lackedPermission.add("android.permission.ACCESS_FINE_LOCATION");
    }

    // 权限都已经有了
    if (lackedPermission.size() == 0) {
      return true;
    } else {
      // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
      String[] requestPermissions = new String[lackedPermission.size()];
      lackedPermission.toArray(requestPermissions);
      requestPermissions(requestPermissions, 1024);
    }
    return false;
  }

  /**
   * An empty result array counts as all granted, since the loop has nothing to reject.
   */
  private boolean hasAllPermissionsGranted(int[] grantResults) {
    for (int grantResult : grantResults) {
      if (grantResult == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request 1024, the code used by checkAndRequestPermission, is handled; any denial sends
    // the user to this app's details page in system settings.
    if (requestCode == 1024 && !hasAllPermissionsGranted(grantResults)) {
      Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.parse("package:" + getPackageName()));
      startActivity(intent);
    }
  }

  /**
   * Applies the same checks as ShowAd (loaded, not yet shown, at least 1000 ms before expiry)
   * without showing the ad, and may start a permission request as a side effect.
   */
  public static boolean IsLoadAdOk(){
	  APLog.i(TAG, "IsLoadAdOk");

	  boolean isloadok = false;
	  // 先申请所需权限
	  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.checkAndRequestPermission()){
		  return false;
	  }

	  if (activity.IsLoadOk && activity.rewardVideoAD != null &&
			  !activity.rewardVideoAD.hasShown() &&
			  SystemClock.elapsedRealtime() < (activity.rewardVideoAD.getExpireTimestamp() - 1000)){
	  	  isloadok = true;
	  }

	  APLog.i(TAG, "IsLoadAdOk = " + isloadok);
	  return isloadok;
  }

  ///////////////////////////////////////////////////////////////////////////

	@Override
	public void onADLoad() {
    IsLoadOk = true;

		// The expire timestamp is in the elapsedRealtime base, so it is shifted to wall-clock time
		// by the current offset; for example, with wall time 1000000, elapsed time 5000 and expire
		// timestamp 65000, the logged time is 1060000.
		String msg = "load ad success ! expireTime = "
				+ new Date(System.currentTimeMillis() + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime());
		APLog.i(TAG, msg);
	}

	@Override
	public void onADPlay(TangramRewardADData rewardData) {
	}

	@Override
	public void onADCached() {
    IsCacheOk = true;

		Log.i(TAG, "onVideoCached");
		// Unity is told LoadOk only once the video is cached, not in onADLoad.
		UnityPlayer.UnitySendMessage("ADMgr", "OnADLoad", "LoadOk");
	}

	@Override
	public void onADShow() {
		Log.i(TAG, "onADShow");
	}

	@Override
	public void onADExpose() {
		Log.i(TAG, "onADExpose");
	}

	@Override
	public void onReward() {
		Log.i(TAG, "onReward");
		// Forwards the reward event to ADMgr.OnADReward.
		UnityPlayer.UnitySendMessage("ADMgr", "OnADReward", "Reward");
	}

	@Override
	public void onADClick() {
		Log.i(TAG, "onADClick");
	}

	@Override
	public void onADComplete() {
		Log.i(TAG, "onVideoComplete");
	}

	@Override
	public void onADClose() {
		Log.i(TAG, "onADClose");
		// Forwards the close event to ADMgr.OnADClose, the same method that onError also calls.
		UnityPlayer.UnitySendMessage("ADMgr", "OnADClose", "ADClose");
	}

	@Override
	public void onError(AdError error) {
		String msg = String.format(Locale.getDefault(), "onErrorrr, err code: %d, error msg: %s",
				error.getErrorCode(), error.getErrorMsg());
		APLog.i(TAG, msg);

		// Clearing the ad makes ShowAd and IsLoadAdOk reject it until LoadAD runs again; Unity
		// receives both a close message and a load-error message.
		activity.rewardVideoAD = null;
		UnityPlayer.UnitySendMessage("ADMgr", "OnADClose", "onError");
		UnityPlayer.UnitySendMessage("ADMgr", "OnADLoad", "LoadErr");
	}

  ///////////////////////////////////////////////////////////////////////////

}
