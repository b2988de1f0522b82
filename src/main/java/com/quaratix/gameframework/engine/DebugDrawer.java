package com.quaratix.gameframework.engine;

import a.a.a.d;
import a.a.c.a_2;
import a.a.c.b;
import a.a.c.m;
import a.a.c.n;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.quaratix.gameframework.util.ColorUtils;

/**
 * Every drawing method writes to canvas, so setCanvas must run first. GameEngine.update does this
 * before each debug draw.
 */
public class DebugDrawer extends d {

    private GameCamera camera;
    private Path path = new Path();
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint textPaint;
    private Canvas canvas;

    private n scratch = new n();
    private n tempA = new n();
    private n tempB = new n();
	
	public DebugDrawer(b camera) {
		super(camera);
		// The cast throws ClassCastException unless camera is a GameCamera.
		this.camera = (GameCamera) camera;
        a(a() + 1);
        
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(2f);
        
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setDither(true);
        textPaint.setTextSize(20);
        textPaint.setColor(Color.BLACK);

	}
	
    /**
     * vertices[0] is read even when vertexCount is 0, and vertexCount must not exceed
     * vertices.length. The shared path and tempA are overwritten on every call.
     */
    private void buildPath(n[] vertices, int vertexCount, a_2 color) {
        path.reset();
        camera.toScreenInto(vertices[0], tempA);
        // a_3 and b are passed as the screen x and y.
        path.moveTo(tempA.a_3, tempA.b);
        for (int i = 1; i < vertexCount; i += 1) {
            camera.toScreenInto(vertices[i], tempA);
            path.lineTo(tempA.a_3, tempA.b);
        }
        path.close();
    }
	
	@Override
	public void a(float x, float y, String info, a_2 color) {
		// Size and colour are reset on every call, so this text is always 20-size red no matter
		// what colour is passed.
		textPaint.setTextSize(20);
		textPaint.setColor(Color.RED);
		canvas.drawText(info, x, y, textPaint);
	}

	@Override
	public void a(m joint) {
		n pos = camera.toScreen(joint.a_3);
		scratch.a();
		scratch.a_3 = joint.a_3.a_3 + .09f * joint.b.b;
		scratch.b = joint.a_3.b + .09f * joint.b.a_3;
		camera.toScreenInto(scratch, scratch);
		fillPaint.setColor(Color.BLACK);
		canvas.drawLine(pos.a_3, pos.b, scratch.a_3, scratch.b, fillPaint);
		scratch.a();
		scratch.a_3 = joint.a_3.a_3 + .09f * joint.b.b;
		scratch.b = joint.a_3.b + .09f * joint.b.a_3;
		camera.toScreenInto(scratch, scratch);
		canvas.drawLine(pos.a_3, pos.b, scratch.a_3, scratch.b, fillPaint);
	}

	@Override
	public void a(n center, float radius, a_2 color) {
		int rgb = ColorUtils.packColorValue(color);
		camera.toScreenInto(center, center);
		// World radius times camera scale, e.g. 0.5 at scale 100 is a 50 px radius.
		float scaledRadius = camera.scaleLength(radius);
		strokePaint.setColor(rgb);
		canvas.drawCircle(center.a_3, center.b, scaledRadius, strokePaint);
	}

	@Override
	public void a(n center, float radius, n axis, a_2 color) {
		int rgb = ColorUtils.packColorValue(color);
		// The same in-place overwrite of center as the outline circle.
		camera.toScreenInto(center, center);
		float scaledRadius = camera.scaleLength(radius);
		fillPaint.setColor(rgb);
		canvas.drawCircle(center.a_3, center.b, scaledRadius, fillPaint);
	}

	@Override
	public void a(n p1, n p2, a_2 color) {
		int rgb = ColorUtils.packColorValue(color);
		// tempA and tempB receive the results, so the caller's points stay unchanged.
		camera.toScreenInto(p1, tempA);
		camera.toScreenInto(p2, tempB);
		strokePaint.setColor(rgb);
		canvas.drawLine(tempA.a_3, tempA.b, tempB.a_3, tempB.b, strokePaint);

	}

	/**
	 * Sets the canvas that the debug data is drawn on.
	 */
	protected void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void a(n[] vertices, int vertexCount, a_2 color) {
		int rgb = ColorUtils.packColorValue(color);
		buildPath(vertices, vertexCount, color);
		fillPaint.setColor(rgb);
		canvas.drawPath(path, fillPaint);
		
	}

	@Override
	public void b(n[] vertices, int vertexCount, a_2 color) {
		int rgb = ColorUtils.packColorValue(color);
		buildPath(vertices, vertexCount, color);
		strokePaint.setColor(rgb);
		canvas.drawPath(path, strokePaint);
	}

}
