/*
 * Runs a camera preview on a SurfaceView, takes JPEG shots on demand and collects the saved file
 * paths as removable thumbnails in a horizontal strip, which OK hands back to the caller. The
 * surface callbacks open the camera when the surface is created and release it when it is
 * destroyed. A shot goes from the capture button to the jpeg callback, which writes the bytes on a
 * worker thread and posts the path to the handler. savaPicture then adds the thumbnail on the main
 * thread, restarts the preview and clears isCameraing so the next shot can start. selectedDataList
 * and hashMap each hold every kept path and are changed together.
 */
package com.syrofen.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrofen.R;
import com.syrofen.android.album.PhotoUtil;
import com.syrofen.android.album.TimeFormatUitl;
import com.syrofen.android.bean.Center_PhotographBean;
import com.syrofen.android.tools.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class Center_PhotographActivity extends Center_SyrofenBaseActivity implements
		SurfaceHolder.Callback {
	private ImageView btn_phg, btn_back, btn_ok;
	private LinearLayout selectedImageLayout;
	private ArrayList<String> selectedDataList = new ArrayList<String>();
	private HashMap<String, View> hashMap = new HashMap<String, View>();
	private HorizontalScrollView scrollview;
	// 显示视频部分对象
	private SurfaceView mSurfaceView;
	// 控制视频显示的帮助类
	private SurfaceHolder mHolder;
	private Camera mCamera;
	private ImageView fouse;
	/**
	 * Set true when a capture starts and set back to false only in savaPicture, so taps while a
	 * shot is in flight do not call takePicture again.
	 */
	private boolean isCameraing = false;
	/**
	 * Maximum number of photos, from the "limit" extra; with the default -1 the check 0 >= -1
	 * already holds, so every capture tap is refused.
	 */
	private int limit = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_photograph);
		initView();
		initClickListener();
		limit = getIntent().getIntExtra("limit", -1);
	}

	private void initView() {
		btn_phg = (ImageView) findViewById(R.id.btn_phg);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_ok = (ImageView) findViewById(R.id.btn_ok);
		selectedImageLayout = (LinearLayout) findViewById(R.id.imageView1);
		scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
		scrollview.setVisibility(View.GONE);
		fouse = (ImageView) findViewById(R.id.fouse);
		// 初始化SurfaceView
		mSurfaceView = (SurfaceView) this.findViewById(R.id.surf_lay);
		mHolder = mSurfaceView.getHolder();
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mHolder.setKeepScreenOn(true);
		mHolder.setFixedSize(480, 800);
		// 添加回调函数
		mHolder.addCallback(this);
	}

	private void initClickListener() {
		btn_phg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With limit 3 and three kept paths, 3 >= 3 shows the toast instead of shooting.
				if (selectedDataList.size() >= limit) {
					Toast.makeText(Center_PhotographActivity.this,
							"目前最多可拍照" + limit + "张图片", Toast.LENGTH_SHORT)
							.show();
				} else {
					try {
						// mCamera stays null if Camera.open threw in surfaceCreated.
						if (mCamera != null && !isCameraing) {
							isCameraing = true;
							fouse.setVisibility(View.GONE);
							mCamera.takePicture(null, null, jpeg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedDataList == null || selectedDataList.size() == 0) {
					Toast.makeText(Center_PhotographActivity.this, "请拍照",
							Toast.LENGTH_SHORT).show();
				} else {
					Bundle b = new Bundle();
					b.putStringArrayList("imgPath", selectedDataList);
					// The caller reads the paths under key "imgPath" with result code 522.
					setResult(522, new Intent().putExtras(b));
					finish();
				}
			}
		});
	}

	// 回调拍的相片
	Camera.PictureCallback jpeg = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String path = TimeFormatUitl.getFileTimeName();
						File file = PhotoUtil.getFileFromBytes(data, path);
						if (file != null && file.exists()) {
							handler.sendMessage(handler.obtainMessage(0,
									new Center_PhotographBean(path, camera)));
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 0 carries a bean; for other messages obj is null, the cast still succeeds
			// and no case runs.
			Center_PhotographBean bean = (Center_PhotographBean) msg.obj;
			switch (msg.what) {
			case 0:
				savaPicture(bean.getPath(), bean.getCamera());
				break;
			}
		}
	};
	Timer timer = new Timer();
	/**
	 * Shows the focus marker when focusing succeeds and hides it otherwise.
	 */
	Camera.AutoFocusCallback autof = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
				fouse.setVisibility(View.VISIBLE);
			} else {
				fouse.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			// Turns the preview 90 degrees for a portrait layout.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mHolder);

			mCamera.startPreview();
		} catch (Exception e1) {
			// If open throws, mCamera is left unassigned and capture taps do nothing.
			Tools.showErrorDialog(this, "当前相机无法正常启动");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopCamerar();
	}

	/**
	 * Cancels the timer, stops the preview and releases the camera, all only when a camera was
	 * opened.
	 */
	private void stopCamerar() {
		if (mCamera != null) {
			timer.cancel();
			mCamera.stopPreview();
			mCamera.release();
		}
	}

	/**
	 * Runs on the main thread via the handler; the preview restart and flag reset happen only when
	 * the file decodes to a bitmap.
	 */
	private void savaPicture(String path, Camera camera) {
		try {
			View inflate = LayoutInflater.from(this).inflate(
					R.layout.center_activity_choose_imageview,
					selectedImageLayout, false);
			ImageView img = (ImageView) inflate.findViewById(R.id.img);
			Bitmap imageBit = getBitByPixel(path);
			if (imageBit != null) {
				img.setImageBitmap(imageBit);
				img.setTag(path);
				hashMap.put(path, inflate);
				selectedDataList.add(path);
				selectedImageLayout.addView(inflate);
				// Delayed so the new row has been measured; with content 900 px wide and a 720 px
				// view, off = 180 scrolls to the newest thumbnail.
				img.postDelayed(new Runnable() {
					public void run() {
						int off = selectedImageLayout.getMeasuredWidth()
								- scrollview.getWidth();
						if (off > 0) {
							scrollview.smoothScrollTo(off, 0);
						}
					}
				}, 100);
				// The path tag lets the shared delete handler find this row's entries.
				inflate.findViewById(R.id.iv_delete).setTag(path);
				inflate.findViewById(R.id.iv_delete).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								removePath(v.getTag().toString());
							}
						});
				scrollview.setVisibility(View.VISIBLE);
				// Preview stops after takePicture, so it is restarted for the next shot.
				camera.startPreview();
				fouse.setVisibility(View.VISIBLE);
				isCameraing = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			fouse.setVisibility(View.VISIBLE);
			isCameraing = false;
		}
	}

	/**
	 * Two-pass decode: the first reads only the bounds, the second subsamples by width; a 600 px
	 * wide image gets scale 8, about 75 px wide. Returns null if decoding fails.
	 */
	private Bitmap getBitByPixel(String path) {
		Bitmap bit = null;
		BitmapFactory.Options opts;
		try {
			opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int w = opts.outWidth;
			int scale = 1;
			if (w <= 120) {
				scale = 1;
			} else if (120 < w && w <= 240) {
				scale = 2;
			} else if (240 < w && w <= 480) {
				scale = 4;
			} else if (480 < w && w <= 720) {
				scale = 8;
			} else {
				scale = 10;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = scale;
			bit = BitmapFactory.decodeFile(path, opts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bit;
	}

	/**
	 * Removes the thumbnail view and the path from both collections; an unknown path changes
	 * nothing and returns false.
	 */
	private boolean removePath(String path) {
		if (hashMap.containsKey(path)) {
			selectedImageLayout.removeView(hashMap.get(path));
			hashMap.remove(path);
			removeOneData(selectedDataList, path);
			return true;
		}
		return false;
	}

	/**
	 * Removes only the first equal entry and hides the strip once no paths remain.
	 */
	private void removeOneData(ArrayList<String> data, String path) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).equals(path)) {
				data.remove(i);
				break;
			}
		}
		if (data.size() == 0) {
			scrollview.setVisibility(View.GONE);
		}
	};
}
