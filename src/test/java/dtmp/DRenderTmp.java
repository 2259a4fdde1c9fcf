package dtmp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.activity.FullScreenImageActivity;
import com.sytenia.s20launcher.activity.StoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DRenderTmp {
    static void save(View v, String f) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void render() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
                .putExtra("resource_id", R.drawable.galaxy_wallpaper_1).putExtra("image_name", "x.png");
        FullScreenImageActivity a = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); }
        a.findViewById(R.id.fab_main).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(a.getWindow().getDecorView(), "/tmp/d_fsia.png");
        StoreActivity s = Robolectric.buildActivity(StoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(s.getWindow().getDecorView(), "/tmp/d_store.png");
    }
}
