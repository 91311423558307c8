/*
 * Looping loading animation: a filled shape moves between the top and bottom of the view while
 * spinning, and it cycles triangle, square, circle each time it reaches the bottom. A black oval
 * drawn at the bottom edge widens as the shape gets lower. Each onDraw draws the current state,
 * asks for another frame with postInvalidate, then calls changeYandShape to advance position,
 * angle and shape. No timer is involved; the animation runs at the redraw rate. onMeasure supplies
 * the height that the motion and the shadow use.
 */
package com.garneren.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义不规则加载框
 */
public class CustormProgressBar extends View {
    private static final int SHAPE_RECT = 0;
    private static final int SHAPE_CIRCLE = 1;
    private static final int SHAPE_TRIANGLE = 2;
    private Paint mRect;
    private Paint mCircle;
    private Paint mTriangle;
    private Paint mOval;
    private int mShape;
    private int mWidth, mHeight;
    /**
     * Degrees added to the rotation on every frame.
     */
    int mAngleRise = 5;
    private float x, y;
    private int angle;
    float mYRise = 2;
    private float r;
    /**
     * True while the shape is moving down, meaning y grows each frame.
     */
    boolean isDown = false;
    /**
     * Frame counter for the motion curve: it counts up while moving down and counts back down to
     * zero while moving up.
     */
    long times = 0;

    public CustormProgressBar(Context context) {
        super(context);
        init();
    }

    public CustormProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustormProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Keeps the size just measured, so the bounce spans the view's height from the first pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShape == SHAPE_TRIANGLE) {
            // y is negated here and negated again in drawPoints, so the shape stays centred at (x,
            // y), but the sine offsets are mirrored and the shape turns the other way on screen.
            drawPoints(canvas, trianglePoints(x, -y, r, angle), mTriangle);
        } else if (mShape == SHAPE_RECT) {
            drawPoints(canvas, rectPoints(x, -y, r, angle), mRect);
        } else if (mShape == SHAPE_CIRCLE) {
            drawCircle(canvas, x, y, r);
        }
        drawShadow(canvas, y, mOval);
        // Schedules the next frame; the state update that follows still runs inside this call, so
        // the next frame sees the new values.
        postInvalidate();
        changeYandShape();
    }

    private void init() {
        mRect = new Paint();
        mRect.setColor(Color.RED);
        mRect.setAntiAlias(true);
        mRect.setStyle(Paint.Style.FILL);
        mCircle = new Paint();
        mCircle.setAntiAlias(true);
        mCircle.setColor(Color.BLUE);
        mCircle.setStyle(Paint.Style.FILL);
        mTriangle = new Paint();
        mTriangle.setColor(Color.GREEN);
        mTriangle.setAntiAlias(true);
        mTriangle.setStyle(Paint.Style.FILL);
        mOval = new Paint();
        mOval.setColor(Color.BLACK);
        mOval.setAntiAlias(true);
        mOval.setStyle(Paint.Style.FILL);
        mShape = SHAPE_TRIANGLE;
        x = 30;
        y = 30;
        angle = 0;
        r = 30;
    }

    /**
     * Reaching the top (y <= r) starts the fall. Reaching the bottom (y >= mHeight - r) starts the
     * rise and moves to the next shape.
     */
    private void changeYandShape() {
        if (y <= r) {
            isDown = true;
        }
        if (y >= mHeight - r) {
            isDown = false;
            if (mShape == SHAPE_TRIANGLE) {
                mShape = SHAPE_RECT;
            } else if (mShape == SHAPE_RECT) {
                mShape = SHAPE_CIRCLE;
            } else if (mShape == SHAPE_CIRCLE) {
                mShape = SHAPE_TRIANGLE;
            }
        }
        if (isDown) {
            times++;
            // y follows a parabola in times: y = r at times = 0 and about mHeight - r at times =
            // 50. For example, with mHeight = 230 and r = 30: 170 / 2500 * 2500 + 30 = 200 = 230 -
            // 30.
            y = (mHeight - 2 * r) / 2500 * times * times + r;
        } else {
            times--;
            y = (mHeight - 2 * r) / 2500 * times * times + r;
        }
        // The angle is never wrapped, and the trigonometry only uses it modulo 360.
        angle = angle + mAngleRise;
    }

    /**
     * 三角形各个角一个顶点坐标
     *
     * @param x     顶点中心的x坐标
     * @param y     顶点中心的y坐标
     * @param r     半径
     * @param angle 偏移角度
     * @return 三点坐标集合
     */
    private List<Point> trianglePoints(float x, float y, float r, int angle) {
        // The vertices lie 120 degrees apart at distance r from the centre, which gives an
        // equilateral triangle.
        List<Point> points = new ArrayList<>();
        Point point1 = new Point();
        point1.x = (float) (r * Math.cos(Math.PI * angle / 180)) + x;
        point1.y = (float) (r * Math.sin(Math.PI * angle / 180)) + y;
        points.add(point1);
        Point point2 = new Point();
        point2.x = (float) (r * Math.cos(Math.PI * (angle + 120) / 180)) + x;
        point2.y = (float) (r * Math.sin(Math.PI * (angle + 120) / 180)) + y;
        points.add(point2);
        Point point3 = new Point();
        point3.x = (float) (r * Math.cos(Math.PI * (angle + 240) / 180)) + x;
        point3.y = (float) (r * Math.sin(Math.PI * (angle + 240) / 180)) + y;
        points.add(point3);
        return points;
    }

    /**
     * The oval is 5 pixels tall at the bottom edge and centred on r. Its width is 2r * y /
     * mHeight: with r = 30 and mHeight = 230, it is about 7.8 at y = 30 and about 52 at y = 200.
     */
    private void drawShadow(Canvas canvas, float y, Paint paint) {
        RectF rectF = new RectF();
        float left = (r - r * y / mHeight);
        rectF.top = mHeight - 5;
        float right = (r + r * y / mHeight);
        rectF.bottom = mHeight;
        rectF.left = left;
        rectF.right = right;
        canvas.drawOval(rectF, paint);
    }

    /**
     * 正方形各个角一个顶点坐标
     *
     * @param x     顶点中心的x坐标
     * @param y     顶点中心的y坐标
     * @param r     半径
     * @param angle 偏移角度
     * @return 四点坐标集合
     */
    private List<Point> rectPoints(float x, float y, float r, int angle) {
        // The corners sit at 45, 135, 225 and 315 degrees, distance r from the centre, which gives
        // a square with side r times the square root of 2.
        List<Point> points = new ArrayList<>();
        Point point1 = new Point();
        point1.x = (float) (r * Math.cos(Math.PI * (angle + 45) / 180)) + x;
        point1.y = (float) (r * Math.sin(Math.PI * (angle + 45) / 180)) + y;
        points.add(point1);
        Point point2 = new Point();
        point2.x = (float) (r * Math.cos(Math.PI * (angle + 135) / 180)) + x;
        point2.y = (float) (r * Math.sin(Math.PI * (angle + 135) / 180)) + y;
        points.add(point2);
        Point point3 = new Point();
        point3.x = (float) (r * Math.cos(Math.PI * (angle + 225) / 180)) + x;
        point3.y = (float) (r * Math.sin(Math.PI * (angle + 225) / 180)) + y;
        points.add(point3);
        Point point4 = new Point();
        point4.x = (float) (r * Math.cos(Math.PI * (angle + 315) / 180)) + x;
        point4.y = (float) (r * Math.sin(Math.PI * (angle + 315) / 180)) + y;
        points.add(point4);
        return points;
    }

    /**
     * The first point starts the path, each later point adds an edge, and close() joins the last
     * point back to the first. Each y is negated before use.
     */
    private void drawPoints(Canvas canvas, List<Point> points, Paint paint) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) {
                path.moveTo(p.x, -p.y);
            } else {
                path.lineTo(p.x, -p.y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawCircle(Canvas canvas, float x, float y, float r) {
        // The radius is r minus 3, so the circle looks slightly smaller than the other shapes.
        canvas.drawCircle(x, y, r - 3, mCircle);
    }

    /**
     * Float coordinate holder used only by the point builders and drawPoints.
     */
    class Point {
        float x, y;
    }
}
