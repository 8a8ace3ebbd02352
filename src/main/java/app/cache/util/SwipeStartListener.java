/*
 * First stage of the touch chain: SwipeActionCallback.onChildDraw installs a fresh one on each
 * swipe frame while no side is set, so dX is the offset of the last drawn frame. When the finger
 * lifts or the gesture cancels, an offset beyond 300 pixels either way picks a side, hands touch
 * handling to SwipeDownListener and makes list children unclickable.
 */
package app.cache.util;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeStartListener  implements View.OnTouchListener
{
	public final Canvas canvas;
	public final float dX;
	public final float dY;
	public final int actionState;
	public final RecyclerView recyclerView;
	public final RecyclerView.ViewHolder viewHolder;
	public final boolean isCurrentlyActive;

	public final SwipeActionCallback swipeHelper;

	public SwipeStartListener(SwipeActionCallback swipeHelper, float dX, Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dY, int actionState, boolean isCurrentlyActive)
	{
		this.swipeHelper = swipeHelper;
		this.dX = dX;
		this.canvas = canvas;
		this.recyclerView = recyclerView;
		this.viewHolder = viewHolder;
		this.dY = dY;
		this.actionState = actionState;
		this.isCurrentlyActive = isCurrentlyActive;
	}


	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		// Recomputed on every event, so a move clears it and only up or cancel leaves it set.
		swipeHelper.swipeRequested = motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP;

		// Check direction
		if (swipeHelper.swipeRequested)
		{
			// dX -350 picks LEFT, 420 picks RIGHT, and 200 leaves the side RESET, so
			// convertToAbsoluteDirection returns 0 once and clears the flag.
			if (dX < -300)
				swipeHelper.swipeDirection = SwipeActionCallback.DIRECTION_LEFT;
			else if (dX > 300)
				swipeHelper.swipeDirection = SwipeActionCallback.DIRECTION_RIGHT;

			if (swipeHelper.swipeDirection != SwipeActionCallback.DIRECTION_RESET)
			{
				// Attach downSwipe listener
				// Pass Direction, and child item coordinates

				recyclerView.setOnTouchListener(new SwipeDownListener(swipeHelper, canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive));

				// Important to Disable Clickable while swiping
				SwipeActionCallback.setChildrenClickable(swipeHelper, recyclerView, false);
			}
		}

		return false;
	}
}
