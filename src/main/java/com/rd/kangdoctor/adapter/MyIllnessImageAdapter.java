/*
 * Binds CheckResultItem items to rows that show a record image and its time. Images with a URL are
 * loaded through the shared ImageLoader using options built once in the constructor; an empty URL
 * shows the no_images drawable directly. Tapping an image opens a full preview through
 * ImagePreviewClickListener, which reads this adapter's context.
 */
package com.rd.kangdoctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.CheckResultItem;
import com.rd.kangdoctor.util.StringUtil;

import java.util.List;

/**
 * @Class 本类实现病历图片加载
 */
public class MyIllnessImageAdapter extends BaseAdapter {

    /**
     * Package-private so that ImagePreviewClickListener can build its dialog with it.
     */
    Context context;
    /**
     * 病历图片数据items
     */
    private List items;


    /** 图片加载器，用于在ImageView中显示图片 */
    private ImageLoader imageLoader;
    /** 用于配置显示图片的参数 */
    private DisplayImageOptions displayOptions;

    /**
     * 构造方法
     * @param items 病历图片数据
     */
    public MyIllnessImageAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

        this.imageLoader = ImageLoader.getInstance();
        // Must run before any getView, because displayImage reads displayOptions.
        this.initDisplayOptions();
    }


    /**
     * @description 初始化图片
     */
    private void initDisplayOptions() {
        // no_images is shown while loading, on failure and for an empty URI; RGB_565 halves bitmap
        // memory compared with ARGB_8888 but drops alpha.
        displayOptions = new Builder()
                .showImageOnLoading(R.drawable.no_images)
                .showImageOnFail(R.drawable.no_images)
                .showImageForEmptyUri(R.drawable.no_images)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }



    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still expect a non-null list and a
        // valid position.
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

        MyIllnessImageViewHolder holder = null;

        // Views are looked up only for a freshly inflated row; a recycled row brings its holder in
        // the tag.
        if (convertView == null) {
            holder = new MyIllnessImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myillness_act_bl_item, null);//加载病历图片列表项

            holder.photoImage = (ImageView) convertView.findViewById(R.id.iv_myillness_act_bl_img);//原图
            holder.minusLayout = (LinearLayout) convertView.findViewById(R.id.ll_myillness_act_bl_minus);

            holder.timeText = (TextView) convertView.findViewById(R.id.tv_myillness_act_bl_time);//图片时间

            convertView.setTag(holder);
        } else {
            holder = (MyIllnessImageViewHolder) convertView.getTag();
        }

        CheckResultItem item = (CheckResultItem) items.get(position);

        //获得原图地址
        String photoUrl = item.getImageUrl();
        // Setting the placeholder directly keeps a recycled row from showing the previous item's
        // image.
        if (StringUtil.isEmpty(photoUrl)) {
            holder.photoImage.setImageResource(R.drawable.no_images);
        } else {
            imageLoader.displayImage(photoUrl, holder.photoImage, displayOptions);
        }

        //图片时间
        holder.timeText.setText(item.getTime());

        //点击预览原图
        holder.photoImage.setOnClickListener(new ImagePreviewClickListener(this, photoUrl));

        return convertView;
    }

}
