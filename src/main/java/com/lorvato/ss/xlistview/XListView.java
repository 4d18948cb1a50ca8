/*
 * A ListView whose header row grows as the user pulls down at the top and whose footer's bottom
 * padding grows as the user pulls up at the bottom. On release past a threshold, it calls
 * onRefresh or onLoadMore on the listener. It stays in the refreshing or loading state until the
 * owner calls stopRefresh or stopLoadMore.
 */
package com.lorvato.ss.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvato.ss.view.R;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView。头部是列表第一行，
 * 所以点击位置要减 1 才是适配器里的下标。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float OFFSET_RATIO = 1.8f; // 手指移动距离与头/尾拉伸距离之比
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private IXListViewListener mListViewListener;
	/**
	 * -1 means no previous touch Y is known, so the next move starts measuring from its own
	 * position.
	 */
	private float mLastY = -1;

	private final View mHeaderView; // 高度即头部露出的高度
	private final View mHeaderArrow;
	private final View mHeaderProgressBar;
	private final TextView mHeaderHint;
	private final TextView mHeaderTime;
	/**
	 * The header must be pulled taller than this height to start a refresh, and it rests at this
	 * height while refreshing.
	 */
	private final int mHeaderContentHeight;
	private boolean mPullRefreshing = false;

	private final View mFooterView; // 底部留白即上拉的距离
	private final View mFooterContent;
	private final View mFooterProgressBar;
	private final TextView mFooterHint;
	/**
	 * The pull-up threshold in pixels, 50 dp, e.g. 100 px at density 2.
	 */
	private final int mPullLoadDelta;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContentHeight = mHeaderView.findViewById(R.id.xlistview_header_content)
				.getLayoutParams().height;
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// Added with isSelectable false and before any adapter rows, so the first data row is at
		// list position 1.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		addFooterView(mFooterView, null, false);
		mPullLoadDelta = (int) (50 * getResources().getDisplayMetrics().density);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 打开时底部显示“查看更多”，点它或在底部上拉即加载 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) { // 按下事件被子视图收走时
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Finger travel is divided by 1.8, e.g. a 90 px drag grows the header by 50 px.
				// This branch runs at the top while the header is showing or the finger moves
				// down.
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				// A refresh starts only if none is running and the header was pulled past the
				// content height. resetHeaderHeight then leaves the header at that height rather
				// than closing it.
				if (!mPullRefreshing && getHeaderHeight() > mHeaderContentHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (mFooterView.getPaddingBottom() > 0) {
				if (mFooterView.getPaddingBottom() > mPullLoadDelta) {
					startLoadMore();
				}
				// The footer's pull padding is always removed on release, whether or not loading
				// started.
				mFooterView.setPadding(0, 0, 0, 0);
			}
			break;
		}
		// The event is still passed to ListView, so normal scrolling and clicks keep working
		// alongside the pull handling.
		return super.onTouchEvent(ev);
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Negative heights are clamped to 0, so an upward drag closes the header but never goes
		// below zero.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderHeight((int) delta + getHeaderHeight());
		// While a refresh runs, dragging changes the height but leaves the loading indicator in
		// place.
		if (!mPullRefreshing) {
			setHeaderState(getHeaderHeight() > mHeaderContentHeight ? STATE_READY
					: STATE_NORMAL);
		}
	}

	/** 刷新中停在头部内容的高度，否则收起 */
	private void resetHeaderHeight() {
		setHeaderHeight(mPullRefreshing ? mHeaderContentHeight : 0);
		if (!mPullRefreshing) {
			setHeaderState(STATE_NORMAL);
		}
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		// The arrow is turned 180 degrees in the ready state to signal that releasing will
		// refresh.
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_NORMAL ? R.string.xlistview_header_hint_normal
				: state == STATE_READY ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_loading);
	}

	private void updateFooterHeight(float delta) {
		int pull = Math.max(0, mFooterView.getPaddingBottom() + (int) delta);
		mFooterView.setPadding(0, 0, 0, pull);
		if (!mPullLoading) {
			setFooterState(pull > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
		}
	}

	private void setFooterState(int state) {
		mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// Guards against a second onLoadMore, from a click and a pull, until stopLoadMore clears
		// the flag.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}
}
