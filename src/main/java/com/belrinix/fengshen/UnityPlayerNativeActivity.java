package com.belrinix.fengshen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.belrinix.fengshen.platforms.Efunfun_SDK;
import com.belrinix.fengshen.platforms.SDK_InterFace;

/**
 * The game's activity: shows the engine's view and hands its callbacks to the channel SDK.
 */
public class UnityPlayerNativeActivity extends Activity {
	protected UnityPlayer mUnityPlayer;
	/**
	 * The Unity side reaches every SDK call (login, selectServer, SdkRecharge, Exit, ...) through
	 * this field.
	 */
	public SDK_InterFace sdkInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		sdkInstance = new Efunfun_SDK();
		sdkInstance.InitSDK(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdkInstance.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdkInstance.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdkInstance.onResume();
	}

	@Override
	protected void onPause() {
		sdkInstance.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		sdkInstance.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		sdkInstance.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdkInstance.onNewIntent(intent);
	}

	/**
	 * The game decides what back does, so the activity is not finished here.
	 */
	@Override
	public void onBackPressed() {
		sdkInstance.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdkInstance.onActivityResult(requestCode, resultCode, data);
	}
}
