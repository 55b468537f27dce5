/*
 * Resolves the app's launcher activity the way a home screen would, then runs it through creation,
 * start and resume in Robolectric with native graphics. After that it draws the whole window into
 * a bitmap and writes it to target/launch.png.
 */
package com.welvonor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as a phone does and saves a picture of its window: mvn test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		// MediaPlayer.create needs media info for its data source under Robolectric; here every
		// source claims 500 ms.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.welvonor");
		// Takes the first activity matching the launcher intent, which fails if the manifest
		// declares none.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup() carries the activity through creation to a visible, laid-out window, so the
		// decor view has a real size.
		Activity activity = Robolectric.buildActivity(cls, intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// Quality 100 is ignored for PNG, which is lossless.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
