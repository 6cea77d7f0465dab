/*
 * Asks for confirmation when the delete button of a recommendation row is tapped. It hands the
 * row's bean and position to a DeleteConfirmListener, which sends the request only after the user
 * confirms.
 */
package com.alvoto.laodian.adapter;

import android.view.View;

import com.alvoto.laodian.bean.MyrecmdBean;
import com.alvoto.laodian.util.DialogHelper;

final class DeleteClickListener implements View.OnClickListener {
    final MyRecmdAdapter adapter;
    private final MyrecmdBean bean;
    private final int position;

    DeleteClickListener(MyRecmdAdapter adapter, MyrecmdBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DialogHelper dialog = new DialogHelper();
        dialog.showCancelDialog(adapter.context, "您确定要删除这条推荐吗？");
        dialog.confirmListener=new DeleteConfirmListener(this, bean, position);
    }
}
