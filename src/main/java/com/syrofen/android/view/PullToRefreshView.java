/*
 * Vertical container that adds pull-down refresh and pull-up load around one content child. The
 * header sits at index 0, hidden by a negative top margin; the content is at index 1 and the
 * footer at index 2. A gesture starts in onInterceptTouchEvent or onTouchEvent once startPull sees
 * enough travel with the content at its edge. movePull then sets the header's top margin from the
 * finger distance and switches between the pull and release labels and arrows. release either
 * enters REFRESHING and calls the listener, or snaps back. The caller ends a refresh with
 * onHeaderRefreshComplete or onFooterRefreshComplete, which restores the margin to -headerHeight.
 */
package com.syrofen.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrofen.R;

/**
 * 下拉刷新、上拉加载的容器。
 * 布局中只放一个内容子视图（AdapterView 或 ScrollView），头部和尾部在 onFinishInflate 中加入：
 * 头部放在最前面，用负的上边距藏起来；尾部放在最后，位于可见区域之下。
 * 拉动时整体改变头部的上边距，内容和尾部随之移动。
 */
public class PullToRefreshView extends LinearLayout {
	/** 下拉刷新监听 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** 上拉加载监听 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Each end moves through IDLE, PULL and RELEASE, then REFRESHING and back to IDLE; the header
	 * and footer each keep their own state.
	 */
	private static final int IDLE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	/**
	 * startPull sets pullDir once per gesture; a down, up or cancel event clears it.
	 */
	private static final int DIR_NONE = 0;
	private static final int DIR_HEADER = 1;
	private static final int DIR_FOOTER = 2;

	/**
	 * Set from XML attributes and from the open/close methods; a pull also needs a listener for
	 * that end.
	 */
	private boolean headerEnabled = true;
	private boolean footerEnabled = true;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	private View header, footer;
	private ImageView headerImage, footerImage;
	private ProgressBar headerProgress, footerProgress;
	private TextView headerText, headerUpdatedAt, footerText;
	/**
	 * Measured once in onFinishInflate; all margin arithmetic uses these two values.
	 */
	private int headerHeight, footerHeight;

	private int headerState = IDLE;
	private int footerState = IDLE;
	// 正在进行的拉动方向
	private int pullDir = DIR_NONE;
	/**
	 * Y of the down event in this view's coordinates. Every pull distance is measured from it, not
	 * from the previous move.
	 */
	private float downY;
	/**
	 * Minimum travel before a pull starts, so small finger jitter still reaches the child as a tap
	 * or scroll.
	 */
	private int touchSlop;
	/**
	 * fillAfter keeps the arrow turned after the 250 ms flip, until the next state change clears
	 * it.
	 */
	private RotateAnimation flipAnimation, reverseFlipAnimation;

	public PullToRefreshView(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			// Both attributes default to true, so a layout that omits them enables both ends.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshView);
			headerEnabled = a.getBoolean(R.styleable.PullToRefreshView_headervisible, true);
			footerEnabled = a.getBoolean(R.styleable.PullToRefreshView_footervisible, true);
			a.recycle();
		}
		flipAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);
		reverseFlipAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);
	}

	@Override
	protected void onFinishInflate() {
		// Runs after the XML children have been added, so the single content child sits at index 0
		// until the header is inserted in front of it and the footer is appended after it.
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.mango_refresh_header, this, false);
		headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerUpdatedAt = (TextView) header.findViewById(R.id.pull_to_refresh_updated_at);
		// Measured before the header is attached, because a header that has not been laid out yet
		// reports no height.
		headerHeight = measureHeight(header);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative margin equal to the height puts the header just above the top edge; for
		// example, a 60 px header gets topMargin -60.
		lp.topMargin = -headerHeight;
		addView(header, 0, lp);

		footer = inflater.inflate(R.layout.mango_refresh_footer, this, false);
		footerImage = (ImageView) footer.findViewById(R.id.pull_to_load_image);
		footerProgress = (ProgressBar) footer.findViewById(R.id.pull_to_load_progress);
		footerText = (TextView) footer.findViewById(R.id.pull_to_load_text);
		footerHeight = measureHeight(footer);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	/**
	 * Uses the view's fixed layout height when it has one, otherwise the height its content wants
	 * with no limit; the width is left unspecified as well.
	 */
	private int measureHeight(View v) {
		android.view.ViewGroup.LayoutParams p = v.getLayoutParams();
		int hSpec = p != null && p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), hSpec);
		return v.getMeasuredHeight();
	}

	// ---------------------------------------------------------------- touch

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// ACTION_MASK strips the pointer index bits from the action code.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Records the starting point while the child may still handle the gesture; nothing is
			// intercepted yet.
			downY = ev.getY();
			pullDir = DIR_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture from the child, so the rest of it, including the up
			// event, goes to onTouchEvent.
			if (pullDir == DIR_NONE && startPull(ev.getY() - downY)) {
				movePull(ev.getY());
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 没有子视图接收按下事件时，由这里接收整个手势
			downY = ev.getY();
			pullDir = DIR_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Here a pull may begin mid-gesture, such as when no child took the down event, or
			// continue after interception.
			if (pullDir != DIR_NONE || startPull(ev.getY() - downY)) {
				movePull(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The final position is applied before release, so the state matches where the finger
			// was lifted.
			if (pullDir != DIR_NONE) {
				movePull(ev.getY());
				release();
			}
			pullDir = DIR_NONE;
			return true;
		}
		// Actions not handled above, such as extra pointer events, are passed to LinearLayout.
		return super.onTouchEvent(ev);
	}

	/** 拉动距离超过 touchSlop、内容已到顶（底）、该方向可用时，开始拉动 */
	private boolean startPull(float dy) {
		// No new pull starts while either end is refreshing; a null header means onFinishInflate
		// has not run.
		if (header == null || headerState == REFRESHING || footerState == REFRESHING) {
			return false;
		}
		// Positive dy means downward travel. Example: with a slop of 16, the finger must move more
		// than 16 px down while the content is at its top.
		if (dy > touchSlop && headerEnabled && headerListener != null && isContentAtTop()) {
			pullDir = DIR_HEADER;
			return true;
		}
		if (dy < -touchSlop && footerEnabled && footerListener != null && isContentAtBottom()) {
			pullDir = DIR_FOOTER;
			return true;
		}
		return false;
	}

	private void movePull(float y) {
		int dy = (int) (y - downY);
		if (pullDir == DIR_HEADER) {
			// Example with headerHeight 60: a 40 px pull down gives margin -20 and PULL; a 60 px
			// pull gives margin 0 and RELEASE. Upward travel is clamped, so the margin never goes
			// below -60.
			int margin = Math.max(dy, 0) - headerHeight;
			setHeaderTopMargin(margin);
			setHeaderState(margin >= 0 ? RELEASE : PULL);
		} else if (pullDir == DIR_FOOTER) {
			// A footer pull pushes the header margin further negative, which lifts the content and
			// footer. With headerHeight 60 and footerHeight 50, 30 px up gives margin -90 and
			// PULL, while 50 px up gives -110, travel 50, and RELEASE.
			int margin = Math.min(dy, 0) - headerHeight;
			setHeaderTopMargin(margin);
			setFooterState(-headerHeight - margin >= footerHeight ? RELEASE : PULL);
		}
	}

	private void release() {
		if (pullDir == DIR_HEADER) {
			if (headerState == RELEASE) {
				setHeaderState(REFRESHING);
				// Margin 0 keeps the whole header visible while the refresh runs.
				setHeaderTopMargin(0);
				// The listener is non-null here, because startPull only set this direction after
				// checking it.
				headerListener.onHeaderRefresh(this);
			} else {
				resetHeader();
			}
		} else if (pullDir == DIR_FOOTER) {
			if (footerState == RELEASE) {
				setFooterState(REFRESHING);
				// Holds the content lifted by exactly footerHeight, so the footer stays in view
				// while loading.
				setHeaderTopMargin(-headerHeight - footerHeight);
				footerListener.onFooterRefresh(this);
			} else {
				resetFooter();
			}
		}
	}

	private View getContentView() {
		// Content exists only when the header, content and footer are all present. With fewer
		// children, this returns null and both edge checks report true.
		return getChildCount() > 2 ? getChildAt(1) : null;
	}

	private boolean isContentAtTop() {
		View c = getContentView();
		if (c == null) {
			return true;
		}
		if (c instanceof AdapterView) {
			AdapterView<?> a = (AdapterView<?>) c;
			if (a.getChildCount() == 0) {
				return true;
			}
			// True when the first item is shown and its top is not above the top padding; an
			// adapter view with no children also counts as at top.
			return a.getFirstVisiblePosition() == 0 && a.getChildAt(0).getTop() >= a.getPaddingTop();
		}
		if (c instanceof ScrollView) {
			return c.getScrollY() <= 0;
		}
		// For any other view, being unable to scroll up counts as being at the top.
		return !c.canScrollVertically(-1);
	}

	private boolean isContentAtBottom() {
		View c = getContentView();
		if (c == null) {
			return true;
		}
		if (c instanceof AdapterView) {
			AdapterView<?> a = (AdapterView<?>) c;
			int n = a.getChildCount();
			if (n == 0) {
				return true;
			}
			// True when the last adapter position is visible and its bottom sits within the bottom
			// padding.
			return a.getLastVisiblePosition() == a.getCount() - 1
					&& a.getChildAt(n - 1).getBottom() <= a.getHeight() - a.getPaddingBottom();
		}
		if (c instanceof ScrollView) {
			View child = ((ScrollView) c).getChildAt(0);
			// Example: a child 1000 px high in a 400 px view reaches the bottom at scrollY 600,
			// where 600 + 400 = 1000.
			return child == null || child.getHeight() <= c.getScrollY() + c.getHeight();
		}
		return !c.canScrollVertically(1);
	}

	// ---------------------------------------------------------------- state

	private void setHeaderTopMargin(int margin) {
		// Reassigning the layout params requests a new layout, and the content and footer move
		// along with the header.
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = margin;
		header.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Returning early for the same state keeps the arrow animation from restarting on every
		// move event.
		if (state == headerState) {
			return;
		}
		int old = headerState;
		headerState = state;
		showState(state, old, headerImage, headerProgress, headerText,
				R.string.mango_pull_to_refresh_pull_label,
				R.string.mango_pull_to_refresh_release_label,
				R.string.mango_pull_to_refresh_refreshing_label);
	}

	private void setFooterState(int state) {
		if (state == footerState) {
			return;
		}
		int old = footerState;
		footerState = state;
		showState(state, old, footerImage, footerProgress, footerText,
				R.string.mango_pull_to_refresh_footer_pull_label,
				R.string.mango_pull_to_refresh_footer_release_label,
				R.string.mango_pull_to_refresh_footer_refreshing_label);
	}

	private void showState(int state, int old, ImageView image, ProgressBar progress, TextView text,
			int pullLabel, int releaseLabel, int refreshingLabel) {
		// Clears any running or filled-after rotation before the new state's display is chosen.
		image.clearAnimation();
		switch (state) {
		case IDLE:
		case PULL:
			image.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			text.setText(pullLabel);
			// Going back from RELEASE to PULL plays the reverse flip; going from IDLE to PULL
			// leaves the arrow still.
			if (old == RELEASE) {
				image.startAnimation(reverseFlipAnimation);
			}
			break;
		case RELEASE:
			text.setText(releaseLabel);
			// Visibility is not set here and stays as the previous state left it.
			image.startAnimation(flipAnimation);
			break;
		case REFRESHING:
			image.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			text.setText(refreshingLabel);
			break;
		}
	}

	private void resetHeader() {
		// Restores the hidden position and the idle label and arrow.
		setHeaderTopMargin(-headerHeight);
		setHeaderState(IDLE);
	}

	private void resetFooter() {
		// The footer is moved through the header margin, so resetting the footer also restores
		// that margin.
		setHeaderTopMargin(-headerHeight);
		setFooterState(IDLE);
	}

	// ---------------------------------------------------------------- public

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		footerListener = l;
	}

	/** 下拉刷新结束；没有在刷新时什么也不做 */
	public void onHeaderRefreshComplete() {
		// A completion that arrives while the user is pulling the header, or during a footer load,
		// changes nothing.
		if (headerState == REFRESHING) {
			resetHeader();
		}
	}

	/** 下拉刷新结束，并显示最后更新时间 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// Null only before onFinishInflate has run.
		if (headerUpdatedAt != null) {
			headerUpdatedAt.setText(lastUpdated);
			// A null or empty value hides the label.
			headerUpdatedAt.setVisibility(TextUtils.isEmpty(lastUpdated) ? View.GONE : View.VISIBLE);
		}
		onHeaderRefreshComplete();
	}

	/** 上拉加载结束；没有在加载时什么也不做 */
	public void onFooterRefreshComplete() {
		if (footerState == REFRESHING) {
			resetFooter();
		}
	}

	public void openHeadRefresh() {
		// Only decides whether later gestures may start a pull; a pull already under way is
		// unaffected.
		headerEnabled = true;
	}

	public void closeHeadRefresh() {
		headerEnabled = false;
	}

	public void openFootRefresh() {
		footerEnabled = true;
	}

	public void closeFootRefresh() {
		footerEnabled = false;
	}
}
