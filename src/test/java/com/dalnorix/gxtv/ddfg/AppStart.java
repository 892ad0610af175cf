package com.dalnorix.gxtv.ddfg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorix.gxtv.ddfg.phasetwo.R;
import com.torteren.guangxi.news.widget.ViewPagerWidget;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start (README), not part of the test run: the host starts the stub server, points the server setting at
 * it, binds DownLoadService when the App asks and launches MainActivity from the launcher; once the home tab has its
 * posters and rows, the texts on screen are printed and a screenshot is written to target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends HostTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = launchHome();
		final View root = main.getWindow().getDecorView();
		waitFor("posters", () -> ((ViewPagerWidget) root.findViewById(R.id.home_viewpager)).getChildCount() > 0);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("Screen: " + texts(root));
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Robolectric draws no frames, so the loading image that slid away is still kept for a last frame.
		((ViewGroup) root.findViewById(R.id.main_activity)).clearDisappearingChildren();
		root.draw(new Canvas(screen));
		OutputStream out = new FileOutputStream("target/screenshot.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/screenshot.png (" + root.getWidth() + "x" + root.getHeight() + ")");
	}
}
