/*
 * A ListView that can stretch past its ends by a bounded number of pixels and scales fling
 * velocity and friction by screen density. Each constructor runs initialize, which stores the
 * display size in static fields, adds a blank unselectable footer sized to a fraction of the
 * screen height, picks the scale factors and sets the shared bounce distance; initBounceListView
 * then copies that distance into the instance. overScrollBy passes this distance, or 0 when
 * noBounce is set, as the vertical limit. The tuning values are static and shared by all
 * instances.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class OverscrollListView extends ListView implements AbsListView.OnScrollListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener {

	    private final String TAG = OverscrollListView.class.getSimpleName();

    /**
     * Set by onItemSelected; while true, onInterceptTouchEvent returns false without asking
     * ListView.
     */
    private boolean needToStop = false;
    public boolean noBounce = false;
    /**
     * Filled by initializeValues; the starting values 1, 1 and 0 hold until it is called.
     */
    public int nHeaders = 1 , nFooters = 1, divHeight = 0 ;
    public int delay = 10;

    /**
     * Zero until autoScaleByType or the static setters give them a value; a positive value set
     * beforehand survives for the densities listed in autoScaleByType.
     */
    public static float VELOCITY_SCALE_FACTOR;
    public static float FRICTION_SCALE_FACTOR;
    
	/**
	 * Display size in pixels, overwritten by each construction; 480 by 800 holds only until the
	 * first list is built.
	 */
	private static int xSize = 480;
	private static int ySize = 800;
	
	/**
	 * Divisor of screen height for the blank footer's minimum height, changed through
	 * propOverscroll.
	 */
	public static int OVERSCROLL_PAGE_PROP = 16;
	/**
	 * Divisor of screen height for the default bounce distance.
	 */
	private static int PAGE_PROP_BOUNCE = 16;
	/**
	 * Shared bounce distance in pixels; each instance copies it at construction, so later changes
	 * reach only lists built afterwards.
	 */
	private static int MAX_Y_OVERSCROLL_DISTANCE;


    private int mMaxYOverscrollDistance;

    private Context mContext;

		
	public OverscrollListView (Context context) {
		super(context);
		mContext = context;
		initialize(context);
		// Must follow initialize, which sets the overscroll distance this reads.
		initBounceListView();

	}

	public OverscrollListView (Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize(context);
		initBounceListView();
	}

	public OverscrollListView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initialize(context);
		initBounceListView();
	}

	private void initBounceListView() {
        // The stored distance is already in pixels; for example 50 stays 50 px.
        mMaxYOverscrollDistance = MAX_Y_OVERSCROLL_DISTANCE;
    }

    @Override
	protected boolean overScrollBy(int deltaX, int deltaY,
			  int scrollX, int scrollY,
			  int scrollRangeX, int scrollRangeY,
			  int maxOverScrollX, int maxOverScrollY,
			  boolean isTouchEvent) {
		
		   // With noBounce the vertical overscroll limit is 0, so the list stops at its ends; the
		   // horizontal limit passes through unchanged.
		   if (noBounce) {
		    return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                                   maxOverScrollX, 0, isTouchEvent);
		   }
		   
		   return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
		                              maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
	}
	
	
	//Get screen resolution at start up to set calculate friction and velocity
	private void initialize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); 
		View viewTmp = new View(context);
		
		Point size = new Point();
		// getSize gives the display size in pixels; e.g. a height of 1920 with the default divisor
		// 16 gives a footer of at least 120 px.
		display.getSize(size);
		xSize = size.x;
		ySize = size.y;
		viewTmp.setMinimumHeight(ySize / OVERSCROLL_PAGE_PROP); // max overscroll
		// Added with no data and as unselectable, so the blank footer only adds room at the end of
		// the list.
		this.addFooterView(viewTmp, null, false);
		
		
		// The factors must be chosen before friction and velocity scale are applied below.
		autoScaleByType();
		
		// Passing the current shared value keeps one set earlier (positive, with 1 turned into 0);
		// when nothing positive is set it falls back to screen height / 16, e.g. 1920 gives 120
		// px.
		bouncePixels(MAX_Y_OVERSCROLL_DISTANCE);
		// Friction is the platform default times the factor, e.g. 1.10 at 240 dpi gives ten
		// percent more friction.
		this.setFriction(ViewConfiguration.getScrollFriction() * FRICTION_SCALE_FACTOR);
		this.setVelocityScale(VELOCITY_SCALE_FACTOR);
		this.setHeaderDividersEnabled(false); //override default header workaround
		this.setFooterDividersEnabled(false); //override default footer workaround
		this.setOnScrollListener(this);
		
	}
	
	// pick velocity and friction by screen density
	private void autoScaleByType() {
		int dpi = getResources().getDisplayMetrics().densityDpi; //0.75 = 120, 1 = 160, 1.5 = 240, 2 = 320, 3 = 480, 4 = 640
		
		// For a listed density each factor is set only while still 0, so values given earlier
		// through velocityScroll or frictionScroll win; any other density, e.g. 420, overwrites
		// both with 0.4 and 1.0.
		switch (dpi)
		{
		
		case 120:
			if(VELOCITY_SCALE_FACTOR == 0){ VELOCITY_SCALE_FACTOR = 1.0f;}
			if(FRICTION_SCALE_FACTOR == 0){ FRICTION_SCALE_FACTOR = 1.0f;}
			break;

		case 160:
			if(VELOCITY_SCALE_FACTOR == 0){ VELOCITY_SCALE_FACTOR = 0.7f;}
			if(FRICTION_SCALE_FACTOR == 0){ FRICTION_SCALE_FACTOR = 1.0f;}
			break;
		case 240:
			if(VELOCITY_SCALE_FACTOR == 0){ VELOCITY_SCALE_FACTOR = 0.5f;}
			if(FRICTION_SCALE_FACTOR == 0){ FRICTION_SCALE_FACTOR = 1.10f;}
			break;
		case 320:
			if(VELOCITY_SCALE_FACTOR == 0){ VELOCITY_SCALE_FACTOR = 0.41f;}
			if(FRICTION_SCALE_FACTOR == 0){ FRICTION_SCALE_FACTOR = 1.0f;}
			break;
		case 480:
			if(VELOCITY_SCALE_FACTOR == 0){ VELOCITY_SCALE_FACTOR = 0.37f;}
			if(FRICTION_SCALE_FACTOR == 0){ FRICTION_SCALE_FACTOR = 1.0f;}
			break;
		case 640:
			if(VELOCITY_SCALE_FACTOR == 0){ VELOCITY_SCALE_FACTOR = 0.30f;}
			if(FRICTION_SCALE_FACTOR == 0){ FRICTION_SCALE_FACTOR = 1.0f;}
			break;
		default:
			VELOCITY_SCALE_FACTOR = 0.4f;
			FRICTION_SCALE_FACTOR = 1.0f;
		}



	}
	

	// bounce this amount of pixels in ListView when reach end of List
	public static void bouncePixels(int ypixel) {
		// A positive value is stored, except 1, which becomes 0 (no bounce); 0 or less restores
		// screen height / 16, e.g. 800 / 16 = 50 px before any list has measured the screen.
		if (ypixel > 0) {
			MAX_Y_OVERSCROLL_DISTANCE = ypixel;
			if(ypixel < 2){MAX_Y_OVERSCROLL_DISTANCE = 0;}
		} else {
			MAX_Y_OVERSCROLL_DISTANCE = ySize / PAGE_PROP_BOUNCE; // default value
		}
	}
	
	/**
	 * These three setters ignore zero and negative values and change only static state that is
	 * read when a list is constructed, so existing lists keep their settings.
	 */
	public static void frictionScroll(float scaler) {
			if(scaler > 0) {FRICTION_SCALE_FACTOR = scaler;}
	}

	public static void velocityScroll(float scaler) {
			if(scaler > 0) {VELOCITY_SCALE_FACTOR = scaler;}
	}

	public static void propOverscroll(int scaler) {
			if(scaler > 0) {OVERSCROLL_PAGE_PROP = scaler;}
	}
	
	/**
	 * Records header count, footer count and divider height, then places the first row after the
	 * headers divHeight px from the top; the zero-distance smoothScrollBy stops any fling in
	 * progress.
	 */
	public void initializeValues() {
		this.nHeaders = this.getHeaderViewsCount();
		this.nFooters = this.getFooterViewsCount();
		this.divHeight = this.getDividerHeight();
		this.setSelectionFromTop(nHeaders, divHeight);
		this.smoothScrollBy(0,0);

	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}
	
		
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When registered as a touch listener, it consumes nothing, so touches continue to the
		// view's own handling.
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// True when the selected row lies above the last visible one, e.g. position 3 with rows up
		// to 7 visible; selecting the last visible row or one beyond clears it.
		if (position < parent.getLastVisiblePosition()) {
			needToStop = true;
		} else {
			needToStop = false;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean passEvent = false;
		try {
			// While needToStop is true, or if ListView throws, this returns false and children
			// keep the touch stream.
			if (!needToStop) {
				passEvent = super.onInterceptTouchEvent(ev);
			}
		} catch (Exception e) {

		}
		return passEvent;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) { }
}
