/*
 * Stacks three children in a vertical layout, a header at index 0, the subclass's content view at
 * index 1 and a footer at index 2, and hides header and footer with negative padding equal to
 * their measured heights. Downward drags are intercepted once isTop() holds, and onTouchEvent then
 * steps mCurrentStatus through idle, pull, release and refreshing while shifting the header
 * padding; releasing past the header height calls the OnRereshListener. A list scroll that settles
 * at the bottom after an upward drag shows the footer and may call the OnLoadListener.
 * refreshComplete or loadComplete must follow, since the refreshing and loading states make touch
 * and scroll handling ignore new pulls and scroll loads.
 */
package com.mellabex.youmai.newadd;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.youmai.R;

import java.text.SimpleDateFormat;

/**
 * pull down, auto to scroll back
 */
public abstract class PullToRefreshBase<T extends View>  extends LinearLayout implements AbsListView.OnScrollListener{

	/** 当前处理什么状态，可以是下拉刷新，还是释放刷新*/
	protected int mCurrentStatus;
	/** 这几个状态分别代表：空闲、下拉刷新、释放立即刷新、正在刷新 、正在加载更多*/
	protected int STATUS_IDEL = 0, STATUS_PULL_TO_REFRESH = 1, STATUS_RELEASE_TO_REFRESH = 2,STATUS_REFRESHING = 3,STATUS_LOADING = 4;
	
	/** 刷新回调接口*/
	OnRereshListener mOnRefreshListener = null;
	/**加载更多接口回调*/
	OnLoadListener mOnLoadListener = null;
	/** 手指按下时的屏幕纵坐标*/
	protected int mYDwon;
	/** 手指在屏幕上的实时位置*/
	protected int mYCurrent;
	/** 在被判定为滚动之前用户手指可以移动的最大值 */
	protected int mTouchSlop;
	/** 进度条的动画*/
	protected Animation mAnimation = null;
	
	/** 头部View的高度与屏幕高度*/
	protected int mHeaderViewHeight, mScrHeight;
	/**
	 * Header container; only its top padding moves it, from -mHeaderViewHeight (hidden) to 0
	 * (fully shown) or above while dragging.
	 */
	protected ViewGroup mHeaderView;
	protected TextView mTvHeaderTips,mTvHeaderUpdate;
	protected ProgressBar mHeaderProgress;
	protected ImageView mIvHeaderArrow;
	/**
	 * Latest header-collapse task from hideHeaderView or refreshHeaderView; each call stores a new
	 * task here.
	 */
	protected HeaderViewHideTask mHeaderHideAsync;
	
	/**
	 * Footer container added at index 2; its bottom padding hides it at -mFooterViewHeight and
	 * shows it at 0.
	 */
	protected ViewGroup mFooterView;
	protected RelativeLayout mFooterRootLayout;
	protected ProgressBar mFooterProgress;
	protected TextView mTvFooterTips;
	protected FooterViewHideTask mFooterHideAsync;
	/**
	 * Measured once in onLayout together with mHeaderViewHeight and used as the hidden footer
	 * padding.
	 */
	protected int mFooterViewHeight;
	
	/**  实际的中心View，如果是ListView的时候，代表中心View即为ListView，ScrollView的时候，代表ScrollView*/
	protected T mContentView;
	private LayoutInflater mInflater;
	private Context mContext;
	
	/** 底部刷新是否响应click  <br/> if true,can click,vice else*/
	private boolean isFooterClickable = false;
	/** 底部刷新显示是否需要显示 <br/> if true,need show,vice else*/
	private boolean isFooterNeedShow = true;
	
	/**
	 * 下拉刷新控件的构造函数，会在运行时动态添加一个下拉刷新的头部控件
	 *
	 * @param context
	 * @param attrs
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		// Preferences are prepared here because updateRefreshStatus reads the stored update time
		// on every status change.
		SharePreferenceManager.init(context);
		mAnimation = AnimationUtils.loadAnimation(context,R.anim.pull_to_refresh_prog);
		// Vertical orientation makes header, content and footer stack in child-index order.
		setOrientation(LinearLayout.VERTICAL);
		// initLayout calls the abstract initContentView while this constructor is still running,
		// so a subclass's own field initializers have not run yet when it builds its content view.
		initLayout(context);
	}

	public PullToRefreshBase(Context context) {
		this(context, null);
	}
	
	protected void initLayout(Context context){
		// The order matters: addView with index 2 needs two children already present, so the
		// header (index 0) and the content (index 1) must be added before the footer.
		initHeaderView();
		initContentView();
		// initContentView must assign mContentView, because setContentView reads its layout params
		// right away.
		setContentView(mContentView);
		initFooterView();
		// mTouchSlop is the drag distance onTouchEvent must exceed before it changes any state.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScrHeight = context.getResources().getDisplayMetrics().heightPixels;
	}

	protected void initHeaderView() {
		mHeaderView = (ViewGroup) mInflater.inflate(R.layout.pull_to_refresh_header,null);

		mHeaderProgress = (ProgressBar)mHeaderView.findViewById(R.id.pull_to_refresh_head_progress);
		mIvHeaderArrow = (ImageView)mHeaderView.findViewById(R.id.pull_to_refresh_head_arrow);
		mTvHeaderTips = (TextView)mHeaderView.findViewById(R.id.pull_to_refresh_head_state);
		mTvHeaderUpdate = (TextView)mHeaderView.findViewById(R.id.pull_to_refresh_head_date);
		// Added at index 0 so it sits above the content; it stays visible until onLayout measures
		// it and applies negative padding.
		addView(mHeaderView, 0);
	}
	
	protected void initFooterView(){
		mFooterView = (ViewGroup) mInflater.inflate(R.layout.pull_to_refresh_footer, null);
		mFooterRootLayout = (RelativeLayout)mFooterView.findViewById(R.id.pull_to_refresh_footer_root);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_refresh_footer_progressbar);
		// The footer spinner shares mAnimation with the header spinner, loaded once in the
		// constructor.
		mFooterProgress.setAnimation(mAnimation);
		mTvFooterTips = (TextView)mFooterView.findViewById(R.id.pull_to_refresh_footer_title);
		
		// Taps on the footer only load more in click mode; see OnLoadingClickListener.
		mFooterRootLayout.setOnClickListener(new OnLoadingClickListener());
		addView(mFooterView, 2);
	}

	/**
	 * 设置软加载模式，如果true，需要点击才能加载更多，vice else<br/>
	 * set this as it can invoke while click
	 */
	public void setAudoMode(boolean auto){
		// true makes a bottom scroll load at once; false shows the footer on a bottom scroll and
		// waits for a tap on it to call loadMore.
		this.isFooterClickable = !auto;
	}
	
	/**
	 * 设置加载更多栏 是否显示 <br/>
	 * you can set Footer is need show just what you do
	 */
	public void setFooterShown(boolean isShown){
		// false stops onScrollStateChanged from showing the footer or starting a scroll load;
		// tapping a footer that is already visible is not affected.
		this.isFooterNeedShow = isShown;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Heights are only known after layout, and the mHeaderViewHeight guard makes this run once
		// a non-zero header height is seen; for a 120px header the top padding becomes -120,
		// pushing it fully above the content.
		if (changed && mHeaderViewHeight <= 0) {
			mHeaderViewHeight = mHeaderView.getHeight();
			adjustHeaderPadding(-mHeaderViewHeight);
			mFooterViewHeight = mFooterView.getHeight();
			adjustFooterPadding(-mFooterViewHeight);
		}
	}

	protected abstract void initContentView();
	
	/**
	 * Forces bottom margin 0 and weight 1 so the content takes all height left between header and
	 * footer; existing params must be LinearLayout.LayoutParams or the cast fails.
	 */
	public void setContentView(T view){
		mContentView = view;
		LinearLayout.LayoutParams mLayoutParam = (LayoutParams) mContentView.getLayoutParams();
		if(mLayoutParam == null){
			mLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		mLayoutParam.bottomMargin = 0;
		mLayoutParam.weight = 1;
		mContentView.setLayoutParams(mLayoutParam);
		// Index 1 places the content between header and footer.
		addView(mContentView, 1);
			
	}
	
	public T getContentView(){
		return mContentView;
	}
	
	/**
	 * 是否应该到了父控件的顶部
	 * 
	 * @return
	 */
	protected abstract boolean isTop();

	/**
	 * 是否应该到了父控件的底部
	 * 
	 * @return
	 */
	protected abstract boolean isBottom();

	/** 手指在屏幕上移动的实时距离，负值代表手指向上滑动，正值表示手指向下移动*/
	protected int mYDistance;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Stored for onTouchEvent too, which measures every drag from this down position.
			mYDwon = (int) ev.getRawY();
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger has moved down since ACTION_DOWN; no touch slop applies
			// here, so any downward move at the top is intercepted.
			mYDistance = (int) ev.getRawY() - mYDwon;
			// 处于顶部并且手指下拉时拦截事件，不然的话将事件交给子View处理
			if (isTop() && mYDistance > 0) {
				// Returning true routes the rest of the gesture to this layout's onTouchEvent
				// instead of the content view.
				return true;
			}
			break;
		}
		return false;
	}

	
	/** 移动时候的比例，越大移动越慢*/
	protected int RATIO = 1;
	/** 滚动时候的比例，越大滚动越慢，用于调整下拉头部的padding*/
	protected int SCROLL_RATIO = 9;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.e("","----按下，当前状态： "+mCurrentStatus);
			mYDwon = (int) event.getRawY();
			// A new touch while idle starts collapsing any header left partly visible.
			if (mCurrentStatus == STATUS_IDEL) {
				hideHeaderView();
			}
			break;
			
		case MotionEvent.ACTION_UP:
			Log.e("","----抬起，当前状态： " + mCurrentStatus);
			// Lifting the finger is ignored while a refresh or load is running, so the header
			// stays where doRefresh put it.
			if(mCurrentStatus != STATUS_REFRESHING && mCurrentStatus != STATUS_LOADING){
				// These checks run one after another, so a status set in one branch is seen by the
				// next; a pull released short of the header height becomes idle here and also
				// passes the idle check at the end.
				if (mCurrentStatus == STATUS_PULL_TO_REFRESH) {
					hideHeaderView();
					mCurrentStatus = STATUS_IDEL;
					updateRefreshStatus();
				}
				if (mCurrentStatus == STATUS_RELEASE_TO_REFRESH) {
					// updateRefreshStatus runs before doRefresh so the spinner, text and saved
					// time are set before the listener is called.
					mCurrentStatus = STATUS_REFRESHING;
					updateRefreshStatus();
					doRefresh();
				}
				if (mCurrentStatus == STATUS_IDEL) {
					hideHeaderView();
				}
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			Log.e("","----移动，当前状态： " + mCurrentStatus);
			mYCurrent = (int) event.getRawY();
			// 获得真实移动的距离
			mYDistance = (mYCurrent - mYDwon) / RATIO;
			// 未处于刷新状态，并且滑动的距离大于系统能够识别为滑动的距离
			if (Math.abs(mYDistance) > mTouchSlop && (mCurrentStatus != STATUS_REFRESHING && mCurrentStatus != STATUS_LOADING)) {
				// Example with a 120px header and 16px slop: a 50px drag turns idle into pull, a
				// 130px drag goes on to release and flips the arrow, and an upward 50px drag ends
				// back at idle.
				if (mCurrentStatus == STATUS_IDEL) {
					mCurrentStatus = STATUS_PULL_TO_REFRESH;
				}
				if (mCurrentStatus == STATUS_PULL_TO_REFRESH) {
					// 下拉超过头部高度进入释放刷新状态，回到起点以上则回到空闲状态
					if (mYDistance >= mHeaderViewHeight) {
						mCurrentStatus = STATUS_RELEASE_TO_REFRESH;
						rotateHeaderArrow();
					}else if(mYDistance <= 0){
						mCurrentStatus = STATUS_IDEL;
					}
				}
				// 释放刷新状态下回拉到头部高度以内，退回下拉刷新状态
				if (mCurrentStatus == STATUS_RELEASE_TO_REFRESH) {
					if (mYDistance > 0 && mYDistance < mHeaderViewHeight) {
						mCurrentStatus = STATUS_PULL_TO_REFRESH;
						rotateHeaderArrow();
					}
				}
				
				// Header text is refreshed on every move past the slop, even when the status did
				// not change.
				updateRefreshStatus();
				// The header padding follows the drag at a ninth of its size: a 130px drag gives
				// 130/9 = 14, so a header hidden at -120 jumps to fully shown with 14px of padding
				// above it.
				adjustHeaderPadding(mYDistance / SCROLL_RATIO);
			}
			break;
		}
		// The return value comes from LinearLayout's own touch handling, not from the states
		// above.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs when the list comes to rest; mYDistance < 0 means the last recorded drag, from
		// interception or from onTouchEvent, was upward.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			if(mFooterView != null && mYDistance < 0){
				if ( mCurrentStatus != STATUS_REFRESHING && mCurrentStatus != STATUS_LOADING) {
					if(isBottom() && isFooterNeedShow){
						// showLoadMore does nothing without an OnLoadListener, and in auto mode
						// loadMore then switches to STATUS_LOADING, which blocks further scroll
						// loads and pulls until loadComplete.
						showLoadMore();
						if(!isFooterClickable)
						 loadMore();
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
	/**
	 * Footer tap handler, active only in click mode; it starts a load whatever mCurrentStatus
	 * holds.
	 */
	class OnLoadingClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(isFooterClickable){
				loadMore();
			}
		}
	}
	
	/**
	 * 需要去下拉刷新
	 */
	private void doRefresh(){
		// Padding 0 holds the header fully visible while the listener works; it stays so until
		// refreshComplete hides it.
		adjustHeaderPadding(0);
		if (mOnRefreshListener != null)
			mOnRefreshListener.onRefresh();
	}
	
	/**
	 * 通知父布局，展示正在加载更多
	 */
	private void showLoadMore(){
		// Only reveals the footer when a load listener exists; padding 0 shows it fully and the
		// spinner animation is set again.
		if (mOnLoadListener != null){
			adjustFooterPadding(0);
			mFooterProgress.setAnimation(mAnimation);
		}
	}
	
	/**
	 * 去通知加载更多
	 */
	private void loadMore(){
		if(mOnLoadListener != null){
			// Status is set before the callback, so a listener that calls loadComplete
			// synchronously still ends in idle.
			mCurrentStatus = STATUS_LOADING;
			mOnLoadListener.onLoad();
		}
	}
	
	/**
	 * 当刷新完成之后,需要调用该方法,去通知 RefreshComplete.<br/>
	 * 通知父控件现在进行下拉刷新完成，头部就不用再调整padding值
	 */
	public void refreshComplete(){
		// Must be called once onRefresh's work is done; until then the refreshing status makes
		// onTouchEvent ignore new pulls. The header is hidden at once, with no collapse animation.
		mCurrentStatus = STATUS_IDEL;
		updateRefreshStatus();
		adjustHeaderPadding(-mHeaderViewHeight);
	}
	
	/**
	 * 加载更多完成
	 */
	public void loadComplete(){
		// Unlike refreshComplete this does not call updateRefreshStatus, so header text is left as
		// it was; the footer is hidden at once.
		mCurrentStatus = STATUS_IDEL;
		mFooterProgress.clearAnimation();
		adjustFooterPadding(-mFooterViewHeight);
	}
	
	/**
	 * 更新刷新状态，当mCurrentStatus改变之后，需要去调用该方法
	 */
	protected void updateRefreshStatus() {
		// Clearing the arrow animation drops the fillAfter rotation, so the arrow returns to its
		// unrotated drawing.
		if (mCurrentStatus == STATUS_IDEL) {
			mIvHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			mTvHeaderTips.setText(R.string.pull_to_refresh);
			mIvHeaderArrow.clearAnimation();
			mHeaderProgress.clearAnimation();
		} else if (mCurrentStatus == STATUS_PULL_TO_REFRESH) {
			mIvHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			mTvHeaderTips.setText(R.string.pull_to_refresh);
		} else if (mCurrentStatus == STATUS_RELEASE_TO_REFRESH) {
			mIvHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.GONE);
			mTvHeaderTips.setText(R.string.release_to_refresh);
		} else if (mCurrentStatus == STATUS_REFRESHING) {
			mIvHeaderArrow.setVisibility(View.GONE);
			mIvHeaderArrow.clearAnimation();
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderProgress.clearAnimation();
			mTvHeaderTips.setText(R.string.refreshing);
			mHeaderProgress.setAnimation(mAnimation);
			// The refresh time is saved as soon as the refreshing state is shown, so the label
			// reads the start of the latest refresh, not its end.
			SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	    	String currTime = formater.format(System.currentTimeMillis());
	    	SharePreferenceManager.putSpreferenceData_String(mContext, Constants.KEY_REFRESHBASE_LISTVIEW_UPDATE, currTime);
		}
		// Read back on every call, including for states that saved nothing; null, empty and the
		// literal text "null" all give the label without a time.
		String updateTime = SharePreferenceManager.getSpreferenceData_String(mContext, Constants.KEY_REFRESHBASE_LISTVIEW_UPDATE);
		if(!TextUtils.isEmpty(updateTime) && ! updateTime.equals("null") ){
			mTvHeaderUpdate.setText("上次更新：" + updateTime);
		}else{
			mTvHeaderUpdate.setText("上次更新");
		}
	}
	
	/**
	 * 下拉箭头的转换
	 */
	protected void rotateHeaderArrow() {
		mIvHeaderArrow.setVisibility(View.VISIBLE);
		mIvHeaderArrow.clearAnimation();
		// Only the pull and release states set angles; for any other status both stay 0 and the
		// arrow does not turn.
		float fromDegrees = 0f, toDegrees = 0f;
		if (mCurrentStatus == STATUS_PULL_TO_REFRESH) {
			fromDegrees = -180f;
			toDegrees = 0f;
		}
		if (mCurrentStatus == STATUS_RELEASE_TO_REFRESH) {
			fromDegrees = 0f;
			toDegrees = -180f;
		}
		// Pull turns the arrow from -180 back to 0 and release from 0 to -180, around its centre
		// in 250ms; fillAfter keeps the final angle until the next clearAnimation.
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(250);
		rotate.setFillAfter(true);
		mIvHeaderArrow.setAnimation(rotate);
	}

	/**
	 * 自动隐藏头部View，用AsyncTask来进行隐藏的过程
	 */
	protected void hideHeaderView() {
		// Collapses from the current top padding down to -mHeaderViewHeight in 5px steps on a
		// background thread.
		mHeaderHideAsync = new HeaderViewHideTask();
		mHeaderHideAsync.execute(-mHeaderViewHeight);
	}
	 
	/**
	 * 用AsyncTask来隐藏HeaderView，实例化的时候，传入paddingTop，
	 * 然后从当前的paddingTop不断地缩小，已达到不断隐藏的过程
	 */
	protected class HeaderViewHideTask extends AsyncTask<Integer, Integer, Void> {
		
		@Override
		protected Void doInBackground(Integer... params) {
			int topPadding = params[0]; // 将要赋值给的paddingTop
			int currentPaddingTop = mHeaderView.getPaddingTop();//当前的paddingTop
			int step = 5; // 每次减小的步长
			// Trace from padding 14 to -120: the gap is 134 and mod is 4, so the loop steps 14, 9,
			// 4 and so on to -116, then subtracts the 4 to land on -120 exactly.
			int mod = (currentPaddingTop - topPadding) % step; // 取余，最后剩余多少像素的padding
			// The loop tests the view's real padding, which only changes once onProgressUpdate
			// runs on the UI thread; until then it keeps publishing the target through the mod ==
			// 0 branch. It does not run at all when the padding is already at or below the target.
			while (mHeaderView.getPaddingTop() > topPadding) {
				if (currentPaddingTop - mod == topPadding) {
					// 只差余数就到达目标值时，直接置为目标值
					if (mod == 0) {
						currentPaddingTop = topPadding;
					} else {
						currentPaddingTop = currentPaddingTop - mod;
						mod = 0;
					}
				} else {
					currentPaddingTop -= step;
				}
				publishProgress(currentPaddingTop);
				// About 5ms per step, so the 27 steps in the trace above take roughly 135ms plus
				// scheduling.
				sleep(5);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread, which is where the padding change is applied.
			adjustHeaderPadding(values[0]);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Clears mHeaderHideAsync once the collapse has finished.
			if(mHeaderHideAsync != null){
				mHeaderHideAsync.cancel(true);
				mHeaderHideAsync = null;
			}
		}
	}
	
	/**
	 * 下拉刷新数据
	 */
	protected void refreshHeaderView() {
		// Reuses the collapse task with target 0; it only moves a header pulled above padding 0
		// back down to flush, and does nothing if the padding is already 0 or less.
		mHeaderHideAsync = new HeaderViewHideTask();
		mHeaderHideAsync.execute(0);
	}	
	
	/**
	 * 非主线程直接使用Thread.sleep使当前线程睡眠指定的毫秒数
	 * 
	 * @param time
	 *            指定当前线程睡眠多久，以毫秒为单位
	 */
	private void sleep(long time) {
		try {
			// Runs on the AsyncTask worker thread; an interrupt only prints the trace and the
			// calling loop continues.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 调整HeaderView的paddingTop，从而保持各个状态下的显示
	 * 
	 * @param topPadding
	 */
	protected void adjustHeaderPadding(int topPadding) {
		// Bottom padding is reset to 0; negative top padding slides the header up,
		// -mHeaderViewHeight hiding it and 0 showing it fully.
		mHeaderView.setPadding(mHeaderView.getPaddingLeft(), topPadding,mHeaderView.getPaddingRight(), 0);
	}
	/**
	 * 调整FooterView的paddingBottom，从而保持各个状态下的显示
	 * 
	 * @param bottomPadding
	 */
	protected void adjustFooterPadding(int bottomPadding) {
		// Top padding is reset to 0; the bottom value hides the footer at -mFooterViewHeight and
		// shows it at 0.
		mFooterView.setPadding(mFooterView.getPaddingLeft(), 0,mFooterView.getPaddingRight(), bottomPadding);
	}
	
	/**
	 * 给该控件添加下拉刷新的监听器
	 * 
	 * @param l
	 */
	public void setOnRefreshListener(OnRereshListener l) {
		// null is allowed; doRefresh then just shows the header without calling anyone.
		this.mOnRefreshListener = l;
	}
	
	/**
	 * 给该控件添加加载更多的监听器
	 * @param l
	 */
	public void setOnLoadListener(OnLoadListener l){
		// With null, showLoadMore and loadMore do nothing, so scroll and tap loads neither call
		// back nor reveal the footer.
		this.mOnLoadListener = l;
	}

	/**
	 * 下拉刷新的回调接口
	 */
	public interface OnRereshListener {
		/**
		 * 当下拉刷新的时候回调该方法
		 */
		public void onRefresh();
	}

	/**
	 * 加载更多的回调接口
	 */
	public interface OnLoadListener {
		/**
		 * 当上拉加载更多时回调该方法
		 */
		public void onLoad();
	}
	
	/**
	 * Footer Hide Task<br/>
	 * update the paddingBottom step by step, so that this view scrolls to the target padding
	 */
	protected class FooterViewHideTask extends AsyncTask<Integer, Integer, Void>{
		@Override
		protected Void doInBackground(Integer... params) {
			// Moves the bottom padding one pixel per step toward 0 when the target is 0, or
			// downward when it is negative, using a local copy rather than the view's value.
			int bottomPadding = params[0];//将要赋值的paddingBottom
			int currentPaddingBottom = mFooterView.getPaddingBottom(); 
			
			int step = 1;//每次调整的步长
			
			// Stops at the target or when the value leaves the range -mFooterViewHeight to 0; for
			// a 60px footer going from -60 to 0 that is 60 steps of about 1ms each.
			while(currentPaddingBottom != bottomPadding && currentPaddingBottom <= 0 && currentPaddingBottom >= -mFooterViewHeight){
				if(bottomPadding == 0){
					currentPaddingBottom += step;
				}
				else if(bottomPadding < 0){
					currentPaddingBottom -= step;
				}
				publishProgress(currentPaddingBottom);
				sleep(1);
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// Applies each step on the UI thread.
			adjustFooterPadding(values[0]);
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Clears mFooterHideAsync when the task ends.
			if(mFooterHideAsync != null){
				mFooterHideAsync.cancel(true);
				mFooterHideAsync = null;
			}
		}
		
	}

}
