/*
 * Shows a popup menu of three rows, inflated from the work_dialog layout, that each open
 * WorkAddActivity. Each row puts a different label under the "work" extra and then dismisses the
 * popup, so the started screen can tell which row was chosen. The constructor wires every setting
 * and listener once. showPopupWindow then acts as a toggle on the same instance: it drops the
 * popup below the anchor view when hidden and closes it when already shown.
 */
package com.beldedex.Meeting.Dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.beldedex.Meeting.Activity.WorkAddActivity;
import com.beldedex.Meeting.R;

public class AddWorkDialog extends PopupWindow {
    private View conentView;
    public AddWorkDialog(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.work_dialog, null);
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Being focusable and outside-touchable lets a tap outside the popup close it.
        this.setOutsideTouchable(true);
        this.update();
        // A transparent (zero colour) background is set because PopupWindow needs some background
        // drawable for outside taps and the back key to dismiss it on older platform versions.
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);

        conentView.findViewById(R.id.work_dialog_day_layout).setOnClickListener(new View.OnClickListener() {//日报
            @Override
            public void onClick(View v) {
                // The Activity passed to the constructor is captured here and used as the
                // launching context, so the popup must not outlive that Activity.
                Intent intent = new Intent(context, WorkAddActivity.class);
                intent.putExtra("work", "日报");
                context.startActivity(intent);
                // Dismissing after startActivity keeps the popup from still showing when the user
                // returns to this screen.
                dismiss();
            }
        });
        conentView.findViewById(R.id.work_dialog_week_layout).setOnClickListener(new View.OnClickListener() {//周报
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WorkAddActivity.class);
                intent.putExtra("work", "周报");
                context.startActivity(intent);
                dismiss();
            }
        });
        conentView.findViewById(R.id.work_dialog_moneth_layout).setOnClickListener(new View.OnClickListener() {//月报
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WorkAddActivity.class);
                intent.putExtra("work", "月报");
                context.startActivity(intent);
                dismiss();
            }
        });
    }

    /**
     * Calling this twice in a row shows and then hides the popup, so a single button can drive
     * both.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // A WRAP_CONTENT or MATCH_PARENT width is negative here, so the popup gets no shift to
            // the right (-1 or 0 pixels).
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }
}
