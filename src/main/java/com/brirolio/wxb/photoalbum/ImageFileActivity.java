/*
 * Shows the photo album folders in a grid and handles leaving that screen. The "class" extra names
 * the activity that opened the picker. It is passed to FolderAdapter and kept for the two exits.
 * Back, whether the key or the button, reopens AlbumActivity with the same "class" and "num"
 * extras. Cancel restarts the activity named by "class" instead.
 */
package com.brirolio.wxb.photoalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brirolio.wxb.R;
import com.brirolio.wxb.photoalbum.adapter.FolderAdapter;

/**
 * 相册文件夹 imagefile
 **/
public class ImageFileActivity extends Activity {

    private Context mContext;
    /**
     * Fully qualified class name from the "class" extra. It is handed to FolderAdapter and
     * forwarded to AlbumActivity, and Cancel loads it with Class.forName.
     */
    private String claz;
    private FolderAdapter folderAdapter;

    private Button back, bt_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_image_file);

        mContext = this;
        bt_cancel = (Button) findViewById(R.id.cancel);
        back = (Button) findViewById(R.id.back);

        bt_cancel.setOnClickListener(new CancelListener());
        back.setOnClickListener(new BackListener());

        GridView fileList = (GridView) findViewById(R.id.fileGridView);

        TextView headerTitle = (TextView) findViewById(R.id.headerTitle);

        // Read before the adapter is built, because FolderAdapter receives claz in its
        // constructor.
        claz = getIntent().getStringExtra("class");

        headerTitle.setText("选择相册");

        folderAdapter = new FolderAdapter(ImageFileActivity.this, claz);

        fileList.setAdapter(folderAdapter);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ImageFileActivity.this, AlbumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("class", claz);
            // Forwards the caller's "num" extra. When it is absent, 9 is sent.
            intent.putExtra("num", getIntent().getIntExtra("num", 9));
            startActivity(intent);
            finish();
        }
        return true;
    }

    private class CancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent();
                // With CLEAR_TOP and SINGLE_TOP, if the target is already in the task, the
                // activities above it are removed and the existing instance gets the intent
                // instead of a new one being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(mContext, Class.forName(claz));
                startActivity(intent);


                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Same navigation as the back key in onKeyDown. Both paths must forward "class" and
            // "num" the same way.
            Intent intent = new Intent(ImageFileActivity.this, AlbumActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("class", claz);
            intent.putExtra("num", getIntent().getIntExtra("num", 9));
            startActivity(intent);
            finish();


        }
    }

}
