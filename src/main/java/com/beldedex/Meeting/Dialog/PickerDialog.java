/*
 * Opens a dialog with a wheel of two fixed choices and reports the chosen one on confirmation. The
 * layout and wheel are built in onCreate through initView. Each wheel selection overwrites
 * selectedSex. The ok button hands the current value to the registered listener and closes the
 * dialog, while exit closes it without any callback.
 */
package com.beldedex.Meeting.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.beldedex.Meeting.R;
import com.beldedex.Meeting.View.WheelView;

import java.util.Arrays;

public class PickerDialog extends Dialog {
    private static final String TAG = "PickerDialog";
    private String[] sex = {"男", "女"};
    /**
     * Matches item 0, which the wheel is set to, so pressing ok without scrolling still reports
     * the first choice.
     */
    private String selectedSex = "男";

    private okAndExitListener oeListener;

    private TextView btn_ok;
    private TextView btn_exit;
    private WheelView wv;

    public interface okAndExitListener {
        public void okOnClickListener(String selectedSex);
    }

    /**
     * The listener is read only when ok is tapped, so it may be set before or after the dialog is
     * shown.
     */
    public void setOkAndExitListener(okAndExitListener oeListener){
        this.oeListener = oeListener;
    }

    public PickerDialog(Context context, int themeId) {
        super(context, themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.picker_dialog_layout);
        initView();
    }

    private void initView(){
        btn_ok = (TextView) findViewById(R.id.picker_dialog_ok);
        btn_exit = (TextView) findViewById(R.id.picker_dialog_exit);
        wv = (WheelView) findViewById(R.id.picker_dialog_wheelview);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(sex));
        wv.setSeletion(0);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.e(TAG, "[Dialog]selectedIndex: " + selectedIndex
                        + ", item: " + item);
                // Only the latest reported item is kept; it is what ok hands back.
                selectedSex = item;
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, ok simply closes the dialog.
                if (oeListener != null){
                    oeListener.okOnClickListener(selectedSex);
                }
                dismiss();
            }
        });
    }
}
