/*
 * Holds the picture chosen for a bill payment, taken either from the camera or from the gallery
 * with its orientation, plus which source was picked; it is a plain holder and not a parsed node.
 */
package com.rensatec.compass.model.parsing.picturebillpayment;

public class PictureBillPaymentOptions {

	public static final int SELECT_PHOTO_FROM_CAMERA = 0;
	public static final int SELECT_PHOTO_FROM_GALLERY = 1;

	private byte[] pictureCamera;
	private byte[] pictureGallery;
	/**
	 * Public alongside its setter; the two SELECT_PHOTO constants name its values.
	 */
	public int selectOperation;
	public int orientationGallery;

	public byte[] getPictureCamera() {
		return pictureCamera;
	}

	public void setPictureCamera(byte[] pictureCamera) {
		this.pictureCamera = pictureCamera;
	}

	public int getSelectOperation() {
		return selectOperation;
	}

	public void setSelectOperation(int selectOperation) {
		this.selectOperation = selectOperation;
	}

	public byte[] getPictureGallery() {
		return pictureGallery;
	}

	public int getOrientationGallery() {
		return orientationGallery;
	}

	/**
	 * @param pictureGallery
	 *            picture selected from the gallery
	 * @param orientationGallery
	 *            orientation of the gallery picture
	 */
	public void setPictureGallery(byte[] pictureGallery, int orientationGallery) {
		// The gallery picture and its orientation are set in one call, so through this setter they
		// are replaced together.
		this.pictureGallery = pictureGallery;
		this.orientationGallery = orientationGallery;
	}

	/**
	 * Resets selectOperation to 0, which equals SELECT_PHOTO_FROM_CAMERA; orientationGallery keeps
	 * its last value.
	 */
	public void clearData() {
		this.pictureCamera = null;
		this.pictureGallery = null;
		this.selectOperation = 0;
	}

	
}
