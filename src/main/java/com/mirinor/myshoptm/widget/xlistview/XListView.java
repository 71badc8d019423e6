/*
 * Adds a pull-to-refresh header and a tap-to-load footer to ListView, both reporting to one
 * listener. onTouchEvent turns downward drags at the top of the list into header height, damped by
 * OFFSET_RADIO. Releasing past mRefreshHeight sets mPullRefreshing, holds the header open and
 * calls onRefresh until stopRefresh collapses it. Tapping the visible footer sets mPullLoading and
 * calls onLoadMore until stopLoadMore restores its text.
 */
package com.mirinor.myshoptm.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinor.myshoptm.utils.DensityUtil;

/**
 * ListView with its own header row (pull down past it to refresh) and a "load more" footer.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉超过该高度(dp)松手即刷新 */
	private static final int REFRESH_HEIGHT_DP = 60;
	/** 下拉距离的阻尼 */
	private static final float OFFSET_RADIO = 1.8f;

	private final TextView mHeaderView;
	private final TextView mFooterView;
	/**
	 * Pixel threshold converted from REFRESH_HEIGHT_DP; the header is also held at this height
	 * while a refresh runs.
	 */
	private final int mRefreshHeight;
	private IXListViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mFooterAdded;
	/**
	 * -1 means no baseline yet; each MOVE measures its delta from the previous event's raw Y.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = DensityUtil.dip2px(context, REFRESH_HEIGHT_DP);
		// ListView 把高度为 0 的行当作不限高度量，所以头部文字放在 LinearLayout 里，由它按 0 量
		LinearLayout header = new LinearLayout(context);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(context, 12);
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer starts hidden and empty until a caller enables loading.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部"加载更多"只加一次，放在所有数据行之后
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterView.setText(enable ? "查看更多" : "");
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	private void startLoadMore() {
		// Blocks a second onLoadMore while one is running, and blocks taps while loading is
		// disabled.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Clamping at 0 keeps an upward drag from making the height negative; requestLayout makes
		// the new height take effect.
		mHeaderView.getLayoutParams().height = Math.max(height, 0);
		mHeaderView.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A MOVE that arrives with no baseline gets one here, so its first delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// With mRefreshHeight at 60 pixels, a first 90-pixel move adds (int)(90 / 1.8) =
				// 50, still below it, and a further 100 pixels adds 55 to reach 105, past it.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderView.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the growing header row in view at the top.
				setSelection(0);
			}
			break;
		default:
			mLastY = -1;
			// Any action other than DOWN or MOVE, such as UP or CANCEL, ends the drag. Past the
			// threshold it starts a refresh; otherwise the header closes, unless a refresh is
			// already running.
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mRefreshHeight) {
				mPullRefreshing = true;
				mHeaderView.setText("正在加载...");
				setHeaderHeight(mRefreshHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
