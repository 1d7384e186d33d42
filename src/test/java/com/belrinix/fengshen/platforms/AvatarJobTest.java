/*
 * Walks the avatar flow through the activity's result path: a gallery pick or a camera shot, then
 * a crop request, then the saved image. Robolectric's shadow records each request started for a
 * result. receiveResult feeds an answer back through the activity's onActivityResult, which hands
 * it to the SDK. Both sources crop into the same temporary file on external storage.
 */
package com.belrinix.fengshen.platforms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The avatar: pick or camera, then the crop, then the saved image, each result handed on by the
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarJobTest extends JobTest {
	/**
	 * The crop's output file sits under the external storage root, while the saved image goes
	 * under the app's external files directory.
	 */
	final File temp = new File(Environment.getExternalStorageDirectory(), SDK_InterFace.TEMP_IMAGE_NAME);

	/**
	 * Takes the next pending request and fails unless it was started with the given request code.
	 */
	ShadowActivity.IntentForResult started(int requestCode) {
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, request.requestCode);
		return request;
	}

	/**
	 * A crop of the source must ask for a 512 by 512 output written to the temporary file.
	 */
	Intent assertCropOf(Uri source) {
		Intent crop = started(SDK_InterFace.PHOTORESOULT).intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(source, crop.getData());
		assertEquals(512, crop.getIntExtra("outputX", 0));
		assertEquals(512, crop.getIntExtra("outputY", 0));
		assertEquals(Uri.fromFile(temp), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		return crop;
	}

	@Test
	public void pickedImageIsCroppedAndSaved() throws Exception {
		sdk.getImageFromPhoto("");
		ShadowActivity.IntentForResult pick = started(SDK_InterFace.PHOTOZOOM);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = assertCropOf(picked);

		// No crop screen runs, so the test writes the crop's output itself, as a 512 by 512 JPEG
		// at quality 90.
		temp.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(temp)) {
			Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returning the crop must save a non-empty SAVED_IMAGE_NAME file and tell Unity that name
		// through OnGetImageSuccess.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("crop", "true"));
		File saved = new File(activity.getExternalFilesDir(null), SDK_InterFace.SAVED_IMAGE_NAME);
		assertTrue(saved.length() > 0);
		assertArrayEquals(new String[] { "Global", "OnGetImageSuccess", SDK_InterFace.SAVED_IMAGE_NAME },
				UnityPlayer.messages.get(0));
	}

	@Test
	public void cameraPhotoIsCroppedFromTheTempFileAndCancelDoesNothing() {
		sdk.getImageFromCapture("");
		ShadowActivity.IntentForResult capture = started(SDK_InterFace.PHOTOHRAPH);
		assertEquals(Uri.fromFile(temp), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// A cancelled camera must start no crop. A successful one crops the temporary file even
		// with no data intent, since the camera was told to write to EXTRA_OUTPUT.
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertCropOf(Uri.fromFile(temp));
	}
}
