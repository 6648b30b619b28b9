/*
 * Draws a red quadrilateral over the camera preview and lets the user move its four corners by
 * touch, one corner per gesture. onSizeChanged places the corners at an inset rectangle, onDraw
 * joins them in the order P1, P2, P3, P4 and circles each one, and onTouchEvent moves whichever
 * corner m_count selects. The corners and the view size are public so the activity can read them
 * when a picture is taken.
 */
package com.evdavo.dev.cs11;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CameraOverlayView extends View {

	/**
	 * Corners in drawing order; after onSizeChanged they are top-left, bottom-left, bottom-right
	 * and top-right, but touch can move them anywhere.
	 */
	public PointF msP1;
	public PointF msP2;
	public PointF msP3;
	public PointF msP4;

	/**
	 * Last size reported by onSizeChanged, 0 before the first layout; the activity passes it as
	 * the reference size when corners are scaled to picture pixels.
	 */
	public int width;
	public int height;

	/**
	 * Index 0 to 3 of the corner that the next gesture moves; it advances on each ACTION_UP and
	 * wraps from 3 back to 0.
	 */
	private int m_count = 0;

	private Paint mPaint;

	public CameraOverlayView(Context context) {
		super(context);
		setFocusable(true);
		msP1 = new PointF();
		msP2 = new PointF();
		msP3 = new PointF();
		msP4 = new PointF();

		mPaint = new Paint();
		mPaint.setColor(Color.argb(255, 255, 0, 0));

		m_count = 0;
	}

	public CameraOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		msP1 = new PointF();
		msP2 = new PointF();
		msP3 = new PointF();
		msP4 = new PointF();

		mPaint = new Paint();
		mPaint.setColor(Color.argb(255, 255, 0, 0));

		m_count = 0;
	}

	public CameraOverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		msP1 = new PointF();
		msP2 = new PointF();
		msP3 = new PointF();
		msP4 = new PointF();

		mPaint = new Paint();
		mPaint.setColor(Color.argb(255, 255, 0, 0));

		m_count = 0;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;

		int cnvsWidth = width;
		int cnvsHeight = height;

		// For a 1000x800 view the corners start at (100,80), (100,720), (900,720) and (900,80), in
		// the same order as the warp's target corners.
		msP1.set((float)(cnvsWidth*0.1), (float)(cnvsHeight*0.1));
		msP2.set((float)(cnvsWidth*0.1), (float)(cnvsHeight*0.9));
		msP3.set((float)(cnvsWidth*0.9), (float)(cnvsHeight*0.9));
		msP4.set((float)(cnvsWidth*0.9), (float)(cnvsHeight*0.1));

	}

	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		canvas.drawLine(msP1.x, msP1.y, msP2.x, msP2.y, mPaint);
		canvas.drawLine(msP2.x, msP2.y, msP3.x, msP3.y, mPaint);
		canvas.drawLine(msP3.x, msP3.y, msP4.x, msP4.y, mPaint);
		canvas.drawLine(msP4.x, msP4.y, msP1.x, msP1.y, mPaint);

		// A 20-pixel radius marks each corner that can be dragged.
		canvas.drawCircle(msP1.x, msP1.y, 20, mPaint);
		canvas.drawCircle(msP2.x, msP2.y, 20, mPaint);
		canvas.drawCircle(msP3.x, msP3.y, 20, mPaint);
		canvas.drawCircle(msP4.x, msP4.y, 20, mPaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		double x = 0, y = 0;

		// Down and move only reposition the current corner so it follows the finger; only
		// ACTION_UP advances m_count, so one drag edits one corner.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX(0);
			y = event.getY(0);

			if(m_count == 0){msP1.set((float) x, (float) y);}
			else if(m_count == 1){msP2.set((float) x, (float) y);}
			else if(m_count == 2){msP3.set((float) x, (float) y);}
			else if(m_count == 3){msP4.set((float) x, (float) y);}
			invalidate();
		}
		
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			x = event.getX(0);
			y = event.getY(0);

			if(m_count == 0){msP1.set((float) x, (float) y);}
			else if(m_count == 1){msP2.set((float) x, (float) y);}
			else if(m_count == 2){msP3.set((float) x, (float) y);}
			else if(m_count == 3){msP4.set((float) x, (float) y);}
			
			invalidate();
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			x = event.getX(0);
			y = event.getY(0);

			// After the fourth gesture the counter returns to 0, so corners are edited in the
			// cycle P1, P2, P3, P4, P1.
			if(m_count == 0){msP1.set((float) x, (float) y); m_count++;}
			else if(m_count == 1){msP2.set((float) x, (float) y); m_count++;}
			else if(m_count == 2){msP3.set((float) x, (float) y); m_count++;}
			else if(m_count == 3){msP4.set((float) x, (float) y); m_count = 0;}
			
			invalidate();
		}
		// Returning true for every event keeps the rest of the gesture's move and up events coming
		// to this view.
		return true;
	}

	/**
	 * Shows msg in a dialog whose OK button only dismisses it.
	 */
	public void showMesseage(String msg){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		alertDialog.setMessage(msg);

		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}});
		alertDialog.create();
		alertDialog.show(); 
	}
}
