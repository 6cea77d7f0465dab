/*
 * Builds and shows a dialog with a title, a message and two buttons. Each button gets its own
 * click handler holding this helper and the new dialog. The negative handler only dismisses the
 * dialog. The positive handler also calls the listener. The listener is read from this helper when
 * the button is clicked, not when the dialog is shown, so a setListener call after
 * showConfirmDialog still takes effect.
 */
package com.alvoto.laodian.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvoto.laodian.R;

public final class ConfirmDialogHelper {

    /**
     * Package-private so ConfirmClickListener can read it; stays null until setListener is called.
     */
    ConfirmListener listener;

    /**
     * 显示确认对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param content 内容
     */
    public final void showConfirmDialog(Context context, String title, String content) {
        // Each call creates a fresh Dialog; the helper keeps no reference to it, so only the click
        // handlers can dismiss it.
        final Dialog dialog = new Dialog(context, R.style.Dialog); //即在style中设置的dialog名称  
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.confirm_dialog, null);
        //声明确认对话框中的控件  
        TextView m_contentsTextView, m_titleTextView, btnYes, btnNo;
        m_titleTextView = (TextView)view.findViewById(R.id.titleTextView);
        m_contentsTextView = (TextView)view.findViewById(R.id.contentsTextView);
        btnNo = (TextView)view.findViewById(R.id.negativeButton);
        btnYes = (TextView)view.findViewById(R.id.positiveButton);

        //对选项进行赋值
        m_titleTextView.setText(title);
        m_contentsTextView.setText(content);

        // Negative button: dismisses without calling the listener.
        btnNo.setOnClickListener(new DismissClickListener(this, dialog));

        // Positive button: calls the listener if set, then dismisses.
        btnYes.setOnClickListener(new ConfirmClickListener(this, dialog));

        // 默认点击外部dialog消失
        dialog.setCanceledOnTouchOutside(true);
        // A back press or outside touch cancels the dialog without calling onConfirm.
        dialog.setCancelable(true);
        
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 设置监听器
     *
     * @param confirmListener 确认监听器
     */
    public final void setListener(ConfirmListener confirmListener) {
        listener = confirmListener;
    }
}
