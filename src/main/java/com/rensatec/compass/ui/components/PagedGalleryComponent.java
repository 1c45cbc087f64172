/*
 * Wraps a gallery and a page indicator, both inflated from one layout, in a vertical container
 * that fills its parent. Callers give the gallery its adapter through setAdapter and keep the
 * indicator in step by calling setPage; the two children share no state, so the caller keeps them
 * in sync.
 */
package com.rensatec.compass.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.rensatec.compass.R;

public class PagedGalleryComponent extends LinearLayout {

	private CustomGalleryComponent customGalleryComponent;
	private CustomPagerComponent pagesView;

	public PagedGalleryComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PagedGalleryComponent(Context context) {
		super(context);
		init(context);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		// AbsListView params let the component sit directly as a list or gallery row; both
		// branches ask for full width and height, since MATCH_PARENT and FILL_PARENT share the
		// same value.
		if (Build.VERSION.SDK_INT > 7) {
			super.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else {
			super.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}

		setOrientation(VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.component_paged_gallery, this, true);
		customGalleryComponent = (CustomGalleryComponent) findViewById(R.id.customGalleryComponent);
		pagesView = (CustomPagerComponent) findViewById(R.id.pagesView);
	}

	public void setAdapter(BaseAdapter ba) {
		customGalleryComponent.setAdapter(ba);
	}
	
	public void setPage(int n, int count){
		pagesView.setPage(n, count);
	}
}
