/*
 * Shows one image whose address arrives in the "path" intent extra, loaded through Universal Image
 * Loader with a placeholder drawable for loading, failure and an empty address. onCreate sets the
 * layout, builds the title bar, finds the views and builds the display options, and only then
 * loads, since loadImage needs the loader, the options and both views. An empty path hides the
 * image and shows the empty layout instead. Otherwise, tapping the image is handled by
 * CheckImgDialogShower.
 */
package com.rd.kangdoctor.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.util.StringUtil;

public class CheckImg_Act extends BaseActivity {

	private ImageView imageView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	String path;
	private RelativeLayout emptyLayout;

	/*
	 * 初始化标题栏
	 */
	private void initTitle() {
		initTitleBar();
		setTitle("检查检验结果");
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new CheckImgCloseListener(this));
	}

	/*
	 * 初始化控件
	 */
	private void initViews() {
		imageLoader = ImageLoader.getInstance();
		initDisplayOptions();
		imageView = (ImageView) findViewById(R.id.iv_checkimg_image);
		emptyLayout = (RelativeLayout) findViewById(R.id.layout_loadnodata);
	}

	/*
	 * 初始化加载数据
	 */
	private void loadImage() {
		path = getIntent().getStringExtra("path");
		System.out.println("path:" + path);
		if(StringUtil.isEmpty(path)){
			imageView.setVisibility(View.INVISIBLE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			imageLoader.displayImage(path, imageView, displayOptions);
			imageView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.INVISIBLE);
			imageView.setOnClickListener(new CheckImgDialogShower(this));
		}
	}

	/*
	 * 初始化图片显示样式
	 */
	private void initDisplayOptions() {
		// RGB_565 stores two bytes per pixel instead of four and drops alpha, which halves bitmap
		// memory. Images are cached both in memory and on disk, and EXIF orientation is applied
		// when decoding.
		displayOptions = new Builder()
				.showImageOnLoading(R.drawable.no_images).showImageOnFail(R.drawable.no_images)
				.showImageForEmptyUri(R.drawable.no_images).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkimg_act);
		initTitle();
		initViews();
		loadImage();
	}
}
