package com.rensatec.compass.overlay;

import android.content.Context;

import com.rensatec.compass.R;

public class StepOverlay extends BaseIconOverlay{
	
	/**
	 * Ancho de la imagen del paso en pixeles.
	 */
	private static final int USER_LOCATION_MAP_ICON_WIDTH = 30;
	/**
	 * Alto de la imagen del paso en pixeles.
	 */
	private static final int USER_LOCATION_MAP_ICON_HEIGTH = 30;

	/**
	 * Fixed 30x30 icon with zero offsets, so it is centred on the coordinate and answers taps
	 * within 15 px.
	 */
	public StepOverlay(Context context) {
		this.iconDrawable = context.getResources().getDrawable(R.drawable.stepmapimage);
		this.width = USER_LOCATION_MAP_ICON_WIDTH;
		this.height = USER_LOCATION_MAP_ICON_HEIGTH;
	}
}
