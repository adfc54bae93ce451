/*
 * Draws a ring chart in which each strPercent value becomes one coloured arc of percent × 3.6
 * degrees, then a legend of labels with coloured dots beside the ring and a red centre caption
 * with the tax total. The data comes from the four-argument constructor or from setData.
 * onSizeChanged derives the ring size from the view width, and each onDraw shifts the origin,
 * rebuilds the paints, then draws ring, legend and centre text in that order. str, strPercent and
 * mColor are read by the same index, so str needs at least as many entries as strPercent.
 */
package com.rallevel.yzg.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.rallevel.assistproject.utils.LogUtils;

public class MyChatView extends View{
    private int mWidth,mHeight;
    public  Canvas mycanVas;
    public Paint cyclePaint,textPaint,textredPaint,labelPaint;
    public  String[] str={"个人所得税","增值税","契税","工本费"};
    public  int[] strPercent={10,30,18,43};
    public  int selectItem=5;
    /**
     * Despite its name, this is the side of the square the arcs are drawn in, so the visible
     * ring's diameter equals this value; onSizeChanged replaces the default.
     */
    public   float mRadius=300;    //圆环的半径
    public   float mStrokeWidth=80;    //圆环的宽度
    public  int textSize=32;

    /**
     * Each slice and legend dot takes its colour by index, so at most six slices can be drawn.
     */
    public int[] mColor = {0xFFFC4349, 0xFFFDB2B4, 0xFFFFE6E7, 0xFFCABDFC, 0xFFFFF176, 0xFF81C784};
    public  int textColor=0xff848484;
    double tax;

    public MyChatView(Context context) {
        super(context);
    }

    public MyChatView(Context context, AttributeSet attrs){
        super(context, attrs);
    }


    public MyChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyChatView(Context context, String[] str1, int[] strPercent1, double tax) {
        super(context);
        str=str1;
        strPercent=strPercent1;
        this.tax=tax;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth=w;
        // Both values use integer division of the width: a 900-pixel-wide view gives a ring box of
        // 300 and a stroke of 100.
        mRadius=mWidth/3;
        mStrokeWidth=mWidth/9;
        mHeight=h;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mycanVas=canvas;



        // With width 900 and height 600 (ring box 300) the origin moves to (180, 600/2 - 150 + 30)
        // = (180, 180); every later drawing is relative to this.
        canvas.translate(mWidth/5 ,mHeight/2-mRadius/2+30 ); //移动画布坐标原点

        initPaint();            //画笔

        drawCycle(mycanVas);

        drawTextAndLabel(mycanVas);

        drawTextcenter(mycanVas);

    }

    /**
     * Only stores the new data; the arrays and tax are read at the next onDraw.
     */
    public void setData(String[] str1, int[] strPercent1, double tax) {
         str=str1;
         strPercent=strPercent1;
         this.tax=tax;

        LogUtils.d("str","str==>"+str);
        LogUtils.d("strPercent","strPercent==>"+strPercent);
        LogUtils.d("tax","tax==>"+tax);
    }

    /**
     * 描述：初始化画笔 <br/>
     */

    private void initPaint() {
        //圆环画笔
        cyclePaint=new Paint();
        cyclePaint.setAntiAlias(true);
        cyclePaint.setStyle(Paint.Style.STROKE);
        cyclePaint.setStrokeWidth(mStrokeWidth);

        //文字画笔
        textPaint=new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        //文字红色笔
        textredPaint=new Paint();
        textredPaint.setAntiAlias(true);
        textredPaint.setColor(0xFFFD5A5E);
        textredPaint.setStyle(Paint.Style.STROKE);
        textredPaint.setTextSize(textSize);
        textredPaint.setTypeface(Typeface.DEFAULT_BOLD);

        //文字左边标签画笔
        labelPaint=new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);



    }

    /**
     * 描述：画圆环 <br/>
     */

    private void drawCycle(Canvas canvas) {

        float start = 0;
        float sweep = 0;

        for (int i = 0; i < strPercent.length; i++) {

            LogUtils.d("mColor[i]","mColor[i]===>"+mColor[i]);
            LogUtils.d("mlength","length===>"+strPercent.length);

            cyclePaint.setColor(mColor[i]);

            // Each arc begins where the previous one ended: with 10, 30, 18, 43 the arcs start at
            // 0, 36, 144 and 208.8 degrees.
            start = start + sweep;//每一次画弧的起点为上一次画弧的终点
            // This is float arithmetic, so 43 becomes 15480/100 = 154.8 degrees.
            sweep = strPercent[i] * 360f / 100;
            // Android measures these angles clockwise from three o'clock, and useCenter false
            // draws only the stroked band, not a pie wedge.
            canvas.drawArc(new RectF(0,0,mRadius,mRadius), start, sweep, false, cyclePaint);
        }
    }

    /**
     * 描述：画文字和左边的标签 <br/>
     */

    private void drawTextAndLabel(Canvas canvas) {
        for (int i = 0; i < strPercent.length; i++) {
            // Legend rows sit to the right of the ring at x = 1.5 × box and step down 40 pixels
            // per slice; with a box of 300 the labels are at x 450, y 158, 198, and so on.
            canvas.drawText(str[i], (mRadius+mRadius / 2), ((i)*40 + mRadius / 2+8), textPaint);

            labelPaint.setColor(mColor[i]);
            // The dot is 30 pixels left of its label and 8 pixels above the label's baseline, so
            // it lines up with the text body.
            canvas.drawCircle( (mRadius+mRadius / 2-30), (i*40 + mRadius / 2), 10, labelPaint);

        }

    }

    /**
     * 描述：画中间的文字 <br/>
     */

    private void drawTextcenter(Canvas canvas) {
        // The caption starts 50 pixels left of the ring's centre, and the amount is drawn 40
        // pixels below it.
        canvas.drawText("税费总额", (mRadius / 2)-50, (mRadius / 2), textredPaint);

        // This colour's alpha byte is 00, so the dot is painted fully transparent.
        labelPaint.setColor(0x00DA091E);
        canvas.drawCircle( (mRadius / 2), (mRadius / 2), 10, labelPaint);


        // String concatenation uses Double.toString, so 1000 shows as "1000.0" and 1234.5 as
        // "1234.5".
        canvas.drawText(""+tax, (mRadius / 2)-50, (mRadius / 2)+40, textredPaint);

        labelPaint.setColor(0x00DA091E);
        canvas.drawCircle( (mRadius / 2), (mRadius / 2), 10, labelPaint);
    }
}
