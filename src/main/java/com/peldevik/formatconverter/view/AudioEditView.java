/*
 * Maps x positions on the padded track linearly to times within duration, holding leftX, rightX
 * and cursorX in pixels. A touch picks the nearest of the cursor and the two thumbs, moves redraw
 * at once, and the listener hears only on release, or with the full range when the size changes;
 * AudioCursor turns the pixel fields into milliseconds when asked.
 */
package com.peldevik.formatconverter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The range of an audio track: two thumbs mark the start and the end of the part to keep, and a
 * cursor shows the playing position. Times are in milliseconds.
 */
public class AudioEditView extends View {

    public interface OnScrollListener {
        /** A thumb moved: the range changed. */
        void onScrollThumb(AudioCursor cursor);

        /** The cursor was dragged to a new playing position. */
        void onScrollCursor(AudioCursor cursor);
    }

    /**
     * Where the thumbs and the cursor stand. position is the cursor kept inside the range; it
     * equals limit, the end of the range, when the range shrank up to the cursor.
     */
    public class AudioCursor {

        /**
         * Each getter reads the view's fields at call time, so a kept AudioCursor follows later
         * drags.
         */
        public int getStart() {
            return toMillis(leftX);
        }

        public int getEnd() {
            return toMillis(rightX);
        }

        public int getCursor() {
            return toMillis(cursorX);
        }

        /**
         * The cursor clamped into the range: cursor 5000 with range 8000 to 20000 gives 8000.
         */
        public int getPosition() {
            return Math.min(Math.max(getCursor(), getStart()), getEnd());
        }

        public int getLimit() {
            return getEnd();
        }

        public float getLeftX() {
            return leftX;
        }

        public float getRightX() {
            return rightX;
        }
    }

    private static final int NONE = 0, LEFT = 1, RIGHT = 2, CURSOR = 3;

    private final Paint trackPaint = new Paint();
    private final Paint rangePaint = new Paint();
    private final Paint thumbPaint = new Paint();
    private final Paint cursorPaint = new Paint();

    private OnScrollListener onScrollListener;
    private int duration;
    private float leftX;
    /**
     * -1 until the first onSizeChanged sets the real right edge.
     */
    private float rightX = -1;
    private float cursorX;
    private int dragging = NONE;

    public AudioEditView(Context context) {
        this(context, null);
    }

    public AudioEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        rangePaint.setColor(Color.parseColor("#8000B8BE"));
        thumbPaint.setColor(Color.parseColor("#00B8BE"));
        cursorPaint.setColor(Color.parseColor("#FF5134"));
        cursorPaint.setStrokeWidth(3);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        invalidate();
    }

    /** Moves the playing cursor to a time in milliseconds. */
    public void updateCursor(float millis) {
        // With padding 20 each side and width 220 the track is 180 px, so 30000 of 60000 ms lands
        // at x 110. No duration puts it at the left edge; the range is not applied here.
        cursorX = duration > 0 ? leftEdge() + millis / duration * trackWidth() : leftEdge();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        leftX = leftEdge();
        rightX = w - getPaddingRight();
        cursorX = leftX;
        if (onScrollListener != null) {
            onScrollListener.onScrollThumb(new AudioCursor());
        }
    }

    private float leftEdge() {
        return getPaddingLeft();
    }

    private float trackWidth() {
        // At least 1 so divisions do not hit zero before the view has a width.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private int toMillis(float x) {
        // The reverse of updateCursor, truncated: x 110 on that track gives 30000 ms.
        return (int) ((x - leftEdge()) / trackWidth() * duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(leftEdge(), top, leftEdge() + trackWidth(), bottom, trackPaint);
        canvas.drawRect(leftX, top, rightX, bottom, rangePaint);
        // Thumbs are 12 px bars centred on their x.
        canvas.drawRect(leftX - 6, top, leftX + 6, bottom, thumbPaint);
        canvas.drawRect(rightX - 6, top, rightX + 6, bottom, thumbPaint);
        canvas.drawLine(cursorX, top, cursorX, bottom, cursorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the track are pulled to its nearest edge.
        float x = Math.min(Math.max(event.getX(), leftEdge()), leftEdge() + trackWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - leftX), toRight = Math.abs(x - rightX), toCursor = Math.abs(x - cursorX);
                // The cursor wins only when strictly nearer than both thumbs, and a tie between
                // thumbs goes to LEFT: thumbs at 20 and 200 with the cursor at 110, a touch at 100
                // measures 80, 100 and 10, so the cursor is dragged.
                dragging = toCursor < toLeft && toCursor < toRight ? CURSOR : (toLeft <= toRight ? LEFT : RIGHT);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == LEFT) {
                    // Each move keeps leftX at most rightX and the cursor inside the range.
                    leftX = Math.min(x, rightX);
                } else if (dragging == RIGHT) {
                    rightX = Math.max(x, leftX);
                } else if (dragging == CURSOR) {
                    cursorX = Math.min(Math.max(x, leftX), rightX);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onScrollListener != null && dragging != NONE) {
                    if (dragging == CURSOR) {
                        onScrollListener.onScrollCursor(new AudioCursor());
                    } else {
                        // After a thumb drag the cursor is pulled back into the new range before
                        // it is reported.
                        cursorX = Math.min(Math.max(cursorX, leftX), rightX);
                        onScrollListener.onScrollThumb(new AudioCursor());
                    }
                }
                // Reset even without a listener, so a later move without a fresh down moves
                // nothing.
                dragging = NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
