/*
 * Runs a camera screen that takes a photo and either returns its file path or lets the user fit
 * the photo inside a fixed-ratio frame and returns that framed area as a Base64 JPEG. The
 * "aspectX" extra picks the mode: "0" means photo-only, and every handler tests it again through
 * cutwidth. A shutter tap goes to CameraHelper, whose onCapture callback stores filepath, shows
 * the photo and, in crop mode, waits for the first layout before initClipView adds the frame and
 * builds the starting matrix. After that, onTouch drags and pinches that shared matrix, and submit
 * cuts the frame's area from a window screenshot. Rotate and submit depend on filepath and matrix,
 * so they only work after a successful capture.
 */
package com.rallevel.yzg.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.ToastUtil;
import com.rallevel.yzg.R;
import com.rallevel.yzg.serivices.OnCaptureCallback;
import com.rallevel.yzg.tools.CameraHelper;
import com.rallevel.yzg.view.ClipView;
import com.rallevel.yzg.view.MaskSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 拍照裁剪页面
 * 通过字符串参数 "aspectX"、"aspectY" 传入裁剪框的宽高比，
 * "aspectX" 为 "0" 时只拍照不裁剪
 */
@NBSInstrumented
public class CutphotoActivity extends BaseActivity implements OnCaptureCallback,View.OnClickListener,View.OnTouchListener{
    /**
     * All three permissions are requested together by isCameraPermission whenever write or camera
     * access is missing.
     */
    private  static String [] PERMISSIONS_CAMERA_AND_STORAGE={
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA };
    /**
     * Raw ratio strings from the intent; cutwidth equal to "0" switches the whole screen to
     * photo-only mode.
     */
    String cutwidth,cuthigh;
    int cutwidthInt,cuthighInt;
    public LinearLayout cutphoto_cancelphoto,cutphoto_takephoto,cutphoto_fontphoto;
    public LinearLayout cutimg_backphoto,cutimg_matrixphoto,cutimg_surephoto;
    private   SurfaceHolder mholder=null;
    LinearLayout cutphoto_takephot_layoout,cutphoto_cutimg_layout;
    private MaskSurfaceView  surfaceview;//线条
    Activity mActivity=this;
    private ImageView imageView;
    /**
     * Decoded copy of the latest capture: initClipView reads its size to scale the photo, rotation
     * replaces it, and submit sets it to null.
     */
    private Bitmap cutbitmap;
    private ClipView clipview;
    /**
     * Null until initClipView runs; onTouch then changes it in place and applies it to the image
     * view.
     */
    private Matrix matrix;

    ViewTreeObserver observer=null;
    private String filepath;
    TextView cutphotoTitle;




    @Override
    public void initView() {
        setContentView(R.layout.activity_cutphoto_layout);
        surfaceview= (MaskSurfaceView) findViewById(R.id.surfaceView);
        imageView= (ImageView) findViewById(R.id.image_view);
        //标题的更改
        cutphotoTitle= (TextView) findViewById(R.id.cutphoto_title);
        imageView.setOnTouchListener(this);
        cutwidth=getIntent().getStringExtra("aspectX");
        cuthigh  =getIntent().getStringExtra("aspectY");
        if("0".equals(cutwidth)){
            WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
            cutwidthInt=wm.getDefaultDisplay().getWidth();
            cutwidthInt=wm.getDefaultDisplay().getHeight();
            cutphotoTitle.setText("拍照");
        }else{
            // In crop mode both extras must be decimal integer strings; a missing or non-numeric
            // value makes parseInt throw NumberFormatException here.
            cutwidthInt=Integer.parseInt(cutwidth);
            cuthighInt =Integer.parseInt(cuthigh);
            cutphotoTitle.setText("添加身份证");
        }
        cutphoto_cancelphoto= (LinearLayout) findViewById(R.id.cutphoto_cancelphoto);
        cutphoto_takephoto= (LinearLayout) findViewById(R.id.cutphoto_takephoto);
        cutphoto_fontphoto= (LinearLayout) findViewById(R.id.cutphoto_fontphoto);
        //裁剪photo布局
        cutimg_backphoto=(LinearLayout) findViewById(R.id.cutimg_backphoto);
        //旋转
        cutimg_matrixphoto=(LinearLayout) findViewById(R.id.cutimg_matrixphoto);
        //提交
        cutimg_surephoto=(LinearLayout) findViewById(R.id.cutimg_surephoto);
        cutphoto_takephot_layoout=(LinearLayout) findViewById(R.id.cutphoto_takephot_layoout);
        cutphoto_cutimg_layout=(LinearLayout) findViewById(R.id.cutphoto_cutimg_layout);
        WindowManager wm=(WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
         // The preview mask is four fifths of the screen width, so on a 1080 px wide screen width
         // becomes 864.
         width=wm.getDefaultDisplay().getWidth()*4/5;
        wm.getDefaultDisplay().getHeight();
        //设置拍照裁剪框
        if(!"0".equals(cutwidth)){
            // Mask height keeps the requested ratio with integer division; for example, aspect
            // 85:54 on 864 px gives 864*54/85 = 548.
            surfaceview.setMaskSize(width,width*cuthighInt/cutwidthInt);
        }else{
            surfaceview.setZeroMaskSize();
        }
         observer=imageView.getViewTreeObserver();

    }
    @Override
    public void initListener() {
        cutphoto_cancelphoto.setOnClickListener(this);
        cutphoto_takephoto.setOnClickListener(this);
        cutphoto_fontphoto.setOnClickListener(this);
        cutimg_backphoto.setOnClickListener(this);
        cutimg_matrixphoto.setOnClickListener(this);
        cutimg_surephoto.setOnClickListener(this);
    }
    int  width;


    /**
     * Total rotation in degrees; it drops by 90 on each press and is never reset, so it keeps
     * going past -360.
     */
    public int marixroat=0;
    /**
     * 设置点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.cutphoto_takephoto:
                //这里是拍照的界面
                try{

                    /**
                     * 区分手机型号，使用获取手机型号的方法
                     */
                    /**
                     * 获取手机的信息
                     * 再去分别处理不同型号的手机
                     */
                    TelephonyManager manager=(TelephonyManager) getSystemService(mActivity.TELEPHONY_SERVICE);
                    String phonetype=android.os.Build.MODEL;
                    // This break leaves the switch from inside the try, so the click-exit trace
                    // below still runs and no picture is taken.
                    if("FRD-AL00".equals(phonetype)){
                        ToastUtil.showToast(mActivity,"该手机型号不支持直接拍照裁剪");
                        break;
                    }
                    // The result comes back later through onCapture, not from this call.
                    CameraHelper.getInstance().tackPicture(this);
                }catch (RuntimeException e){
                    Toast.makeText(mActivity,"拍照失败",Toast.LENGTH_SHORT).show();
                }
                break;
            //重新拍照的获取图片
            case R.id.cutimg_backphoto:
                imageView.setVisibility(View.GONE);
                if(!"0".equals(cutwidth)){
                    // The clip frame only exists in crop mode, and only after a capture's layout
                    // pass has created it.
                    clipview.setVisibility(View.GONE);
                }

                surfaceview.setVisibility(View.VISIBLE);
                /**
                 * 这里是删除上次拍照的图片，为存储储器提供空间
                 */
                    deleteFile();
                // The old photo file has just been removed, so preview restarts and the shutter
                // layout replaces the crop controls.
                CameraHelper.getInstance().startPreview();
                cutphoto_cutimg_layout.setVisibility(View.GONE);
                cutphoto_takephot_layoout.setVisibility(View.VISIBLE);
                break;
                //向左旋转90度
            case R.id.cutimg_matrixphoto:

                if("0".equals(cutwidth)){
                    Toast.makeText(mActivity,"拍照不支持旋转",Toast.LENGTH_LONG).show();
                }else{
                    // The file is decoded fresh on every press and the total angle is applied, so
                    // presses give -90, -180, -270, -360 from the original, not from the last
                    // result.
                    Bitmap ressBitmap= NBSBitmapFactoryInstrumentation.decodeFile(filepath);
                    Matrix matrix = new Matrix();
                    marixroat=marixroat-90;
                    matrix.setRotate(marixroat);
                    Bitmap newBitmap = Bitmap.createBitmap(ressBitmap,0,0, ressBitmap.getWidth(), ressBitmap.getHeight(), matrix, true);
                    imageView.setImageBitmap(newBitmap);
                    cutbitmap=newBitmap;
                }

                break;
                //将拍照之后准备裁剪的图片进行裁剪
            case R.id.cutimg_surephoto:
                //先计算裁剪的边界
                Toast.makeText(mActivity,"你已提交，请稍等！",Toast.LENGTH_LONG).show();
                // Dropping the decoded photo before leaving frees it; neither branch below uses
                // it.
                cutbitmap=null;
                if("0".equals(cutwidth)){
                    Intent data=new Intent();
                    data.putExtra("filepath",filepath);
                    setResult(RESULT_OK,data);
                    finish();
                }else {
                    // In crop mode the result is the window pixels under the clip frame, so drags
                    // and zooms the user made are part of the output.
                    Bitmap clipBitmap = getBitmap();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    clipBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    String bitmap64Str = Bitmap2StrByBase64(clipBitmap);
                    Intent in = new Intent();
                    // Callers read "bitmap64Str" in crop mode and "filepath" in photo-only mode;
                    // only one of the two is ever set.
                    in.putExtra("bitmap64Str", bitmap64Str);
                    setResult(RESULT_OK, in);
                    finish();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 笔记：权限 回调拍照权限
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 7:
                // Only the first entry of grantResults decides whether the picture is taken.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){//允许权限
                    CameraHelper.getInstance().tackPicture(this);
                }else {
                    Toast.makeText(this,"拍照权限被拒绝",Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        // Base64.DEFAULT wraps its output with line breaks, so the string contains newlines.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 删除照片文件
     */
    private void deleteFile(){
        // Null or empty paths and files already gone are skipped; the delete result is ignored and
        // filepath keeps its old value.
        if(filepath!=null&&!filepath.equals("")){
            File f=new File(filepath);
            if(f.exists()){
                f.delete();
            }
        }
    }


    /**
     * 拍照回调函数成功或者失败
     * @param isSuccess
     * @param photoPath
     */
    @Override
    public void onCapture(boolean isSuccess, String photoPath) {

        String msg="拍照成功";
        // The path is stored even on failure, so a later back press may try to delete it.
        filepath=photoPath;
        // The layouts are switched to the crop controls first; the failure branch switches them
        // back.
        cutphoto_cutimg_layout.setVisibility(View.VISIBLE);
        cutphoto_takephot_layoout.setVisibility(View.GONE);
        if(!isSuccess){
            msg="拍照失败";
            /**
             * 拍照失败之后，重新开始预览
             */
            CameraHelper.getInstance().startPreview();
            surfaceview.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            cutphoto_cutimg_layout.setVisibility(View.GONE);
            cutphoto_takephot_layoout.setVisibility(View.VISIBLE);
        }else {
                surfaceview.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.destroyDrawingCache();
            // The file is decoded twice: one bitmap for display now, and a separate one kept in
            // cutbitmap for sizing and submit.
            Bitmap paibtimap=NBSBitmapFactoryInstrumentation.decodeFile(photoPath);
                imageView.setImageBitmap(paibtimap);
                if("0".equals(cutwidth)){
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                cutbitmap=null;
                cutbitmap=NBSBitmapFactoryInstrumentation.decodeFile(photoPath);
                //监听第一次加载完成，绘制裁剪框
                observer=imageView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the frame is built once per
                        // capture and not on every later layout.
                        observer.removeGlobalOnLayoutListener(this);
                        if(!"0".equals(cutwidth)){
                            // The image view's top offset is passed on as the top bar height that
                            // ClipView and the centring math subtract from.
                            initClipView(imageView.getTop());
                        }
                        LogUtils.d("getTop","getTop===>"+imageView.getTop());
                    }
                });
        }
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //剪切框的绘制
    private void initClipView(int act_customTopbarHeight){
        // Each successful crop-mode capture creates and adds a new frame view; back presses only
        // hide the old one.
        clipview=new ClipView(mActivity);
        clipview.setCustomTopBarHeight(act_customTopbarHeight);
        clipview.addOnDrawCompleteListener(new ClipView.OnDrawListenerComplete() {
            @Override
            public void onDrawCompelete() {
                clipview.setVisibility(View.VISIBLE);
                // Removing the listener keeps the scale and translation below from being redone on
                // later draws.
                clipview.removeOnDrawCompleteListener();
                    int clipheight=clipview.getClipHeight();

                int clipwidth=clipview.getClipWidth();

                // Centre of the clip frame in the frame's own coordinates, which is the point the
                // photo's centre is moved to.
                int midx=clipview.getClipLeftMargin()+(clipwidth/2);
                int midy=clipview.getClipTopMargin()+(clipheight/2);
                int imageWidth=cutbitmap.getWidth();
                int imageHeight=cutbitmap.getHeight();
                LogUtils.d("initClipView","initClipView==clipHeight=>"+clipheight);
                LogUtils.d("initClipView","initClipView==clipWidth=>"+clipwidth);
                LogUtils.d("initClipView","initClipView==midX=>"+midx);
                LogUtils.d("initClipView","initClipView==midY=>"+midy);
                LogUtils.d("initClipView","initClipView==imageWidth=>"+imageWidth);
                LogUtils.d("initClipView","initClipView==imageHeight=>"+imageHeight);
                //缩放比例问题
                //按照剪切框的中心位置进行缩放
                    float scale=clipwidth*1.0f/imageWidth;
                //这里有一个问题，有的图片比较宽
                if(imageWidth>imageHeight){
                    // Wider photos take the larger of the width and height scales, so the scaled
                    // image covers the whole clip frame.
                    scale=Math.max(scale,clipheight*1.0f/imageHeight);
                }

                // Centre of the scaled photo, shifted down by the top bar height; with a 4000x3000
                // photo in an 864x548 frame, scale is max(0.216, 0.183) = 0.216, so imageMidX is
                // 432 and imageMidY is bar height + 324.
                float imageMidX=imageWidth*scale/2;
                float imageMidY=clipview.getCustomTopBarHeight()+imageHeight*scale/2;
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                //缩放
                LogUtils.d("initClipView","initClipView==imageMidX=>"+imageMidX);
                LogUtils.d("initClipView","initClipView==imageMidY=>"+imageMidY);
                LogUtils.d("scale","scale==scale=>"+scale);
                // A fresh matrix scales first and then translates, so the translation is measured
                // in scaled pixels and the photo's centre ends up on the frame's centre.
                matrix =new Matrix();
                matrix.postScale(scale,scale);
                //平移
                    matrix.postTranslate(midx-imageMidX,midy-imageMidY);
                imageView.setImageMatrix(matrix);
                // The view then shows cutbitmap, the instance whose size the matrix was built
                // from.
                imageView.setImageBitmap(cutbitmap);
            }
        });
        // The frame is stacked over the existing content at full width; its draw callback then
        // fits the photo.
        addContentView(clipview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Snapshot of matrix taken when a gesture starts; each move rebuilds from it, so changes do
     * not compound.
     */
    private Matrix savedMatrix =new Matrix();
    //初始化状态
    private static final int NONE=0;
    //平移
    private static final int DRAG=1;
    // 缩放
    private static final int ZOOM=2;
    /**
     * NONE, DRAG or ZOOM; only ACTION_DOWN and a two-finger press of more than 10 px set it, and
     * any finger lifting resets it to NONE.
     */
    private int mode=NONE;
    //第一个按下的点
    private PointF start=new PointF();
    //两指的中点
    private PointF mid=new PointF();
    /**
     * Finger distance when the pinch began, used as the divisor for the zoom factor.
     */
    private float oldDist=1f;
    /**
     * 触摸事件监听
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ImageView view = (ImageView) v;
        // Masking strips the pointer index so that second-finger down and up events match the
        // cases below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //手指压下屏幕
            case MotionEvent.ACTION_DOWN:
                if(!"0".equals(cutwidth)){
                    mode = DRAG;
                    //记录第一个点到ImageView左上角
                    start.set(event.getX(), event.getY());
                    // The drag start and the snapshot are taken together, so each move applies the
                    // full offset from the first touch.
                    savedMatrix.set(matrix);
                }

                break;
            //当触屏的时候如果恰好有另外的点压下屏幕触发此事件
            case MotionEvent.ACTION_POINTER_DOWN:
                if(!"0".equals(cutwidth)){
                    oldDist = spacing(event);
                    // Pinches that start with fingers closer than 10 px are ignored, which keeps
                    // the later division away from a tiny oldDist.
                    if(oldDist > 10f){
                        savedMatrix.set(matrix);
                        midPoint(mid,event);
                        mode = ZOOM;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, so lifting one finger of a pinch does not
                // turn it into a drag.
                mode = NONE;
                if("0".equals(cutwidth)){
                }
                break;
            case MotionEvent.ACTION_MOVE:		//手指移动
                if(!"0".equals(cutwidth)){
                    if(mode == DRAG){
                        // Resetting to the snapshot before translating means the offset is the
                        // total distance from the first touch, not the change since the last
                        // event.
                        matrix.set(savedMatrix);
                        matrix.postTranslate(event.getX() - start.x,event.getY() - start.y);
                    }else if(mode == ZOOM){
                        float newDist = spacing(event);
                        if(newDist > 10f){
                            matrix.set(savedMatrix);
                            // The scale is relative to the pinch start: fingers 200 px apart
                            // moving to 300 px give 1.5, applied around the midpoint saved at the
                            // start.
                            float scale = newDist/oldDist;
                            matrix.postScale(scale,scale,mid.x,mid.y);
                        }
                    }
                }

        }

        // The matrix is reapplied for every event, including in photo-only mode, where no case
        // above changes it.
        view.setImageMatrix(matrix);

        // Returning true keeps the rest of the gesture (moves, second finger, lift) coming to this
        // listener.
        return true;
    }
    //计算两个触摸点之间的距离
    private float spacing(MotionEvent event){
        // Straight-line distance between the first two pointers; callers only use it while two
        // fingers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x*x + y*y);
    }
    //获取两只手指的中间点
    private void midPoint(PointF point,MotionEvent event){
        // The average of the first two pointers' coordinates, stored into the PointF that is
        // passed in.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x/2, y/2);
    }

    /**
     * 获取截图
     * @return
     * 按照剪切框
     */
    private Bitmap  getBitmap(){
        //获取屏幕截图
        View view=getWindow().getDecorView();
        // The decor view's drawing cache holds the whole window, status bar included.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        //获取状态栏高度
        Rect frame =new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The frame's margins do not include the status bar, so its height (the visible frame's
        // top) is added to the crop's y.
        int statusBarHeight =frame.top;
        // The crop rectangle must lie inside the screenshot, or createBitmap throws
        // IllegalArgumentException.
        Bitmap finalBitmap =
                Bitmap.createBitmap(view.getDrawingCache(),
                        clipview.getClipLeftMargin(),
                        clipview.getClipTopMargin()+statusBarHeight,
                        clipview.getClipWidth(),
                        clipview.getClipHeight());
        // The cache is released only after the crop has been taken from it.
        view.destroyDrawingCache();
        return finalBitmap;
    }
    /**
     * 是否有相机和读取权限 6.0以下默认通过
     * @param activity
     * @param REQUEST_CODE
     * @return
     */
    public boolean isCameraPermission(Activity activity,int REQUEST_CODE){
        // Runtime checks are only needed from Android 6.0 (API 23); older versions return true
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            //检测是否有写的权限
            if (  writePermission != PackageManager.PERMISSION_GRANTED ||cameraPermission != PackageManager.PERMISSION_GRANTED) {
                //提示用户授权拍照、写入存储卡
                ActivityCompat.requestPermissions(activity, PERMISSIONS_CAMERA_AND_STORAGE, REQUEST_CODE);
                // false means a request is pending; the answer comes to
                // onRequestPermissionsResult, where request code 7 goes on to take the picture.
                return false;
            }
        }
        return true;
    }

}
