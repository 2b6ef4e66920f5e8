/*
 * Binds UserProfile items to rows with a round avatar, a name and a title. Avatars with a URL are
 * loaded through the shared ImageLoader, whose options show the user_no_head drawable while
 * loading, on failure and for an empty URI, and cache in both memory and disk. Rows without a URL
 * get that drawable directly. The options are built once in the constructor and reused for every
 * row.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.UserProfile;
import com.rd.kangdoctor.ui.custom.CircleImageView;
import com.rd.kangdoctor.util.StringUtil;

import java.util.List;

/**
 * @description 本类实现了用户列表的模型加载
 */
public class DoctorListAdapter extends BaseAdapter {

    private Context context;
    /**
     * 获得用户model的items
     */
    private List items;
    /**
     * 图片加载器（用户头像）
     */
    private ImageLoader imageLoader;
    /**
     * 头像显示
     */
    private DisplayImageOptions displayOptions;

    /**
     * 构造方法
     * @param items 用户对象
     */
    public DoctorListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // 图片数据加载及配置
        imageLoader = ImageLoader.getInstance();
        // Must run before any getView, because displayImage reads displayOptions.
        this.initDisplayOptions();
    }

    /**
     * @description 初始化头像显示
     */
    private void initDisplayOptions() {
        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory but dropping
        // alpha; considerExifParams lets the loader apply a photo's EXIF orientation.
        displayOptions = new Builder()
                .showImageOnLoading(R.drawable.user_no_head).showImageForEmptyUri(R.drawable.user_no_head)
                .showImageOnFail(R.drawable.user_no_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still expect a non-null list.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DoctorViewHolder holder = null;

        //加载列表布局并获得控件
        if (convertView == null) {
            // Only a freshly inflated row gets a new holder; a recycled row reuses the one in its
            // tag.
            holder = new DoctorViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_home_docts_item, null);//加载每一项listview布局
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.iv_home_docts_item_head);//用户头像
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_home_docts_item_name);//用户名称
            holder.descText = (TextView) convertView.findViewById(R.id.tv_home_docts_item_desc);//用户描述

            convertView.setTag(holder);
        } else {
            //加载缓存的列表项填充到列表中
            holder = (DoctorViewHolder) convertView.getTag();
        }

        //获得用户详情
        UserProfile item = (UserProfile) items.get(position);
        // Both texts are set on every bind, so a recycled row does not keep another user's name or
        // title.
        holder.nameText.setText(item.getName()); //用户名称
        holder.descText.setText(item.getTitle());//用户描述

        //获得头像地址
        String headImgUrl = item.getImageUrl();

        //头像地址为空时显示默认头像
        if (!StringUtil.isEmpty(headImgUrl)) {
            imageLoader.displayImage(headImgUrl, holder.headImage, displayOptions);
        } else {
            // Set directly so that a recycled row does not keep the previous user's avatar.
            holder.headImage.setImageDrawable(context.getResources().getDrawable(R.drawable.user_no_head));
        }

        return convertView;
    }

}
