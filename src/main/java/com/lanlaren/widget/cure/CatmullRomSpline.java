/*
 * Builds a Catmull-Rom curve through ordered points by appending straight segments to a Path. Each
 * span between neighbours is sampled pointStep times, and its y values are clamped to a band.
 */
package com.lanlaren.widget.cure;

import android.graphics.Path;
import android.graphics.PointF;

public class CatmullRomSpline {

    /**
     * 绘制曲线
     *
     * @param points    点集合
     * @param path      绘制曲线的path
     * @param pointStep 每段曲线的插值点数,值越大越精确
     */
    public static void calculateCatmullRomSpline(PointF[] points, Path path, int pointStep, int maxY, int minY) {
        int count = points.length;

        // Fewer than two points leave the path untouched.
        if (count < 2)
            return;

        path.moveTo(points[0].x, points[0].y);

        for (int i = 0; i < count - 1; i++) {
            // At the ends the missing neighbour is replaced by the end point itself, so the first
            // and last spans repeat a control point.
            PointF p0;
            if (i == 0)
                p0 = points[i];
            else
                p0 = points[i - 1];

            PointF p1 = points[i];
            PointF p2 = points[i + 1];

            PointF p3;
            if (i + 2 < count)
                p3 = points[i + 2];
            else
                p3 = p2;

            for (int k = 0; k < pointStep; k++) {
                float step = (float) k / (float) pointStep;
                float step2 = step * step;
                float step3 = step2 * step;

                // These are the Catmull-Rom weights, halved below. At step 0 only b1 is non-zero
                // (2 × 0.5), so each span starts exactly on p1.
                float b0 = -step3 + 2 * step2 - step;
                float b1 = 3 * step3 - 5 * step2 + 2;
                float b2 = -3 * step3 + 2 * 2 * step2 + step;
                float b3 = step3 - step2;

                float x = (p0.x * b0 + p1.x * b1 + p2.x * b2 + p3.x * b3) * 0.5f;
                float y = (p0.y * b0 + p1.y * b1 + p2.y * b2 + p3.y * b3) * 0.5f;

                // y is kept between maxY and minY, so maxY must be the smaller value; the callers
                // shown pass 0 and the inner height.
                if (y < maxY) {
                    y = maxY;
                } else if (y > minY) {
                    y = minY;
                }

                path.lineTo(x, y);
            }
        }
        // step never reaches 1, so the last point is appended here without clamping.
        PointF originPoint = points[count - 1];
        path.lineTo(originPoint.x, originPoint.y);
    }
}
