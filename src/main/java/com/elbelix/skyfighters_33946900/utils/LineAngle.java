/*
 * Stores a segment's two end points, derives slope and intercept from them, and maps the direction
 * to an angle in radians and to a fixed axis step written into shared static fields.
 */
package com.elbelix.skyfighters_33946900.utils;

public class LineAngle {
    private float startX, startY, endX, endY, slope, intercept;
    /**
     * Static, so each setLine call on any instance overwrites the step that every other instance
     * and reader sees.
     */
    public static float stepX = 0f;
    public static float stepY = 0f;

    public LineAngle() {

    }

    private void computeSlope() {
        slope = (endY - startY) / (endX - startX);
    }

    private void computeIntercept() {
        intercept = endY - slope * endX;
    }

    public void updateStep() {
        stepX = 0f;
        stepY = 0f;
        if (endX > startX && endY >= startY) {
            stepX = 0.08f;
        } else if (endY > startY && endX <= startX) {
            stepY = 0.08f;
        } else if (endX < startX && endY <= startY) {
            stepX = -0.08f;
        } else if (endY < startY && endX >= startX) {
            stepY = -0.08f;
        }
    }

    /**
     * Arguments come as x1, x2, y1, y2, not as x, y pairs.
     */
    public void setLine(float x1, float x2, float y1, float y2) {
        startX = x1;
        endX = x2;
        startY = y1;
        endY = y2;
        computeSlope();
        computeIntercept();
        updateStep();
    }

    /**
     * Example: from (0,0) to (-1,1) the slope is -1, so the second branch gives pi - pi/4 = 3pi/4.
     */
    public double getAngle() {

        double alpha;
        if (endY > startY && slope > 0 || endY < startY && slope < 0)
            alpha = Math.atan(slope);
        else if (endY > startY && slope < 0 || endY < startY && slope > 0)
            alpha = Math.PI + Math.atan(slope);
        else if (endX > startX && slope == 0)
            alpha = 0d;
        else if (endX < startX && slope == 0)
            alpha = Math.PI;
        else if (endY > startY && startX == endX)
            alpha = Math.PI / 2d;
        else
            alpha = (Math.PI + Math.PI / 2d);
        return alpha;
    }
}
