/*
 * Keeps two parallel lists where index i of images is drawn into the rectangle at index i of
 * places, so every add and remove must touch both. onDraw paints them in list order, so later
 * images lie on top. onTouchEvent picks a rectangle on ACTION_DOWN and then changes that same
 * RectF object in place on each move, which is what moves the drawn image. lastX, lastY and
 * lastSpan carry the previous event's finger centre and span from one call to the next.
 */
package com.quarifen.ghostcameraprank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Lays effect images over the photo: one finger drags the topmost image under it, two fingers
 * pinch it to resize it.
 */
public class PhotoSortrView extends View
{
	private final ArrayList<Drawable> images = new ArrayList<Drawable>();
	private final ArrayList<RectF> places = new ArrayList<RectF>();
	private RectF dragged;
	private float lastX, lastY, lastSpan;

	public PhotoSortrView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void addImages(Context context, int resId)
	{
		Drawable image = context.getResources().getDrawable(resId);
		// Uses the view's current size, so a 100x80 image in a 300x200 view starts at left 100,
		// top 60; before layout, with width 0, it lands up and left of the origin.
		float left = (getWidth() - image.getIntrinsicWidth()) / 2f, top = (getHeight() - image.getIntrinsicHeight()) / 2f;
		images.add(image);
		places.add(new RectF(left, top, left + image.getIntrinsicWidth(), top + image.getIntrinsicHeight()));
		invalidate();
	}

	public void removeImage()
	{
		if (images.isEmpty()) return;
		images.remove(images.size() - 1);
		places.remove(places.size() - 1);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Rect bounds = new Rect();
		for (int i = 0; i < images.size(); i++)
		{
			// round turns the float place into whole pixels for Drawable.setBounds; one Rect is
			// reused for every image.
			places.get(i).round(bounds);
			images.get(i).setBounds(bounds);
			images.get(i).draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Follows the centre of the fingers that stay down and the distance between the first two.
		int action = event.getActionMasked(), count = event.getPointerCount();
		// On ACTION_POINTER_UP the lifting finger is still in the event, so its index is skipped;
		// with three fingers and index 1 lifting, x averages indices 0 and 2.
		int leaving = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x = 0, y = 0;
		for (int i = 0; i < count; i++)
		{
			if (i != leaving)
			{
				x += event.getX(i);
				y += event.getY(i);
			}
		}
		int down = leaving < 0 ? count : count - 1;
		x /= down;
		y /= down;
		// Always measures pointers 0 and 1, even when one of them is leaving; with one finger the
		// span is 0, which turns off resizing below.
		float span = down > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
		if (action == MotionEvent.ACTION_DOWN)
		{
			dragged = null;
			// The loop keeps the last match, which is the topmost image drawn.
			for (RectF place : places) if (place.contains(x, y)) dragged = place;
		}
		else if (action == MotionEvent.ACTION_MOVE && dragged != null)
		{
			dragged.offset(x - lastX, y - lastY);
			if (span > 0 && lastSpan > 0)
			{
				// A span going from 40 to 120 gives grow 2, and the negative inset pushes each
				// side out by a full width, so the width triples about the same centre.
				float grow = span / lastSpan - 1;
				dragged.inset(-dragged.width() * grow / 2, -dragged.height() * grow / 2);
			}
			invalidate();
		}
		// Saved on every event, including DOWN and POINTER_DOWN, so a finger landing resets the
		// centre and span and the next move makes no jump.
		lastX = x;
		lastY = y;
		lastSpan = span;
		return true;
	}
}
