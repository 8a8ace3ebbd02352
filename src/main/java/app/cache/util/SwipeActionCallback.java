package app.cache.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Lets a row be swiped partway open to reveal a button and stay there. The three listener classes
 * drive the press and release stages that follow.
 */
public class SwipeActionCallback extends ItemTouchHelper.Callback
{
	// Last swipe state, used to reset the swipe from outside
	public Canvas canvas;
	public float dY;
	public RecyclerView recyclerView;
	public int actionState;
	public RecyclerView.ViewHolder viewHolder;

	/**
	 * While true, convertToAbsoluteDirection() returns 0, and it stays true only if a side is chosen.
	 */
	public boolean swipeRequested = false;
	public int swipeDirection  = DIRECTION_RESET;
	public RectF buttonRect= null;
	public RecyclerView.ViewHolder pendingViewHolder = null;
	public final Bitmap leftIcon;
	public final Bitmap rightIcon;
	public final String leftText;
	public final String rightText;
	public SwipeActionListener actionListener= null;

	 /**
	  * These are only compared for equality. RESET means no side has been chosen.
	  */
	 protected static final int DIRECTION_RESET = 1;
	 protected static final int DIRECTION_LEFT = 3;
	 protected static final int DIRECTION_RIGHT = 2;

	// Constructor to receive parameters


	public SwipeActionCallback(SwipeActionListener swipeListener, boolean onLeft, final String leftText, final String rightText,
							   Bitmap leftIcon, Bitmap rightIcon)
	{
		this.actionListener = swipeListener;
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
		this.leftText = leftText;
		this.rightText = rightText;

	}




	public void drawChildSuper(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder swipeViewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		super.onChildDraw(c, recyclerView, swipeViewHolder, dX, dY, actionState, isCurrentlyActive);
	}


	/**
	 * Bits outside the mask pass through unchanged. layoutDirection 0 takes one mapping and any
	 * other value takes the mirrored one.
	 */
	@Override
	public int convertToAbsoluteDirection(int flags, int layoutDirection) {
		if (swipeRequested) {
			swipeRequested = swipeDirection != DIRECTION_RESET;
			return 0;
		}

		// Convert relative (start/end) direction flags to absolute (left/right) ones
		int relativeFlags = flags & 0x303030;
		if (relativeFlags != 0) {
			int dir = flags & ~relativeFlags;
			if (layoutDirection == 0) {
				dir |= relativeFlags >> 2;
			} else {
				int shifted = relativeFlags >> 1;
				dir |= shifted & ~0x303030;
				dir |= (shifted & 0x303030) >> 2;
			}
			flags = dir;
		}

		return flags;
	}

	/**
	 * With neither icon set this falls to the last branch, the same as having only the left icon.
	 */
	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
	{

		// If both button bitmaps are not null
		if (rightIcon != null && leftIcon != null) {
			return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT); // left and right
		} else if (rightIcon != null) {
			return makeMovementFlags(0, ItemTouchHelper.LEFT); // left only
		} else
				 {
			return makeMovementFlags(0, ItemTouchHelper.RIGHT); // right only
		}
	}

	/**
	 * Records the latest drag state for resetSwipe. pendingViewHolder is set on every call, so
	 * buttons are drawn behind the last row drawn.
	 */
	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
	{

		// swipe in progress
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			this.canvas = c;
			this.recyclerView = recyclerView;
			this.dY = dY;
			this.actionState = actionState;
			this.viewHolder = viewHolder;

			//for swipe left/right
			if ( swipeDirection != DIRECTION_RESET) {
				// Once a side is chosen, the row is held at least 300 px open on it.
				if (swipeDirection == DIRECTION_RIGHT) {
					// For example, dX 120 is drawn at 300 when RIGHT, while dX −500 stays at −500
					// when LEFT.
					dX = Math.max(dX, 300);
				}
				dX = swipeDirection == DIRECTION_LEFT ? Math.min(dX, -300) : dX;
				super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			} else {
				// Reinstalled on every frame, so the release sees the latest dX.
				recyclerView.setOnTouchListener(new SwipeStartListener(this, dX, c, recyclerView, viewHolder, dY, actionState, isCurrentlyActive));
			}
		}
		// no direction chosen yet, draw the item where it is dragged
		if (swipeDirection == DIRECTION_RESET) {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
		pendingViewHolder = viewHolder;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
	{
		return false;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
	{
	}

	public final void drawLabel(String text, Canvas c, RectF buttonRect, Paint p)
	{
		p.setColor(Color.WHITE);
		p.setAntiAlias(true);
		// Fixed 30 px text. The fixed 15 px downward offset stands in for half the text height.
		p.setTextSize(30);

		// Draw text on the Label Button, Center it properly
		float height = 15;
		float width = p.measureText(text);
		c.drawText(text, buttonRect.centerX() - (width / 2), buttonRect.centerY() + (height), p);
	}

	/**
	 * Draw buttons with their text labels and icons behind the swiped item
	 * <p>
	 * and remember the rect of the button for the current swipe direction.
	 *
	 * @param c - Canvas
	 */
	public void drawActionButtons(Canvas c)
	{
		if (pendingViewHolder != null) {
			// 280 px fits inside the minimum 300 px open offset.
			final float buttonWidthWithoutPadding = 280; // adjust button width here
			final float cornerRadius = 16;

			View itemView = pendingViewHolder.itemView;
			Paint p = new Paint();
			String leftLabel = leftText;
			String rightLabel = rightText;


			// The icon is a square one third of the row height, inset by that third. A 150 px row
			// gives a 50 px icon with 50 px margins.
			float iconMarginVertical = ((float) itemView.getBottom() - itemView.getTop()) / 3;

			// The left button is always painted; the right one only when rightIcon is set.
			RectF leftButton = new RectF(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + buttonWidthWithoutPadding, itemView.getBottom());
			p.setColor(Color.parseColor("#3a82F7"));
			c.drawRoundRect(leftButton, cornerRadius, cornerRadius, p);

			if (!TextUtils.isEmpty(leftLabel)) {
				drawLabel(leftLabel, c, leftButton, p);
			}

			RectF leftIconRoundRect = new RectF((itemView.getLeft() + iconMarginVertical), itemView.getTop() + iconMarginVertical, (iconMarginVertical * 2) + itemView.getLeft(), itemView.getBottom() - iconMarginVertical);

			if (leftIcon != null) {
				c.drawBitmap(leftIcon, null, leftIconRoundRect, p);
			}

			RectF rightButton = new RectF(itemView.getRight() - buttonWidthWithoutPadding, itemView.getTop(), itemView.getRight(), itemView.getBottom());
			p.setColor(Color.RED);

			if (rightIcon != null) {
				c.drawRoundRect(rightButton, cornerRadius, cornerRadius, p);
			}

			if (!TextUtils.isEmpty(rightLabel)) {
				drawLabel(rightLabel, c, rightButton, p);
			}

			RectF rightIconRoundRect = new RectF((itemView.getRight() - (iconMarginVertical * 2)), itemView.getTop() + iconMarginVertical, (itemView.getRight() - iconMarginVertical), itemView.getBottom() - iconMarginVertical);

			if (rightIcon != null) {
				c.drawBitmap(rightIcon, null, rightIconRoundRect, p);
			}
				// Set the button rect based on the swipe direction
				 buttonRect = null;

			// to receive the event - Store the active button's rect
				if (swipeDirection == DIRECTION_RIGHT)
				{
					// RIGHT reveals the left button and LEFT the right one. With no side chosen,
					// buttonRect stays null and taps never fire.
					buttonRect = leftButton;
				} else if (swipeDirection == DIRECTION_LEFT) {

					buttonRect = rightButton;
				}
			}
		}

	// In case need to reset swipe from out side
	public void resetSwipe() {
		// Does nothing before any drag has been drawn. Setting swipeRequested makes the next convertToAbsoluteDirection()
		// return 0 once, and that same call clears it, since the side is now RESET.
		if (viewHolder != null) {
			super.onChildDraw(canvas, recyclerView, viewHolder, 0, dY, actionState, true); // Movement - 0
			swipeDirection = DIRECTION_RESET;
			swipeRequested = true;
		}
	}


	public static void setChildrenClickable(SwipeActionCallback callback, RecyclerView recyclerView, final boolean clickable)
	{
		// Only child views attached at call time are changed.
		for (int i = 0; i < recyclerView.getChildCount(); i++)
		{
			recyclerView.getChildAt(i).setClickable(clickable);
		}
	}

}
