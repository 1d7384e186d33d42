/*
 * Adapts the Efunfun SDK to the game's channel interface. InitSDK stores the activity and runs a
 * version check that can close it. The login listener caches the returned user and server, then
 * sends them to Unity as a key#value& string. Server selection, server verification, guest
 * binding, payment and the service center all reuse cachedUserInfo and cachedServerInfo, so they
 * depend on a completed login; several of their callbacks overwrite those caches. GameCallLogOut
 * logs out after a short delay and reopens login once logout succeeds.
 */
package com.belrinix.fengshen.platforms;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunBindListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunChangeServiceListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunCheckVersionListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunFBShareListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLoginListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLogoutListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunPayListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunUserServiceListener;
import com.efunfun.efunfunplatformbasesdk.util.EfunfunBasePlatform;
import com.efunfun.efunfunplatformbasesdk.util.EfunfunLog;
import com.belrinix.fengshen.ChannelInfo;
import com.belrinix.fengshen.UnityPlayerNativeActivity;
import com.belrinix.fengshen.utils.QYDebug;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class Efunfun_SDK extends SDK_InterFace {
	/**
	 * Assigned in InitSDK, and every later SDK call goes through it, so InitSDK has to run before
	 * any other method here.
	 */
	private EfunfunBasePlatform mPlatform = null;

	public Efunfun_SDK() {
	}

	public void InitSDK(UnityPlayerNativeActivity activity, Bundle savedInstanceState){
		// The superclass stores activityInstance, which every later call passes to the SDK, and
		// reports device activation to the collector.
		super.InitSDK(activity,savedInstanceState);
		
		mPlatform = EfunfunBasePlatform.getInstance();
		EfunfunBasePlatform.initPlatform(activity, null, new EfunfunCheckVersionListener() {
			
			@Override
			public void onCheckVersionResult(int resultCode, boolean is_success) {
				Log.d("main", "result code = " + resultCode);
				
				// Code 200 lets the game continue. Codes 400 and 300 show a toast and finish the
				// activity. Any other code falls through the switch and changes nothing.
				switch (resultCode) {
				case 200: 
					break;
				case 400: 
					showToast("版本更新,退出");
					activity.finish();
					break;
				case 300: 
					showToast("版本更新异常,退出");
					activity.finish();
					break;
				}			
			}
		});		
			
	}

	/**
	 * Opens the SDK's own login UI on activityInstance; the outcome arrives asynchronously in
	 * loginListener.
	 */
	public void login(String userName, String psw) {
		mPlatform.efunfunLogin(activityInstance, loginListener);
	}

	/**
	 * Logs the Base64 SHA-1 digest of each signing certificate of the named package under the tag
	 * "KeyHash:". A missing package or algorithm is logged rather than thrown.
	 */
	public void getHashKey(String packageName) {
		try {
			PackageInfo info = activityInstance.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());

				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("main", "NameNotFoundException");
		} catch (NoSuchAlgorithmException e) {
			Log.e("main", "NoSuchAlgorithmException");
		}

	}
	
    /**
     * Takes the same path as login, through loginListener.
     */
    public void loginByWXType(int clientType) {
        mPlatform.efunfunLogin(activityInstance, loginListener);
    }

    /**
     * Null until the first login. They are overwritten by login, server changes and bind
     * callbacks, and read by the server, pay and service-center calls.
     */
    public EfunfunUser cachedUserInfo;
    public EfunfunServerInfo cachedServerInfo;

    private EfunfunLoginListener loginListener = new EfunfunLoginListener() {
        @Override
        public void onLoginResult(EfunfunUser efunfunUserInstance, EfunfunServerInfo slinfo) {
            showToast("登陸成功..");
            if (slinfo == null)
            {
                showToast("伺服器為空！");

            }else
            {
                showToast(slinfo.getName());
            }
            // Both are assigned even when null, so a login that returns no user clears the user
            // cached earlier.
            cachedUserInfo = efunfunUserInstance;
            cachedServerInfo = slinfo;

            // Keys come from a HashMap, so their order in the string MapToString builds is not
            // fixed. With user "u1" only, the result is the six keys result#1200, account#u1,
            // userid#u1, sign, tourist#0 and GameId, each followed by "&".
            HashMap<String, String> loginResult = new HashMap<String, String>();

            // When the user is null, no "result" key is sent, only server keys, or nothing at all
            // if both are null.
            if (efunfunUserInstance != null)
            {
            	loginResult.put("result", "1200");
            	loginResult.put("account", efunfunUserInstance.getLoginId());
            	loginResult.put("userid", efunfunUserInstance.getLoginId());
            	loginResult.put("sign", efunfunUserInstance.getValue());
            	loginResult.put("tourist", "0");
            	loginResult.put("GameId", ChannelInfo.GAME_ID);
           
            }

            if (slinfo != null)
            {
            	// The raw server id is reduced by GetServerId, so "s_12" reaches Unity as "12".
            	loginResult.put("serverid", GetServerId(slinfo.getServerid()));
            	loginResult.put("servername", slinfo.getName());
            	loginResult.put("address", slinfo.getAddress());
            }

            loginResult(MapToString(loginResult));
			// The collector receives the login id as both its user id and its account.
			if (efunfunUserInstance != null)
			{
				userId = efunfunUserInstance.getLoginId();
				callCollectLoginInfo(userId,userId);
			}
        }
    };

    /**
     * Passes the user cached at login. A success callback with a null server sends nothing to
     * Unity and keeps the old cachedServerInfo.
     */
    public void selectServer() {
    	mPlatform.efunfunChangeService(activityInstance, cachedUserInfo, 
    			new EfunfunChangeServiceListener() {
    		  @Override
    		  public void changeSuccess(EfunfunServerInfo slinfo) {
    			  if (slinfo != null)
    			  {   
    				  cachedServerInfo  = slinfo;
    				  
    		          HashMap<String, String> serverResult = new HashMap<String, String>();
    		          serverResult.put("serverid", GetServerId(slinfo.getServerid()));
    		          serverResult.put("servername", slinfo.getName());
    		          serverResult.put("address", slinfo.getAddress());
    		          
    		          selectServerResult(MapToString(serverResult));
    			  }
    		  }
    	});
    }	
	
    /**
     * Returns the second "_"-separated piece: "s_12" gives "12", "a_5_b" gives "5", and "12" with
     * no underscore gives "".
     */
    private String GetServerId(String ServerId) {
    	String serverId = "";
    	String[] result = ServerId.split("_");
        if (result != null && result.length > 1) {
        	serverId = result[1];
        }
        return serverId;
     }
    
    
    @Override
    public void verifyServer() 
    {
    	// The full, unreduced server id is sent here. Only resultCode 0 reports "0" to Unity; any
    	// other code just shows a toast when server info is present.
    	mPlatform.efunfunUserServiceLogin(activityInstance, cachedUserInfo, cachedServerInfo.getServerid(), 
    		  new EfunfunUserServiceListener() {
    		  @Override
    		  public void onUserServiceResult(int resultCode, String resultDesc, EfunfunServerInfo slinfo) {
    			  QYDebug.log("verifyServer","resultCode:" + resultCode + " message:" + resultDesc + " serverInfo:" + slinfo);
    			  if (resultCode == 0) {
    				  if (slinfo != null) {               	  
    					  showToast(slinfo.getName() + "code:" + resultCode + " 正常");
    				  }
    				  verifyServerResult("0");
    			  }
    			  else
    			  {
    				  if (slinfo != null) {
    					  showToast(slinfo.getName() + resultDesc + " code:" + resultCode); 
    				  }    		      	  
    			  }
    		  }    
    	  });    	    
    } 
	
    /**
     * Unity is told of the bind only when a non-null user comes back, and that user replaces the
     * cached one.
     */
    public void bindUser()
    {
        EfunfunBasePlatform.getInstance().efunfunBindGuestUser(activityInstance, new EfunfunBindListener() {
            @Override
            public void onBindResult(EfunfunUser eUser) {
                if (eUser != null) {
                    cachedUserInfo = eUser;
                    bindUserResult();
                }
            }
        }, cachedUserInfo);
    }
    
    public void efunfunBindGuestUser(Context context, EfunfunBindListener bindLis, EfunfunUser euser){
    	
    	// The callback replaces cachedUserInfo with whatever user it receives, including null.
    	mPlatform.efunfunBindGuestUser(activityInstance, new EfunfunBindListener() {
            @Override
            public void onBindResult(EfunfunUser eUser) {
                cachedUserInfo = eUser;
            }
        }, cachedUserInfo);
    	
    	
    }
	
    /**
     * The role id and name are copied into final locals so the Runnable can capture them. The pay
     * screen then opens on the UI thread with the cached user and server.
     */
    public void SdkRecharge(int MoneyNum, String ProductName, String ServerId, String Extra_Info, String ProductId, String dwUserID,String username) 
    {
    	QYDebug.log("=======roleId======"+dwUserID);
    	System.out.println("=======roleId======"+dwUserID);
    	final String roleName = username;
    	final String roleId = dwUserID;
    	        activityInstance.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                mPlatform.efunfunPay(activityInstance, cachedUserInfo, cachedServerInfo, roleName,
                        roleId, new EfunfunBindListener() {
                            @Override
                            public void onBindResult(EfunfunUser eUser) {
                                // A bind made from inside the pay screen updates the cached user.
                                cachedUserInfo = eUser;
                            }
                        },new EfunfunPayListener() {
                    @Override
                    public void onPaySuccess(int point) {
                        // Success shows only a toast with the credited points; nothing is sent to
                        // Unity.
                        Toast.makeText(activityInstance, "储值成功，点数：" + point, Toast.LENGTH_LONG).show();
                    }
                });
        }});

    }
    
    
    public void callCSCenter() 
    {
   	    // "Name" is filled by DoSubmitExtendData; before any submission the lookup gives null.
   	    String roleName = ExtendDataResult.get("Name");	    
   	     mPlatform.efunfunCSCenter(activityInstance, cachedUserInfo, cachedServerInfo, roleName,
                new EfunfunBindListener() {
                    @Override
                    public void onBindResult(EfunfunUser eUser) {
                        cachedUserInfo = eUser;
                    }
                });
    }
    
	@Override
	public void RechargeInit(String InitData) {
	}    

    public void efunfunSwitchAccount(Context context){
    	//call when switch  account 
    	mPlatform.efunfunSwitchAccount(activityInstance);
    	
   	
    }

    public void efunfunFbShare(Context context, String title,String desc,String link,String picture,EfunfunFBShareListener fbShareLis){
    	//分享
    	 mPlatform.efunfunFbShare(activityInstance, title, desc, link, picture,
				new EfunfunFBShareListener() {
						
					// The share result is only logged.
					@Override
					public void onShareCallBack(boolean flag) {
						//分享回调结果
						EfunfunLog.e("success flag:",""+flag);
					}
				});
    	
    }
    
    public void GameCallLogOut() 
	{
		activityInstance.runOnUiThread(new Runnable(){
	        @Override
	        public void run() 
	    	{   		    	
	    	    // The Handler is created inside the UI-thread Runnable, so the logout runs on the
	    	    // UI looper 500 ms later.
	    	    new Handler().postDelayed(new Runnable() 
	    	    {    	       
	    	    	public void run() 
	    	       {
	    	    		try {
			    	    	  EfunfunBasePlatform.getInstance().efunfunLogout(activityInstance, new EfunfunLogoutListener() {		
								
								// A successful logout immediately reopens the login UI, whose
								// result returns through loginListener.
								@Override
								public void onLogoutSuccess() {
									//退出登陆后执行的动作
									login("","");
									
								}
							});
	    	    		} catch (Exception e) {
	    	    			// Any exception from the logout call is printed rather than
	    	    			// propagated.
	    	    			e.printStackTrace();
	    	    		}
	    	       }    
	    	   }, 500);    	
	        }});
	}
}
