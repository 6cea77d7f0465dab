/*
 * Binds the list of shops to rows of an AdapterView, reusing row views through LaodianViewHolder.
 * Each row gets its own listeners for detail, share, message, favourite and praise. Detail and
 * message taps pass through the Handler to the adapter's owner. Favourite and praise taps go to
 * the server, and their callbacks update the bean and redraw. The listeners reach back into the
 * package-private context, handler and laodianList fields. Images load through Universal Image
 * Loader with one set of options built in the constructor.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;

import java.util.List;

public final class LaodianAdapter2 extends BaseAdapter {

    Context context;
    /**
     * DetailClickListener and MessageClickListener send messages here, so it must be non-null by
     * the time a row is tapped.
     */
    Handler handler;
    /**
     * PraiseCallback and ShareClickListener index into this by position, so setLaodianList changes
     * what they read as well.
     */
    List<AllLaoDianBean.LaodianBean> laodianList;

    private DisplayImageOptions displayOptions;

    /**
     * 构造器
     */
    public LaodianAdapter2(Context context, List<AllLaoDianBean.LaodianBean> laodianList, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.laodianList = laodianList;

        // One placeholder covers loading, an empty URI and failure; images are cached in memory
        // and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon2)
                .showImageForEmptyUri(R.drawable.icon2)
                .showImageOnFail(R.drawable.icon2).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .build();
    }

    /**
     * 刷新列表
     */
    public void setLaodianList(List<AllLaoDianBean.LaodianBean> laodianList) {
        this.laodianList = laodianList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return laodianList != null ? laodianList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return laodianList != null ? laodianList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LaodianViewHolder holder;
        // getView is only asked for positions below getCount, which is 0 for a null list.
        final AllLaoDianBean.LaodianBean bean = laodianList.get(position);
        // Holds the favourite flag as read at bind time; it picks the icon below and seeds the
        // FavoriteClickListener.
        final int[] enshrined = {bean.is_store_enshrine};
        // A null convertView means no recycled row, so one is inflated and its child views are
        // cached in a tag. Otherwise the holder is reused, so every view below must be set again
        // for the new bean.
        if (convertView == null) {
            convertView = View.inflate(BaseApplication.getContext(),
                    R.layout.laodian_list_item3, null);
            holder = new LaodianViewHolder(this);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.laodian_name);
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.price_text);
            holder.descText = (TextView) convertView
                    .findViewById(R.id.laodian_desc);
            holder.typeText = (TextView) convertView
                    .findViewById(R.id.laodian_type);
            holder.shareView = (ImageView) convertView.findViewById(R.id.share);
            holder.favoriteView = (ImageView) convertView
                    .findViewById(R.id.favorite);
            holder.messageView = (ImageView) convertView
                    .findViewById(R.id.message);
            holder.praiseView = (ImageView) convertView
                    .findViewById(R.id.praise_logo);
            holder.praiseLayout = (LinearLayout) convertView
                    .findViewById(R.id.praise);
            holder.praiseCountText = (TextView) convertView
                    .findViewById(R.id.praise_count);
            holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
            convertView.setTag(holder);
        } else {
            holder = (LaodianViewHolder) convertView.getTag();
        }

        //捕获点击事件,转入详情查看页面
        convertView.setOnClickListener(new DetailClickListener(this, bean));
        // 老店名字
        holder.nameText.setText(bean.laodianName);
        // 人均消费
        holder.priceText.setText(context.getString(R.string.price_label)
                + bean.sr_percapita_consume);
        // 老店描述
        holder.descText.setText(bean.describe);
        // 老店是否被收藏
        if (enshrined[0] > 0) {
            holder.favoriteView.setImageResource(R.drawable.app_67);
        } else {
            holder.favoriteView.setImageResource(R.drawable.app_66);
        }
        // 点击分享按钮
        holder.shareView.setOnClickListener(new ShareClickListener(this, position));

        // 点击留言按钮
        holder.messageView.setOnClickListener(new MessageClickListener(this, bean));

        // 点击收藏按钮,进行收藏
        holder.favoriteView.setOnClickListener(new FavoriteClickListener(this, enshrined[0], bean, holder));

        // 老店是否被点赞
        if (bean.s_current_praise > 0) {
            holder.praiseView.setBackgroundResource(R.drawable.app_47);
        } else {
            holder.praiseView.setBackgroundResource(R.drawable.app_46);
        }

        // 点赞数
        holder.praiseCountText.setText(bean.s_praise_count + "");

        // 点击点赞按钮
        holder.praiseLayout.setOnClickListener(new PraiseClickListener(this, bean, position));

        //老店类型
        if (bean.old_type == null) {
            holder.typeText.setText(context.getString(R.string.default_type_text));
        } else {
            holder.typeText.setText(bean.old_type);
        }

        //加载老店图片数据
        ImageLoader.getInstance().displayImage(
                "http://api.example:8888/os-manager/" + bean.laodianPictrueUrl,
                holder.photoView, displayOptions);
        // Alpha 140 of 255 shows the photo at about 55% opacity.
        holder.photoView.setAlpha(140);
        return convertView;
    }

}
