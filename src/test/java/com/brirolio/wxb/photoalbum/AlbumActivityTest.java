package com.brirolio.wxb.photoalbum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.app.user.register.RegisterActivity;
import com.brirolio.wxb.utils.Bimp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos from the album into Bimp, as the registration's avatar step opens it, and deleting one in the gallery. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    private static void photo(File dir, String name) throws Exception {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pickUpToTheLimitThenDeleteInGallery() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        photo(camera, "a.png");
        photo(camera, "b.png");
        Bimp.tempSelectBitmap.clear();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("num", 1);
        intent.putExtra("class", "com.brirolio.wxb.app.user.register.RegisterActivity");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals(1, Bimp.tempSelectBitmap.size());
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(Bimp.tempSelectBitmap.get(0).getBitmap() != null);

        album.findViewById(R.id.preview).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, preview).setup().get();
        gallery.findViewById(R.id.gallery_del).performClick();
        assertEquals(0, Bimp.tempSelectBitmap.size());
        assertTrue(gallery.isFinishing());

        grid.performItemClick(null, 1, 1);
        album.findViewById(R.id.ok_button).performClick();
        Intent back = shadowOf(album).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(new File(Bimp.tempSelectBitmap.get(0).getImagePath()).getName().equals("b.png"));
        assertTrue(album.isFinishing());
    }
}
