/*
 * Middle stage of the touch chain for a swiped item: SwipeStartListener installs it once a side is
 * chosen, and the next ACTION_DOWN on the list swaps in a SwipeUpListener carrying the same
 * canvas, view holder and offsets. It never consumes events, so the list still handles every touch
 * normally.
 */
package app.cache.util;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeDownListener implements View.OnTouchListener
{
	public final Canvas canvas;
	public final float dX;
	public final float dY;
	public final int actionState;
	public final RecyclerView recyclerView;
	public final RecyclerView.ViewHolder viewHolder;
	public final boolean isActive;

	public final SwipeActionCallback swipeHelper;

	public SwipeDownListener(SwipeActionCallback swipeHelper, Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isActive)
	{
		this.swipeHelper = swipeHelper;
		this.canvas = canvas;
		this.recyclerView = recyclerView;
		this.viewHolder = viewHolder;
		this.dX = dX;
		this.dY = dY;
		this.actionState = actionState;
		this.isActive = isActive;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Attach Up Action
			recyclerView.setOnTouchListener(new SwipeUpListener(swipeHelper ,canvas, recyclerView, viewHolder, dY, actionState, isActive));
		}

		return false;
	}
}
