/*
 * Holds attribute-id arrays for custom views to pass to Android's obtainStyledAttributes; the
 * position of each id in its array is the index used to read that attribute from the returned
 * TypedArray.
 */
package com.rd.kangdoctor;

/*
 * Styleable attribute arrays used by custom views
 */
public final class StyleableAttrs {

	/**
	 * Reordering or inserting ids in any of these arrays shifts the index of every later
	 * attribute, so code that reads them by position must change with it.
	 */
	public static final int[] iconAttrs = {
			R.attr.icResId,R.attr.iconWidth,R.attr.iconHeight,R.attr.frameDrawableResId
	};
	
	public static final int[] badgeAttrs = {
		R.attr.badgeWidth
	};

	public static final int[] ringAttrs = {
		R.attr.ic_size, R.attr.marker_size, R.attr.marker_img_size, R.attr.ray_stroke,
		R.attr.ray_length,R.attr.frame_width,R.attr.left_extra,R.attr.top_extra,
		R.attr.ray_color,R.attr.ray_center_alpha,R.attr.ray_brighter
		};

	/**
	 * Nineteen attributes; the left-side ones come first and left_text_border is last at index 18.
	 */
	public static final int[] itemAttrs = {
				R.attr.left_height,R.attr.left_bg,R.attr.left_text_color,
				R.attr.left_text_icon,R.attr.left_text_mid_extra,R.attr.left_text_margin_left,
                R.attr.right_top_height,R.attr.right_bottom_height,R.attr.right_title_margin_top,
                R.attr.right_title_size,R.attr.right_title_text_style,R.attr.right_title_icon,
                R.attr.right_gender_margin_left, R.attr.right_age_margin_left,
                R.attr.right_content_margin_left, R.attr.right_content_margin_top,
                R.attr.right_content_icon_img,R.attr.right_icon_margin_right,
                R.attr.left_text_border
                
		};
	
	public static final int[] flowAttrs = {
		R.attr.fl_border_color,R.attr.fl_tag_bg,R.attr.fl_odd_row_bg,R.attr.fl_even_row_bg,
		R.attr.fl_frame_line,R.attr.fl_animation, R.attr.fl_line_height, R.attr.fl_item_height,
		R.attr.fl_item_icon,R.attr.fl_item_margin_top
		};


	/**
	 * Two attributes, read at indices 0 and 1.
	 */
	public static final int[] tabAttrs = {
	                R.attr.tab_text_size_extra, R.attr.tab_vertical_extra
                };
}
