/*
 * Shows a captured or picked photo under a crop frame and returns the framed part as a Base64 JPEG
 * string. initView loads the bitmap from WebViewActivity.cuimgUri, and after the first layout,
 * initClipView overlays a ClipView and fits the image to the frame through matrix. onTouch then
 * drags or pinch-zooms matrix, and the rotate button shows the image turned in 90-degree steps.
 * Confirming calls getBitmap to capture the window's pixels inside the frame, then returns them
 * with RESULT_OK under the key bitmap64Str.
 */
package com.rallevel.yzg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.yzg.R;
import com.rallevel.yzg.view.ClipView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 选择图片界面通过调用系统摄像头 或者 相册照完之后进行图片裁剪
 * 
 *
 */
@NBSInstrumented
public class ChooseImgCutActivity extends BaseActivity implements
		View.OnTouchListener,View.OnClickListener{
	private ClipView clipview;
	private Bitmap cutbitmap;
	// 显示待裁剪图片
	private ImageView imageView;
	// 图片当前的变换矩阵及按下时保存的矩阵
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	// 触摸模式：无、拖动、缩放
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	// 当前触摸模式
	private int mode = NONE;

	// 拖动的起点
	private PointF start = new PointF();

	// 两个触摸点的中间点
	private PointF mid = new PointF();
	
	/**
	 * Finger spacing when the second finger went down; it is the base of the zoom ratio.
	 */
	private float oldDist = 1f;
	
	ViewTreeObserver observer;
	public LinearLayout cutimg_backphoto,cutimg_matrixphoto,cutimg_surephoto;
	
	LinearLayout cutphoto_cutimg_layout,cutphoto_takephot_layoout;
	
	String cutwidth,cuthigh;
	Activity mActivity = this;
	@Override
	public void initView() {
        setContentView(R.layout.activity_chooseimgcut_layout);
		// set image to ImageView
		imageView = (ImageView) findViewById(R.id.image_view);
		imageView.setOnTouchListener(this);
		cutimg_backphoto  = (LinearLayout) findViewById(R.id.cutimg_backphoto);
		cutimg_matrixphoto  = (LinearLayout) findViewById(R.id.cutimg_matrixphoto);
		cutimg_surephoto  = (LinearLayout) findViewById(R.id.cutimg_surephoto);
		//得到页面对应的裁剪高宽
		cutwidth = getIntent().getStringExtra("aspectX");
		cuthigh = getIntent().getStringExtra("aspectY");
		// 图片加载
		try {
			if (WebViewActivity.cuimgUri != null) {
				cutbitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), WebViewActivity.cuimgUri);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// With no bitmap the screen closes at once, so later callbacks can rely on cutbitmap being
		// set.
		if (cutbitmap == null) {
			finish();
			return;
		}
		imageView.setImageBitmap(cutbitmap);
		// 监听一次刷新
		ViewTreeObserver observer = imageView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 此处就是layout完成后的回调，该方法可能会被回调多次，因此在处理完回调以后，立即移除该回调
				imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				initClipView(imageView.getTop());
			}
		});
	}

	@Override
	public void initListener() {
		cutimg_backphoto.setOnClickListener(this);
		cutimg_matrixphoto.setOnClickListener(this);
		cutimg_surephoto.setOnClickListener(this);
	}

	/**
	 * 初始化截图区域,并将源图按裁剪框比例缩放
	 * 
	 * @param top 图片控件的顶部位置
	 */
	@SuppressWarnings("deprecation")
	private void initClipView(final int top) {
		//裁剪框，缩放框
		clipview = new ClipView(mActivity);
		// Passes the image view's top offset, which is added back into imageMidY below.
		clipview.setCustomTopBarHeight(top);
		//裁剪框绘制完成后再计算图片的初始位置
		clipview.addOnDrawCompleteListener(new ClipView.OnDrawListenerComplete() {
			@Override
			public void onDrawCompelete() {
					
					clipview.setVisibility(View.VISIBLE);
					// The listener is dropped at once because postScale and postTranslate add onto
					// matrix, so a second run would scale and shift the image again.
					clipview.removeOnDrawCompleteListener();
					int clipHeight = clipview.getClipHeight();
					int clipWidth = clipview.getClipWidth();
				//	中点
					int midX = clipview.getClipLeftMargin() + (clipWidth / 2);
					int midY = clipview.getClipTopMargin() + (clipHeight / 2);
							
					int imageWidth = cutbitmap.getWidth();
					int imageHeight = cutbitmap.getHeight();
					LogUtils.d("initClipView", "initClipView==clipHeight=>"+clipHeight);
					LogUtils.d("initClipView", "initClipView==clipWidth=>"+clipWidth);
					LogUtils.d("initClipView", "initClipView==midX=>"+midX);
					LogUtils.d("initClipView", "initClipView==midY=>"+midY);
					LogUtils.d("initClipView", "initClipView==imageWidth=>"+imageWidth);
					LogUtils.d("initClipView", "initClipView==imageHeight=>"+imageHeight);
					// 按裁剪框求缩放比例
					float scale = (clipWidth * 1.0f) / imageWidth;
					if (imageWidth > imageHeight) {
						scale = (clipHeight * 1.0f) / imageHeight;
					}
							
					// Continuing the example, imageMidX is 450 and imageMidY is the top bar height
					// plus 300; translating by the difference puts the scaled image's centre on
					// the frame's centre.
					float imageMidX = (imageWidth * scale) / 2;
					float imageMidY = clipview.getCustomTopBarHeight()
							+ (imageHeight * scale) / 2;
					// setImageMatrix only takes effect in MATRIX scale type.
					imageView.setScaleType(ImageView.ScaleType.MATRIX);
					LogUtils.d("initClipView", "initClipView==imageMidX=>"+imageMidX);
					LogUtils.d("initClipView", "initClipView==imageMidY=>"+imageMidY);
					// 缩放
					matrix.postScale(scale, scale);
					// 平移
					matrix.postTranslate(midX - imageMidX, midY - imageMidY);
					imageView.setImageMatrix(matrix);
					imageView.setImageBitmap(cutbitmap);
					
				}
		});
		//把裁剪框铺满覆盖到界面上
		addContentView(clipview, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	
	}

	/**
	 * 触摸事件
	 */
	public boolean onTouch(View v, MotionEvent event) {

		ImageView view = (ImageView) v;
		// Masking drops the pointer index bits, so second-finger events match ACTION_POINTER_DOWN
		// and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts from a snapshot, and moves rebuild from it so offsets do not
			// pile up with every event.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px are ignored, which keeps oldDist away from zero in the
			// ratio below.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// 拖动
				matrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// 拉伸
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, so a remaining finger does nothing until the
			// next ACTION_DOWN.
			mode = NONE;
			break;

		}
		view.setImageMatrix(matrix);
		// Returning true keeps the move and up events coming to this listener.
		return true;
	}

	/**
	 * 触摸点触摸的距离
	 */
	private float spacing(MotionEvent event) {
		// Needs two pointers; it is called only when a second finger goes down or while zooming.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 中间点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	/**
	 * 截取屏幕上裁剪框内的图片
	 * @return 裁剪后的图片
	 */
	private Bitmap getBitmap() {

		// 获取屏幕
		View decorView = getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusHeight = frame.top;
		// The frame's top margin is shifted down by the status bar height from the visible display
		// frame to line it up with decor-view coordinates.
		Bitmap finalBitmap = Bitmap.createBitmap(decorView.getDrawingCache(),
				clipview.getClipLeftMargin(), clipview.getClipTopMargin()
						+ statusHeight, clipview.getClipWidth(),
				clipview.getClipHeight());

		// The cache is released once the crop has been copied out.
		decorView.destroyDrawingCache();
		return finalBitmap;
	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.cutimg_backphoto:
			finish();
			break;
		case R.id.cutimg_matrixphoto:
			Bitmap bitmap = cutbitmap;
            Matrix matrix = new Matrix();
                // 每次在原图基础上再多逆时针旋转90度
                marixroat-=90;
                LogUtils.d("旋转角度","旋转角度===》"+marixroat);
                matrix.setRotate(marixroat);
                bitmap=Bitmap.createBitmap(bitmap, 0, 0, cutbitmap.getWidth(), cutbitmap.getHeight(), matrix, true);  
                imageView.setImageBitmap(bitmap);
				break;
		case R.id.cutimg_surephoto:
			
			// The result comes from screen pixels, so its size is the frame's size on screen
			// whatever the source bitmap's resolution.
			Bitmap mbitmap = getBitmap();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			//设置返回数据
			String bitmap64Str = Bitmap2StrByBase64(mbitmap);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("bitmap64Str", bitmap64Str);
			setResult(RESULT_OK, returnIntent);
			finish();
			break;
		}
	}
	//把bitmap转换成base64的string
	public String Bitmap2StrByBase64(Bitmap bit){
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		// Quality 40 keeps the string short, and Base64.DEFAULT inserts line breaks into the
		// output.
		bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
		byte[] bytes=bos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
	/**
	 * Running rotation angle in degrees, lowered by 90 on each rotate tap.
	 */
	public int marixroat =0;
}
