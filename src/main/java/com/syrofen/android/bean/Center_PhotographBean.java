/*
 * Carries a saved photo path together with the Camera that took it, both set once in the
 * constructor, so the two travel as a single object.
 */
package com.syrofen.android.bean;

import android.hardware.Camera;

/**
 * 拍照后传给主线程的照片路径和相机
 */
public class Center_PhotographBean {

	private String path;
	private Camera camera;

	public Center_PhotographBean(String path, Camera camera) {
		this.path = path;
		this.camera = camera;
	}

	public String getPath() {
		return path;
	}

	public Camera getCamera() {
		return camera;
	}
}
