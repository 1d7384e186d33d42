/*
 * Base channel adapter the game's activity calls into. Most hooks are empty here so subclasses can
 * override them. The result methods forward strings to the Unity object "Global" with
 * UnitySendMessage. It holds shared state: activityInstance set by InitSDK, userId, and
 * ExtendDataResult parsed from the game's "key,value#key,value" strings. That state feeds data
 * collection at activation, login and role submission. A separate chain gets an avatar: gallery
 * pick or camera, then a square crop into a temp file, then a half-size PNG reported to Unity,
 * with each step moved on by onActivityResult through the request codes below.
 */
package com.belrinix.fengshen.platforms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;
import com.belrinix.fengshen.ChannelInfo;
import com.belrinix.fengshen.UnityPlayerNativeActivity;
import com.belrinix.fengshen.utils.QYDebug;
import com.belrinix_sdk_collect.action.YiLeCollectAction;
import com.belrinix_sdk_collect.comp.CollectLoginMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDK_InterFace {
    public int ChannelType = 5;
    public UnityPlayerNativeActivity activityInstance;
    public String userId = "";
	public boolean isUseObbFile = false;
	public boolean needShowFloat18 = true; //需要显示浮标18
    
    /**
     * Must be called before other methods, since most of them use activityInstance. It also
     * reports device activation.
     */
    public void InitSDK(UnityPlayerNativeActivity activity, Bundle savedInstanceState) {
        activityInstance = activity;
        callCollectActiveInfo();
    }
    
    public  void showFloat18(){}
    public void hideFloat18(){}
 
    
    public void login(String userName, String psw) {

    }

    public void loginByWXType(int clientType) {

    }

    public void RechargeInit(String InitData) {

    }
    /**
     * Defaults to true unless a subclass overrides it.
     */
    public boolean CheckHasWXLogin() {
    	return true;
    }

    public void loginResult(String result) {
    	UnityPlayer.UnitySendMessage("Global", "LoginResult", result);
    }

    public void selectServer() {

    }

    public void selectServerResult(String result) {
    	QYDebug.log("selectServerResult",result);
    	UnityPlayer.UnitySendMessage("Global", "SelectServerResult", result);
    }

    public void verifyServer() {
    }
    
    public void verifyServerResult(String result)
    {
    	UnityPlayer.UnitySendMessage("Global", "EnterGameValidResult", result); 
    }
    
    public void ChangeAccount() {
    	UnityPlayer.UnitySendMessage("Global", "Logout", "");
    }
    
    public void bindUser(){}
    public void bindUserResult(){
    	UnityPlayer.UnitySendMessage("Global", "BindTouristResult", "0");
    }

    public void callCSCenter(){}
    
    public void SdkRecharge(int MoneyNum, String ProductName, String ServerId, String Extra_Info, String ProductId,String dwUserID,String username)  {
	
    }
    
    /**
     * Produces "key#value&" for each entry, so {a=1} gives "a#1&" and an empty map gives "". Order
     * follows the HashMap's iteration, and "#" or "&" inside a value is not escaped.
     */
    public String MapToString(HashMap<String, String> map){
    	StringBuffer sb = new StringBuffer();
        for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {

            Map.Entry<String, String> entry = it.next();
            String entryKey = entry.getKey();
            String entryValue = entry.getValue();
            QYDebug.log("Key: " + entryKey + ", Value: " + entryValue);
            sb.append(entryKey).append("#").append(entryValue).append("&");
        }
        QYDebug.log("MapToString(): " + sb.toString());
        return sb.toString();
    }
    
    public void GameCallLogOut() {
    
    }

	public void onDestroy() {
		
	}
	
	public void onPause() {
		
	}
	
	public void onResume() {
		
	}
	
	public void onStop() {
		
	}
	
	public void onBackPressed() {
		
	}
	
	public void doGameServer(String ServerInfo) {
		
	}
	
	public void DoCreateRole(String RoleName) {
		
	}
	
	public void PlayerUpLevel(String dwUserId,String Level) {
		
	}
	
	public void doReortOptData(String dwUserId,String AccountName,String DateTime,String RaceType) {
		
	}
	
	public void doExit()
	{
		
	}

	/**
	 * Built on the UI thread. The positive button runs the doExit hook and then System.exit(0),
	 * which ends the process; the negative button only cancels the dialog.
	 */
	public void Exit()
	{
		activityInstance.runOnUiThread(new Runnable(){
	        @Override
	        public void run()
	    	{
				AlertDialog AskDialog = new AlertDialog.Builder(activityInstance)
				.setPositiveButton(ChannelInfo.LANG_OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						doExit();
						System.exit(0);
					}
				}).setNegativeButton(ChannelInfo.LANG_CANCEL, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).create();

				AskDialog.setMessage(ChannelInfo.LANG_EXIT_DESC);
				AskDialog.show();

				}
		});
	}
	
	public void onStart() {
		
	}

	public void onRestart() {
		
	}

	public void onNewIntent(Intent intent) {
		
	}

	public void doSubmitDataToSDK() {
        
    }
	
	/**
	 * Parsing comes first so that the role collection and the subclass hook read the freshly
	 * submitted values.
	 */
	public void DoSubmitExtendData(String GameDate){
		ParsingExtendDataResult(GameDate);
		
		callCollectRoleInfo();
		
		doSubmitDataToSDK();
	}
    
	public void copyZipFromObb(){}
    
	/**
	 * Entries persist across submissions; a later submission overwrites matching keys but never
	 * removes any.
	 */
	protected HashMap<String,String> ExtendDataResult = new HashMap<String, String>();
	/**
	 * "RoleId,7#Level,3" yields RoleId=7 and Level=3. "Name,a,b" has three parts and is skipped
	 * with a log. "Key," splits to one part, because split drops trailing empty strings, and is
	 * skipped too. Null or empty input leaves the map unchanged.
	 */
	protected void ParsingExtendDataResult(String result){

		if (result != null && result.length() >0)
		{		
	        String[] Property = result.split("#");
	        for(int i = 0;i<Property.length;i++){
	            String[] KeyandValue = Property[i].split(",");
	            if (KeyandValue.length == 2)
	            {
	            	String Key = KeyandValue[0]; 
	            	String Value = KeyandValue[1];
	            

	            	ExtendDataResult.put(Key, Value);

	            }
	            else
	            {
	            	QYDebug.log("ParsingExtendDataResult(): key&value is not match!!!!");
	            }
	 
	        }
		}
	}
	
	// 收集帐户信息
	private Handler yiLeCollectActionHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};
	
	public void callCollectActiveInfo(){
		//激活
		callQYCollectActiveInfo();
		callTDCollectActiveInfo();

	}
	
	public void callCollectLoginInfo(String userId, String account) {
		 callQYCollectLoginInfo(userId, account);
		 callTDCollectLoginInfo();
	}
	
	public void callCollectRoleInfo() {
		callQYCollectRoleInfo();
		 callTDCollectRoleInfo();
	}
	
	
	/**
	 * Init must precede DeviceAction. Exceptions are printed, so a collector failure does not
	 * interrupt InitSDK.
	 */
	private void callQYCollectActiveInfo(){
		try {
			//激活
			YiLeCollectAction.getInstance().Init(ChannelInfo.QY_COLLECT_APPID, ChannelInfo.CHANNEL_ID, ChannelInfo.CHANNEL_NAME, yiLeCollectActionHandler, activityInstance,false);
			YiLeCollectAction.getInstance().DeviceAction();
		} catch (Exception e) {
			System.out.println("callQYCollectActive Exception: " + e.toString());
		}
	}
	
	/**
	 * Failures are printed; the success callback does nothing.
	 */
	private void callQYCollectLoginInfo(String userId, String account){
		try {
            YiLeCollectAction.getInstance()
                    .Login(userId, account, new CollectLoginMethod() {
                        @Override
                        public void AfterLoginSuccess() {
                        }
                    });
		} catch (Exception e) {
			System.out.println("callQYCollectLogin Exception: " + e.toString());
		}
	}
	
	private void callQYCollectRoleInfo(){
		try {
	        // Keys not yet submitted give null. userId stays "" unless a subclass sets it after
	        // login.
	        String roleId = ExtendDataResult.get("RoleId");
	        String serverId = ExtendDataResult.get("ServerId");
	        String level = ExtendDataResult.get("Level");
            YiLeCollectAction.getInstance().setRoledServer(userId, roleId, serverId, level);
		} catch (Exception e) {
			System.out.println("callQYCollectRole Exception: " + e.toString());

		}
	}

	private void callTDCollectActiveInfo(){
		
	}
	
	private void callTDCollectLoginInfo() {

	}
	
	private void callTDCollectRoleInfo() {
		 
	}
	
	public void showToast(String content){}
	
 
	//用户头像路径
	public static final String SAVED_IMAGE_NAME = "head_image.png";
	//临时存放路径
	public static final String TEMP_IMAGE_NAME = "temp.jpg";
	public static final String DATA_URL = "/data/data/";
	public static final int NONE = 0;
	/**
	 * Request codes: onActivityResult uses them to pick the next step of the image chain.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	
	// 从相册选择图片
	public void getImageFromPhoto(String inDate) {
		// Uses PHOTOZOOM as the request code, so the picked image goes on to cropping.
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
		intentFromGallery.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		activityInstance.startActivityForResult(intentFromGallery, PHOTOZOOM);
	}
	// 拍照得到图片内容
	public void getImageFromCapture(String inDate) {
		// 启动照相
		Intent intentFromCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
	
			// 创建文件，指定路径，文件名
			File file = new File(GetTempImgPath());
			// The camera writes into the shared temp file, which the PHOTOHRAPH branch then crops.
			Uri uri = Uri.fromFile(file);
			// 设置拍照后的图像保存到文件中
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// 启动activity
			activityInstance.startActivityForResult(intentFromCapture, PHOTOHRAPH);
		}
	//获取回调函数
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled result at any step ends the chain without telling Unity.
		if (resultCode != Activity.RESULT_CANCELED) 
		{
			switch (requestCode) {
			// 如果是直接从相册获取
			case PHOTOZOOM:
				if ((data != null)) 
				{
					startPhotoZoom(data.getData());
				}
				break;
			// 如果是调用相机拍照时
			case PHOTOHRAPH:
				// The camera result carries no image data, so the file written to the temp path is
				// read instead.
				File temp = new File(GetTempImgPath());
				startPhotoZoom(Uri.fromFile(temp));		

				break;
			// 取得裁剪后的图片
			case PHOTORESOULT:
				if ((data != null))
				{
					// With return-data false, the crop writes to the temp file; the extras are
					// only checked for being non-null before saving.
					Bundle extras = data.getExtras();
					if (extras != null)
						saveBitMap();
				}
				break;
			default:
				break;
			}
		}
	}

	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop of 512x512 written as JPEG to the temp path, which in the camera
		// case is also the input file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 512);
		intent.putExtra("outputY", 512);
		intent.putExtra("return-data", false);

		File file = new File(GetTempImgPath());
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(file));
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		activityInstance.startActivityForResult(intent, PHOTORESOULT);
	}

	public void saveBitMap() {
		   BitmapFactory.Options options=new BitmapFactory.Options(); 
		     // A sample size of 2 halves each side, so a 512x512 crop decodes to 256x256.
		     options.inSampleSize = 2; 		    			   			    			   
		     Bitmap photo = BitmapFactory.decodeFile(GetTempImgPath(),options);	
		     
		     
	        FileOutputStream b = null;

	        try {
	        	
	        	// Prefers the app's external files directory and falls back to internal storage
	        	// when that directory does not exist.
	        	String fullPath = activityInstance.getExternalFilesDir(null).getPath();
            	File file = new File(fullPath);
    	        if(!file.exists()){//如果路径不存在
    	        	fullPath = activityInstance.getFilesDir().getPath();
    	        }
    	        
	        	b = new FileOutputStream(new File(fullPath, SAVED_IMAGE_NAME));
		         // PNG is lossless, so the quality value of 100 has no effect.
		         photo.compress(Bitmap.CompressFormat.PNG, 100, b);
		         b.flush();

		         // Unity receives only the file name, not the directory it was written to.
		         UnityPlayer.UnitySendMessage("Global", "OnGetImageSuccess", SAVED_IMAGE_NAME);
	        } catch (Exception e) {
	           e.printStackTrace();
	        }
	        finally {
	        	try {
	    			   if (b != null)
	    			   {
	    				   b.close();
	    				   photo.recycle();
	    			   }
	            } catch (Exception e) {
	         	    e.printStackTrace();
	            }
	        }
		
	}
	

	 private String GetTempImgPath()
	 {
		 // A single path on external storage is shared by the camera, crop and save steps.
		 return Environment.getExternalStorageDirectory()+"/"+TEMP_IMAGE_NAME;
	 }

}
