/*
 * Compound card view that inflates card_item into itself and fills its name, picture-count and
 * like-count labels from a CardDataItem over a fixed background image.
 */
package com.zalrezo.langpool.ui.common.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.ui.common.SPViewUtil;

@SuppressLint("NewApi")
public class CardItemViewOrg extends LinearLayout {
	private TextView userNameTv;
	private TextView imageNumTv;
	private TextView likeNumTv;
	public ImageView imageView;
	
	/**
	 * The shorter constructors chain to the three-argument one, so the layout is inflated and the
	 * views looked up whichever constructor is used.
	 */
	public CardItemViewOrg(Context context) {
		this(context, null);
	}
	
	public CardItemViewOrg(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CardItemViewOrg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		inflate(context, R.layout.card_item, this);

		imageView = (ImageView) findViewById(R.id.card_image_view);
		
		userNameTv = (TextView) findViewById(R.id.card_user_name);
		imageNumTv = (TextView) findViewById(R.id.card_pic_num);
		likeNumTv  = (TextView) findViewById(R.id.card_like);
		
	}
	
	/**
	 * The counts are turned into text by string concatenation, because setText with a bare int is
	 * read as a string resource id. A null item throws.
	 */
	public void fillData(CardDataItem cardDataItem) {
		updateBKImage();

		userNameTv.setText(cardDataItem.userName);
		imageNumTv.setText(""+cardDataItem.imageNum);
		likeNumTv.setText(""+cardDataItem.likeNum);
	}

	private void updateBKImage() {
		SPViewUtil.loadImageBackgroundWithConfig(this.imageView, "", R.mipmap.bk_index);
	}
}
