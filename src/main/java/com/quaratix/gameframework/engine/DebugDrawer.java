/*
 * Renders the physics world's debug shapes onto an Android Canvas. Each geometry callback maps
 * world coordinates to screen pixels through the GameCamera given to the constructor, which is
 * cast to that type, so any other viewport transform fails there. Radii are multiplied by the
 * camera's scale, while text positions and point radii are used as screen values. Three Paint
 * objects, one Path and the scratch vectors are reused and recolored on every call, and setCanvas
 * must supply the target before any callback runs.
 */
package com.quaratix.gameframework.engine;

import org.jbox2d.callbacks.DebugDraw;
import org.jbox2d.common.Color3f;
import org.jbox2d.common.IViewportTransform;
import org.jbox2d.common.Transform;
import org.jbox2d.common.Vec2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.quaratix.gameframework.util.ColorUtils;

public class DebugDrawer extends DebugDraw {

    private GameCamera camera;
    private Path path = new Path();
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint textPaint;
    private Canvas canvas;

    /**
     * Reused buffers so drawing allocates no vectors per call; buildPath overwrites tempA at every
     * vertex.
     */
    private Vec2 scratch = new Vec2();
    private Vec2 tempA = new Vec2();
    private Vec2 tempB = new Vec2();
	
	public DebugDrawer(IViewportTransform camera) {
		super(camera);
		this.camera = (GameCamera) camera;
        // Adds the shape bit so the world's debug pass issues the polygon and circle callbacks.
        setFlags(getFlags() + DebugDraw.e_shapeBit);
        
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
     * Reads vertices[0] unconditionally, so vertexCount must be at least one; only the first
     * vertexCount entries are used and the path is closed back to the start.
     */
    private void buildPath(Vec2[] vertices, int vertexCount, Color3f color) {
        path.reset();
        camera.toScreenInto(vertices[0], tempA);
        // x and y are passed as the screen x and y.
        path.moveTo(tempA.x, tempA.y);
        for (int i = 1; i < vertexCount; i += 1) {
            camera.toScreenInto(vertices[i], tempA);
            path.lineTo(tempA.x, tempA.y);
        }
        path.close();
    }
	
	@Override
	public void drawString(float x, float y, String info, Color3f color) {
		textPaint.setTextSize(20);
		textPaint.setColor(Color.RED);
		canvas.drawText(info, x, y, textPaint);
	}

	@Override
	public void drawTransform(Transform transform) {
		// Draws two short axes from the body origin, 0.09 world units along the rotation's x
		// direction (c, s) and y direction (-s, c); at angle zero and scale 100 they end 9 pixels
		// right and 9 pixels up.
		Vec2 pos = camera.toScreen(transform.p);
		scratch.setZero();
		scratch.x = transform.p.x + .09f * transform.q.c;
		scratch.y = transform.p.y + .09f * transform.q.s;
		camera.toScreenInto(scratch, scratch);
		fillPaint.setColor(Color.BLACK);
		canvas.drawLine(pos.x, pos.y, scratch.x, scratch.y, fillPaint);
		scratch.setZero();
		scratch.x = transform.p.x - .09f * transform.q.s;
		scratch.y = transform.p.y + .09f * transform.q.c;
		camera.toScreenInto(scratch, scratch);
		canvas.drawLine(pos.x, pos.y, scratch.x, scratch.y, fillPaint);
	}

	@Override
	public void drawCircle(Vec2 center, float radius, Color3f color) {
		int rgb = ColorUtils.packColorValue(color);
		// Converts center in place, so the caller's vector now holds screen coordinates; a radius
		// of 0.5 at scale 100 becomes 50 pixels.
		camera.toScreenInto(center, center);
		float scaledRadius = camera.scaleLength(radius);
		strokePaint.setColor(rgb);
		canvas.drawCircle(center.x, center.y, scaledRadius, strokePaint);
	}

	@Override
	public void drawPoint(Vec2 point, float radiusOnScreen, Color3f color) {
		// DebugDraw declares this abstract, but World never calls it. The radius is already in pixels.
		int rgb = ColorUtils.packColorValue(color);
		// Unlike drawCircle, maps into tempA so the caller's point is left unchanged.
		camera.toScreenInto(point, tempA);
		fillPaint.setColor(rgb);
		canvas.drawCircle(tempA.x, tempA.y, radiusOnScreen, fillPaint);
	}

	@Override
	public void drawSolidCircle(Vec2 center, float radius, Vec2 axis, Color3f color) {
		int rgb = ColorUtils.packColorValue(color);
		camera.toScreenInto(center, center);
		float scaledRadius = camera.scaleLength(radius);
		fillPaint.setColor(rgb);
		canvas.drawCircle(center.x, center.y, scaledRadius, fillPaint);
	}

	@Override
	public void drawSegment(Vec2 p1, Vec2 p2, Color3f color) {
		int rgb = ColorUtils.packColorValue(color);
		camera.toScreenInto(p1, tempA);
		camera.toScreenInto(p2, tempB);
		strokePaint.setColor(rgb);
		canvas.drawLine(tempA.x, tempA.y, tempB.x, tempB.y, strokePaint);

	}

	/**
	 * Sets the canvas that the debug data is drawn on.
	 */
	protected void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public void drawSolidPolygon(Vec2[] vertices, int vertexCount, Color3f color) {
		int rgb = ColorUtils.packColorValue(color);
		buildPath(vertices, vertexCount, color);
		fillPaint.setColor(rgb);
		canvas.drawPath(path, fillPaint);
		
	}

	@Override
	public void drawPolygon(Vec2[] vertices, int vertexCount, Color3f color) {
		int rgb = ColorUtils.packColorValue(color);
		buildPath(vertices, vertexCount, color);
		strokePaint.setColor(rgb);
		canvas.drawPath(path, strokePaint);
	}

}
