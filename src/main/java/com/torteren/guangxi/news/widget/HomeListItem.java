/*
 * Builds one row of an information list: a thumbnail on the left, then a column holding a one-line
 * title and a summary area. A small video icon sits in the bottom-right corner of the summary
 * area. updataViews fills the row from an InfomationItem. The static getStringLenFromSize works
 * out how many leading characters of a text fit in a box of a given size.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.InfomationItem;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.ddfg.phasetwo.R;

public class HomeListItem extends LinearLayout {

	private Context mContext;
	private ImageViewURL image;
	private TextView title;
	private TextView summary;
	private ImageView ico;
	
	public HomeListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public HomeListItem(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each time the row is attached, its height is forced to OperationHeight(100) whatever the
		// parent set. This needs layout params to exist by then.
		this.getLayoutParams().height = App.OperationHeight(100);
		this.setGravity(Gravity.CENTER_VERTICAL);
	}

	private void initViews() {
		// 图片
		LayoutParams image_lp = new LayoutParams(
				App.OperationHeight(90), App.OperationHeight(68));
		image_lp.leftMargin = App.OperationHeight(5);
		image_lp.rightMargin = App.OperationHeight(5);
		image = new ImageViewURL(mContext);
		// The cached "home_default_image.png" is shown until setUrl supplies an image.
		image.setImageBitmap(BitmapCache.getInstance(mContext).getBitmapFromCache("home_default_image.png"));
		addView(image, image_lp);

		
		// 布局
		LayoutParams layout_lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		layout_lp.weight = 1;
		layout_lp.rightMargin = App.OperationHeight(5);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 正标题
		LayoutParams title_lp = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		title = new TextView(mContext);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
		title.setTextColor(0xff000000);
		title.setSingleLine();
		title.setEllipsize(TruncateAt.END);

		layout.addView(title, title_lp);

		// 摘要
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams relative_lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, App.OperationHeight(45));
		summary = new TextView(mContext);
		summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(18));
		summary.setTextColor(0xff906519);
		summary.setMaxLines(2);
		relativeLayout.addView(summary);
		// 视听图标
		RelativeLayout.LayoutParams ico_lp = new RelativeLayout.LayoutParams(
				App.OperationHeight(23), App.OperationHeight(16));
		// The icon is pinned to the bottom-right of the summary area. INVISIBLE keeps its space,
		// so the layout does not shift when it toggles.
		ico_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ico_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ico = new ImageView(mContext);
		ico.setBackgroundResource(R.drawable.video_ico);
		ico.setVisibility(INVISIBLE);
		relativeLayout.addView(ico, ico_lp);

		// 内容
		layout.addView(relativeLayout, relative_lp);
		addView(layout, layout_lp);
	}

	public void updataViews(InfomationItem info) {
		// A null item leaves the row unchanged.
		if (info != null) {
					
			image.setUrl(info.img);
			title.setText(info.title);
			// keyword is read without a null check, so it must be set. A 40-character keyword
			// becomes its first 36 characters plus "..." (39 characters), while a keyword of 36
			// characters or fewer is kept whole.
			String summaryContent = info.keyword;
			if (summaryContent.length() > 36) {
				StringBuffer sb = new StringBuffer(summaryContent.substring(0,36));
				sb.append("...");
				summaryContent = sb.toString();
			}
			summary.setText(summaryContent);

			// A null or empty video_id hides the icon.
			if (!TextUtils.isEmpty(info.video_id)) {
				ico.setVisibility(VISIBLE);
			} else {
				ico.setVisibility(INVISIBLE);
			}
		}
	}

	/**
	 * The first estimate treats each character as a fontSize square. For width 200, height 45 and
	 * fontSize 18, 9000/324 gives 27. The count is capped at text.length(), then lowered one by
	 * one until a centred StaticLayout of that prefix is no taller than height.
	 */
	public static int getStringLenFromSize(String text,int width,int height,float fontSize){
 		TextPaint mTextPaint = new TextPaint();
		mTextPaint.setTextSize(fontSize); 
		int num = (int)(width*height/(fontSize*fontSize));
		if(num > text.length()) num = text.length();
		Logger.d("getStringLenFromSize"+num+","+text.length()+",width:"+width+",height:"+height);
		StaticLayout layout = new StaticLayout(text.substring(0,num), mTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
		while(layout.getHeight() > height){
			num --;
			layout = new StaticLayout(text.substring(0,num), mTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
		}
		return num;
	}
	
	/**
	 * Measures a child with an UNSPECIFIED parent spec, so it reports its own wanted size. An
	 * exact pixel size in its params is kept, while WRAP_CONTENT or FILL_PARENT lets the child
	 * size itself freely. The child must carry RelativeLayout.LayoutParams or none, because any
	 * other type fails the cast.
	 */
	private Size getChildSize(View child) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) child.getLayoutParams();
		if (p == null) {
			p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			child.setLayoutParams(p);
		}
		int childHeightSpec = getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, p.height);
		int childWidthSpec = getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, p.width);
		child.measure(childWidthSpec, childHeightSpec);
		return new Size(child.getMeasuredWidth(), child.getMeasuredHeight());
	}
	
	/**
	 * A plain holder for a measured width and height in pixels.
	 */
	class Size {
		
		int width;
		int height;
		
		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
	
}
