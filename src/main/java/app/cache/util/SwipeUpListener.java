/*
 * Last stage of the touch chain, acting only on ACTION_UP: it snaps the item back, ends the
 * chain's touch handling, re-enables clicks, and reports the side to the listener when the lift
 * lands inside the action button recorded by drawActionButtons.
 */
package app.cache.util;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeUpListener implements View.OnTouchListener
{
	public final Canvas canvas;
	public final float dY;
	public final int actionState;
	public final RecyclerView recyclerView;
	public final RecyclerView.ViewHolder viewHolder;
	public final boolean isActive;

	public final SwipeActionCallback swipeHelper;

	public SwipeUpListener(SwipeActionCallback swipeHelper, Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dY, int actionState, boolean isActive)
	{
		this.swipeHelper = swipeHelper;
		this.canvas = canvas;
		this.recyclerView = recyclerView;
		this.viewHolder = viewHolder;
		this.dY = dY;
		this.actionState = actionState;
		this.isActive = isActive;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		if (event.getAction() == MotionEvent.ACTION_UP) {

			// Position Child to 0 1st
			swipeHelper.drawChildSuper(canvas, recyclerView, viewHolder, 0, dY, actionState, isActive); // Movement - 0

			// Detach the swipe touch handling
			recyclerView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(final View view, final MotionEvent event) {
					return false;
				}
			});

			// Enable Items Again
			SwipeActionCallback.setChildrenClickable(swipeHelper, recyclerView, true);
			// Cleared before the listener runs, so convertToAbsoluteDirection() no longer returns 0 for this swipe.
			swipeHelper.swipeRequested = false;


			if (swipeHelper.actionListener != null) {
				// if the touch is on the button, execute the button action
				if (swipeHelper.buttonRect != null && swipeHelper.buttonRect.contains(event.getX(), event.getY())) {

					if (swipeHelper.swipeDirection == SwipeActionCallback.DIRECTION_RIGHT)
					{
						swipeHelper.actionListener.onSwipeRight(viewHolder.getAdapterPosition());
					} else if (swipeHelper.swipeDirection == SwipeActionCallback.DIRECTION_LEFT) {
						swipeHelper.actionListener.onSwipeLeft(viewHolder.getAdapterPosition());
					}
				}
			}
			// Set default position after swipe
			swipeHelper.swipeDirection = SwipeActionCallback.DIRECTION_RESET;
			// With no pending holder, drawActionButtons draws nothing until the next swipe frame.
			swipeHelper.pendingViewHolder = null;
		}
		return false;
	}
}
