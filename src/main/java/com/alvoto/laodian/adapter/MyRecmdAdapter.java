/*
 * Shows the user's own recommendations as rows with logo, name, date and review status, plus
 * modify, delete and share buttons. Rows are recycled through MyRecmdViewHolder, and each bind
 * installs fresh listeners for the row's bean. The delete path goes through a confirm dialog and
 * the server, then removes the item from recmdList in place and calls notifyDataSetChanged.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.MyrecmdBean;

import java.util.List;

/**
 * 我的推荐adapter
 */
public final class MyRecmdAdapter extends BaseAdapter {

    Context context;
    /**
     * Package-private so DeleteCallback can look up and remove entries; it must be a mutable list
     * for that removal to work.
     */
    List<MyrecmdBean> recmdList;

    public MyRecmdAdapter(Context context, List<MyrecmdBean> recmdList) {
        this.context = context;
        this.recmdList = recmdList;
    }

    public void setRecmdList(List<MyrecmdBean> recmdList) {
        this.recmdList = recmdList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recmdList == null || recmdList.size() == 0 ? 0 : recmdList
                .size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyRecmdViewHolder holder;
        if (convertView == null) {
            holder = new MyRecmdViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_recmd_list_item, null);
            holder.logoView = (ImageView) convertView
                    .findViewById(R.id.laodian_logo);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.laodian_name);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.laodian_date);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.laodian_status);
            holder.modifyView = (TextView) convertView
                    .findViewById(R.id.modify_btn);
            holder.deleteView = (TextView) convertView
                    .findViewById(R.id.delete_btn);
            holder.shareView = (TextView) convertView
                    .findViewById(R.id.share_btn);
            convertView.setTag(holder);
        } else {
            holder = (MyRecmdViewHolder) convertView.getTag();
        }
        // The logo URL is built once and reused by the share button, so sharing offers the same
        // picture the row shows.
        final MyrecmdBean bean = recmdList.get(position);
        String logoUrl = "http://api.example:8888/os-manager/" + bean.getS_logo();
        ImageLoader.getInstance().displayImage(logoUrl, holder.logoView);
        holder.nameText.setText(bean.getS_name());
        holder.dateText.setText(bean.getSr_date());
        // Only statuses 0 and 1 set the text; for any other value the view keeps whatever it
        // showed before, including a recycled row's earlier text.
        switch (bean.getSr_status()) {// 老店状态
            case 0:
                holder.statusText.setText("状态：正在审核");

                break;
            case 1:
                holder.statusText.setText("状态：审核通过");

            default:
                break;
        }
        // 点击修改按钮
        holder.modifyView.setOnClickListener(new ModifyClickListener(this, bean));
        // 点击删除推荐按钮
        holder.deleteView.setOnClickListener(new DeleteClickListener(this, bean, position));
        // 点击分享按钮
        holder.shareView.setOnClickListener(new RecmdShareClickListener(this, logoUrl));
        return convertView;
    }

}
