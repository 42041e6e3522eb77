/*
 * Routes the base plugin's share, login and install-check calls to the Umeng social SDK, mainly
 * for QQ and QZone. Each share or login call first stores its callback in m_callback, then hands
 * the work to the SDK with umShareListener or umAuthListener, and those listeners report back
 * through that one field. Because m_callback is shared, only the latest request's callback
 * receives a result. onActivityResult must be forwarded from the host Activity, since the SDK
 * delivers platform results through it before the listeners fire.
 */
package com.drarelin.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.EditText;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.drarelin.base.plugin.SocialCallBackInterface;
import com.drarelin.base.plugin.UmengQQShareBase;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class UmengQQShare extends UmengQQShareBase {
	/**
	 * Codes compared against the shareType argument; login codes below reuse some of the same
	 * numbers (5 and 9), so a value's meaning depends on which method receives it.
	 */
	final static int SHARE_TYPE_SINA_WEIBO	= 3;
	final static int SHARE_TYPE_QQ 			= 7;
	final static int SHARE_TYPE_QQ_ZONE 	= 8;
	final static int SHARE_TYPE_FACEBOOK 	= 5;
	final static int SHARE_TYPE_TWITTER 	= 9;
	
	final static int LOGIN_TYPE_SINA = 4;
	final static int LOGIN_TYPE_QQ = 2;
	final static int LOGIN_TYPE_FACEBOOK = 5;
	final static int LOGIN_TYPE_TWITTER = 9;
	private EditText content_et;
	private boolean isShow;
	private SocialCallBackInterface m_callback;
	
	private UMShareAPI mShareAPI;

	@Override
	public void init(Activity activity){
		Log.i("UmengQQShare", "****** UmengQQShare.init *******");
		
		//非常重要，必须调用此方法
		super.init(activity);
	}
	
	@Override
	public void initUmengShareData(int shareType, String id, String key) {
		Log.i("UmengQQShare", "share type = " + shareType + ", id = " + id
				+ ", key = " + key);

		// Only the QQ type registers credentials, through setQQZone, which both QQ and QZone
		// sharing then use; every other type is only logged.
		if (shareType == SHARE_TYPE_QQ) {
			PlatformConfig.setQQZone(id, key);
		}
	}
	
	@Override
	public void onStop() {
		Log.i("UmengQQShare", "****** UmengQQShare.onStop *******");
	}
	
	//分享图片到指定平台
	//此处只实现QQ和QQZone，如果需要实现其他，请参考sdk文档
	@Override
	public void shareImageContent(int shareType, String imgFile, String text, SocialCallBackInterface callback, String hashKey) {
		Log.i("UmengQQShare", "****** UmengQQShare.shareImageContent *******");
		// Must be set before the SDK call, because umShareListener reports through m_callback
		// rather than the callback argument.
		m_callback = callback;

		SHARE_MEDIA[] shares = new SHARE_MEDIA[]{
			    SHARE_MEDIA.QQ,
			    SHARE_MEDIA.QZONE};
		
		if (imgFile != null) {
			Log.i("UmengQQShare", "**** UmengQQShare, imgFile not null, file is " + imgFile);
		} else {
			Log.i("UmengQQShare", "**** UmengQQShare, imgFile null");

		}

		Bitmap srcBmp = BitmapFactory.decodeFile(imgFile);
		Log.i("UmengQQShare", "BitmapFactory.decodeFile done.");
		
		int screenWidth = (int) getScreenWidth();
		int screenHeight = (int) getScreenHeight();
	
		// A missing or undecodable file gives a null bitmap here, which counts as size 0 so the
		// check below rejects it.
		int picWidth = srcBmp != null ? srcBmp.getWidth() : 0;
		int picHeight = srcBmp != null ? srcBmp.getHeight() : 0;
		
		Log.i("UmengQQShare", "screenWidth = " + screenWidth + ", screenHeight = " + screenHeight);
		Log.i("UmengQQShare", "picWidth = " + picWidth + ", picHeight = " + picHeight);
		//check image size
		if (picWidth < 1 || picHeight < 1) {
			Log.i("UmengQQShare", "image width or height less than 1");
			callback.ShareComplete(0);
            return;
		}
		
		Log.i("UmengQQShare", " 处理图片结束了。。。");
		
		if (srcBmp != null) {
			Log.i("UmengQQShare", "bmp finish not null");
		} else {
			Log.i("UmengQQShare", "bmp finish null");
		}

		// m_context is the context the base class keeps; it is used as an Activity here and in the
		// ShareAction calls.
		UMImage image = new UMImage(m_context, srcBmp);
		Log.i("UmengQQShare", "UmengQQShare.this != null...");
		Log.i("UmengQQShare", "create UIImage finish...");
	
		//分享的平台为QQ
		if(shareType == SHARE_TYPE_QQ) {
			new ShareAction(m_context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(image).share();
		} else if (shareType == SHARE_TYPE_QQ_ZONE) {
			Log.i("UmengQQShare", "PLQ_TEST QQZone:" + text);
			new ShareAction(m_context).setPlatform(SHARE_MEDIA.QZONE).withText(text).setCallback(umShareListener).withMedia(image).share();
		}
	}

	
	@Override
	public void shareWebContent(int shareType, String title, String content, String imgUrl, String url, SocialCallBackInterface callback) {
		Log.i("UmengQQShare", "****** UmengQQShare.shareWebContent *******");
		m_callback = callback;
		
		Bitmap imageScaleBitmap;
		// A path starting with "assets/" is not decoded; the app's own icon is used as the
		// thumbnail instead, and the cast expects the icon drawable to be a BitmapDrawable.
		if (imgUrl.substring(0, 7).equals("assets/")) {
            ApplicationInfo appInfo = null;
            PackageManager pm = null;
            
            try {
                pm = m_context.getApplicationContext().getPackageManager();
                appInfo = pm.getApplicationInfo(m_context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
            }

            // 使用应用图标作为缩略图
            imageScaleBitmap = ((BitmapDrawable) pm.getApplicationIcon(appInfo)).getBitmap();

            ByteArrayOutputStream singleOutputStream = new ByteArrayOutputStream();
            imageScaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, singleOutputStream);

            int quality = 100;
            int scale_index = 0;

            while (singleOutputStream.size() > 16 * 1024) {
                singleOutputStream = new ByteArrayOutputStream();

                if (scale_index >= 10) {
                    break;
                }

                quality -= 12;

                imageScaleBitmap.compress(Bitmap.CompressFormat.JPEG, quality, singleOutputStream);

                ++scale_index;
            }
        } else {
        	// Any other path is treated as a local file and goes through the same size check as
        	// shareImageContent: a null or empty bitmap reports ShareComplete(0) and returns.
        	imageScaleBitmap = BitmapFactory.decodeFile(imgUrl);
        	
    		getScreenWidth();
    		getScreenHeight();
    	
    		int picWidth = imageScaleBitmap != null ? imageScaleBitmap.getWidth() : 0;
    		int picHeight = imageScaleBitmap != null ? imageScaleBitmap.getHeight() : 0;
    		
    		if (picWidth < 1 || picHeight < 1) {
    			callback.ShareComplete(0);
    			
                return;
    		}
        }
		
		// The bitmap becomes the thumbnail of a web-link card whose target is url, with title and
		// content as its heading and description.
		UMImage image = new UMImage(m_context, imageScaleBitmap);//资源文件
		UMWeb web = new UMWeb(url);
		web.setTitle(title);
		web.setThumb(image);
		web.setDescription(content);//描述

		Log.i("UmengQQShare", "title = " + title + ", body = " + content + ",surl = " + url);
		
		//分享的平台为QQ
		if(shareType == SHARE_TYPE_QQ || shareType == SHARE_TYPE_QQ_ZONE) {
			new ShareAction(m_context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(web).share();
		} 
	}
	
	/**
	 * Reads the pixel width of the default display; it needs m_context to be an Activity because
	 * it calls getWindowManager, and the int is widened to double.
	 */
	public double getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();  
		
		m_context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.i("UmengQQShare", "*******, get widthPixels" + dm.widthPixels);
 	
		return dm.widthPixels;
	}

	/**
	 * Same lookup as getScreenWidth, returning the pixel height of the default display.
	 */
	public double getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();  
		m_context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.i("UmengQQShare", "*******, get heightPixels" + dm.heightPixels);

		return dm.heightPixels;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("UmengQQShare", " onActivityResult, resultCode = " + resultCode + ", requestCode = " + requestCode);
		 
        // The SDK needs this forwarded result to finish the share or auth flow; without it
        // umShareListener and umAuthListener would not be called after the platform app returns.
        UMShareAPI.get(m_context).onActivityResult(requestCode, resultCode, data);
        Log.i("UmengQQShare", "onActivityResult");
	}
	
	@Override
	public boolean isInstall(int type)
	{
		Log.i("UmengQQShare", "UmengQQShare.isInstall :" + type);
		
		// QZone has no separate check and counts as installed when QQ is; Sina Weibo is checked as
		// SINA, and every other type reports false.
		if (type == SHARE_TYPE_QQ || type == SHARE_TYPE_QQ_ZONE) {
			return UMShareAPI.get(m_context).isInstall(m_context, SHARE_MEDIA.QQ);
		}
		if (type == SHARE_TYPE_SINA_WEIBO) {
			return UMShareAPI.get(m_context).isInstall(m_context, SHARE_MEDIA.SINA);
		}
		
		return false;
	}

	/**
	 * Turns SDK outcomes into the plugin's numeric result: 1 for success, 0 for both error and
	 * cancel, so callers cannot tell those two apart.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
	    @Override
	    public void onResult(SHARE_MEDIA platform) {
	    	Log.i("UmengQQShare", "platform"+platform);
	    	
	    	m_callback.ShareComplete(1);
	    	
	        if(platform.name().equals("WEIXIN_FAVORITE")){
	        	
	        } else {
	        	Log.i("UmengQQShare","***********,UMShareListener.onResult **********");
	        }
	    }
	    @Override
	    public void onError(SHARE_MEDIA platform, Throwable t) {
	    	Log.i("UmengQQShare","********* UMShareListener.onError **********");
	    	
	    	m_callback.ShareComplete(0);
	    	
	        if(t != null){
	            Log.e("UmengQQShare","throw:"+t.getMessage());
	        }
	    }
	    @Override
	    public void onCancel(SHARE_MEDIA platform) {
	    	m_callback.ShareComplete(0);
	    	
	    	Log.i("UmengQQShare","***** UMShareListener.onCancel ******* ");
	    }

		@Override
		public void onStart(SHARE_MEDIA platform) {
			
		}
	};
	
	@Override
	public void login(int loginType, SocialCallBackInterface callback) {
		
		Log.i("UmengQQShare","....UmengQQShare.login....");
		m_callback = callback;
		
        // The instance is kept in mShareAPI because umAuthListener uses it afterwards to delete
        // the authorization.
        mShareAPI = UMShareAPI.get( m_context );
        if(mShareAPI == null)
        	Log.i("UmengQQShare","没有能够生成UMShareAPI");
        else
        	Log.i("UmengQQShare","生成UMShareAPI");
        	
        // SINA is the fallback, so LOGIN_TYPE_SINA and any unrecognised code (for example 7) both
        // log in with Sina; 2 selects QQ, 5 Facebook, 9 Twitter.
        SHARE_MEDIA platform = SHARE_MEDIA.SINA;
        if (loginType == LOGIN_TYPE_QQ) {
        	platform = SHARE_MEDIA.QQ;
        } else if (loginType == LOGIN_TYPE_FACEBOOK) {
        	platform = SHARE_MEDIA.FACEBOOK;
        } else if (loginType == LOGIN_TYPE_TWITTER) {
        	platform = SHARE_MEDIA.TWITTER;
        }
        
        // getPlatformInfo authorizes and fetches the user's profile; the outcome arrives
        // asynchronously in umAuthListener.
        mShareAPI.getPlatformInfo(m_context, platform, umAuthListener);
	}
	 
	private UMAuthListener umAuthListener = new UMAuthListener() {
	    @Override
	    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
	    	Log.i("UmengQQShare","登陆成功了个，现在有回调了，platform" + platform);

	        Log.i("UmengQQShare", "获取到的数据是 " + data.toString());
	        // The values are read by the keys "uid" and "access_token"; a key absent from the map
	        // passes null on to the callback.
	        String uid = data.get("uid");
	        String token = data.get("access_token");
	        Log.i("UmengQQShare", "获取到的uid = " + uid + ", token = " + token);
	        m_callback.onComplete(true, uid, token);
	        // The authorization is removed right after uid and token have been handed on; the
	        // nested listener only logs its own outcome.
	        mShareAPI.deleteOauth(m_context, platform, new UMAuthListener() {
	            @Override
	            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
	            	Log.i("UmengQQShare","取消授权了。");
	            }

	            @Override
	            public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
	            	Log.i("UmengQQShare","取消授权失败了。");
	            }

	            @Override
	            public void onCancel(SHARE_MEDIA platform, int i) {
	            	Log.i("UmengQQShare","取消取消授权了。");
	            }

				@Override
				public void onStart(SHARE_MEDIA platform) {
					Log.i("UmengQQShare","取消取消授权了。");
				}
	       });
	    }

	    @Override
	    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
	    	Log.i("UmengQQShare","登陆失败了，platform" + platform);
	    	// Error and cancel report the same false result with "1" in the uid position and a
	    	// fixed message in the token position.
	    	m_callback.onComplete(false, "1", "登录失败");
	    }

	    @Override
	    public void onCancel(SHARE_MEDIA platform, int action) {
	    	Log.i("UmengQQShare","登陆取消了，platform" + platform);
	    	m_callback.onComplete(false, "1", "登录失败");
	    }

		@Override
		public void onStart(SHARE_MEDIA platform) {
			
		}
	};
	}
