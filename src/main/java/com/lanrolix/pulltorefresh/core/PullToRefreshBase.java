/*
 * Lays out three children top to bottom: a header line, a frame holding the subclass's scrollable
 * view, and a footer line. onInterceptTouchEvent takes over a gesture once it passes the touch
 * slop in a direction the Mode permits and the subclass reports its view at that edge.
 * onTouchEvent then turns the pull, halved by friction, into the header or footer height and steps
 * the state. While refreshing, touches pass through to the wrapped view until onRefreshComplete
 * resets.
 */
package com.lanrolix.pulltorefresh.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that wraps a scrollable view (T) and refreshes it when the user pulls it past its start
 * (or its end), in the shape of Chris Banes' Android-PullToRefresh: a header (footer) line grows with
 * the pull; released past the threshold it stays as "refreshing" and the OnRefreshListener is called,
 * until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls refresh. */
    public enum Mode {
        /** No pull refreshes. */
        DISABLED,
        /** Pulling down at the start. */
        PULL_FROM_START,
        /** Pulling up at the end. */
        PULL_FROM_END,
        /** Both pulls. */
        BOTH,
        /** No pull; only setRefreshing() shows the refreshing state. */
        MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }

        static Mode getDefault() {
            return PULL_FROM_START;
        }
    }

    /** Called when a pull (or setRefreshing) asks for a refresh. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called when the end of the list comes into view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * The line grows by half the finger's travel: a 240 px pull gives a 120 px line.
     */
    private static final float FRICTION = 2.0f;

    /**
     * Only equality with mState matters, and setState acts only on a change, so the order of these
     * values is never compared.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private TextView mHeaderView;
    private TextView mFooterView;

    private Mode mMode = Mode.getDefault();
    private int mState = STATE_RESET;
    /**
     * Picks the line that setState and pullEvent write to. It is set when a drag starts and by
     * setRefreshing.
     */
    private boolean mPullingFromStart = true;
    private boolean mIsBeingDragged = false;
    private float mInitialY;
    private int mTouchSlop;
    /**
     * 60 dp in pixels, set in init. At density 2.0 that is a 120 px line, so with friction 2 the
     * finger must travel 240 px.
     */
    private int mThreshold;

    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    /** Makes the view that is wrapped, e.g. a ListView. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its very start, so that a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its very end, so that a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Runs inside every constructor, so createRefreshableView is called before a subclass
     * constructor body runs. A subclass's own fields are not yet initialised there.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        mHeaderView = createLoadingLine(context);
        // Header and footer start at zero height and take no space until setLineHeight changes
        // their layout params.
        addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Zero height with weight 1 lets the wrapped view fill whatever the two lines leave.
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        mFooterView = createLoadingLine(context);
        addView(mFooterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private TextView createLoadingLine(Context context) {
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setTextColor(Color.GRAY);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return line;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** The frame that holds the refreshable view (and an empty view over it). */
    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /**
     * A null or unchanged mode is ignored. While refreshing, the state is kept; the new mode
     * applies to gestures after onRefreshComplete.
     */
    public final void setMode(Mode mode) {
        if (mode != null && mode != mMode) {
            mMode = mode;
            if (!isRefreshing()) {
                reset();
            }
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    /** Shows the refreshing header and calls the OnRefreshListener, as if the user had pulled. */
    public final void setRefreshing() {
        // Refreshes through the header whatever the mode, even DISABLED. The listener runs
        // synchronously inside setState after the line is sized, so a listener that calls
        // onRefreshComplete at once collapses it before this returns.
        if (!isRefreshing()) {
            mPullingFromStart = true;
            setState(STATE_REFRESHING);
        }
    }

    /** Ends the refreshing state: the header (footer) line goes away. */
    public final void onRefreshComplete() {
        // A second call, or a call during an ordinary pull, does nothing.
        if (isRefreshing()) {
            reset();
        }
    }

    private boolean isPullEnabled() {
        return mMode.permitsPullFromStart() || mMode.permitsPullFromEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing no gesture is taken, so the user scrolls the wrapped view normally and
        // no second pull can start.
        if (!isPullEnabled() || isRefreshing()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // DOWN only records the start point and the child still gets it. Interception begins on
        // the first MOVE that startDragIfPulled accepts; from then on the framework sends the rest
        // of the gesture to onTouchEvent.
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            startDragIfPulled(event.getY());
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            // Returning true keeps the gesture here when no child took the down.
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(event.getY());
                }
                // Checked again because startDragIfPulled may have started the drag on this same
                // move.
                if (mIsBeingDragged) {
                    pullEvent(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Lifting past the threshold enters refreshing; any shorter pull collapses the
                    // line through reset. CANCEL is handled like UP.
                    if (mState == STATE_RELEASE_TO_REFRESH) {
                        setState(STATE_REFRESHING);
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Moves within the slop are ignored so taps reach the list. A downward move needs the start
     * edge, an upward one the end edge. If neither applies, mInitialY is kept, so a later move in
     * the same gesture can still start a pull measured from the original down point.
     */
    private void startDragIfPulled(float y) {
        float diff = y - mInitialY;
        if (Math.abs(diff) <= mTouchSlop) {
            return;
        }
        if (diff > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mPullingFromStart = true;
            mIsBeingDragged = true;
        } else if (diff < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mPullingFromStart = false;
            mIsBeingDragged = true;
        }
    }

    /**
     * Distance runs along the pull's direction from the down point, and moving back past it clamps
     * to 0. Pulling from start from y=100 to y=340 gives a diff of 240 and a distance of 120; with
     * a 120 px threshold that enters the release state.
     */
    private void pullEvent(float y) {
        float diff = mPullingFromStart ? y - mInitialY : mInitialY - y;
        int distance = Math.max(0, Math.round(diff / FRICTION));
        setLineHeight(mPullingFromStart ? mHeaderView : mFooterView, distance);
        setState(distance >= mThreshold ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
    }

    /**
     * Repeated moves in the same state neither rewrite the text nor call the listener again.
     * Entering refreshing pins the line at the threshold height however far the finger went.
     */
    private void setState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        TextView line = mPullingFromStart ? mHeaderView : mFooterView;
        switch (state) {
            case STATE_PULL_TO_REFRESH:
                line.setText(mPullingFromStart ? "下拉刷新" : "上拉加载更多");
                break;
            case STATE_RELEASE_TO_REFRESH:
                line.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                line.setText("正在加载...");
                setLineHeight(line, mThreshold);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets mState directly, so no text changes and no listener call. The old text stays on the
     * collapsed lines until the next pull enters a new state.
     */
    private void reset() {
        mState = STATE_RESET;
        mIsBeingDragged = false;
        setLineHeight(mHeaderView, 0);
        setLineHeight(mFooterView, 0);
    }

    /**
     * Relies on the layout params given by addView in init. An unchanged height skips
     * setLayoutParams and the new layout it would request.
     */
    private static void setLineHeight(View line, int height) {
        ViewGroup.LayoutParams params = line.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            line.setLayoutParams(params);
        }
    }
}
