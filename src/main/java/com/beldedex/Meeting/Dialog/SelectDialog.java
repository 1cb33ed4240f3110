/*
 * Opens a three-button dialog for picking a photo source from the select_dialog layout. The album
 * and camera buttons each call their own listener and then dismiss the dialog. Cancel only
 * dismisses it. Listeners are stored through the two setters and read at click time, so they may
 * be registered before or after the dialog is shown.
 */
package com.beldedex.Meeting.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beldedex.Meeting.R;

public class SelectDialog extends Dialog {
    private onAblumSelectedListener ablum_listener;
    private onCameraSelectedListener camera_listener;

    private Button ablum_tx = null;
    private Button camera_tx = null;
    private Button cancel_tx = null;


    public interface onAblumSelectedListener {
        public void onAblumSelected();
    }

    public interface onCameraSelectedListener {
        public void onCameraSelected();
    }

    public SelectDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.select_dialog);
        // The lookups only work after setContentView has installed the layout.
        ablum_tx = (Button) findViewById(R.id.select_dialog_album);
        camera_tx = (Button) findViewById(R.id.select_dialog_camera);
        cancel_tx = (Button) findViewById(R.id.select_dialog_cancel);
        ablum_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invoked directly, so setonAblumSelectedListener must have been called before
                // this button can be tapped; the callback runs before the dialog closes.
                ablum_listener.onAblumSelected();
                SelectDialog.this.dismiss();
            }
        });

        camera_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likewise needs setonCameraSelectedListener to have been called first.
                camera_listener.onCameraSelected();
                SelectDialog.this.dismiss();
            }
        });
        cancel_tx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectDialog.this.dismiss();
            }
        });
    }

    public void setonAblumSelectedListener(onAblumSelectedListener listener) {
        this.ablum_listener = listener;

    }

    public void setonCameraSelectedListener(onCameraSelectedListener listener) {
        this.camera_listener = listener;
    }
}
