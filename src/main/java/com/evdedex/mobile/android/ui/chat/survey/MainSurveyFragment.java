/*
 * Builds the survey screen for the chat manager's current survey. The screen has a top bar, a
 * ViewPager of survey pages fed by SurveyFragmentAdapter, and a thin underline indicator
 * (SurveyUIListener) bound to that pager. With no survey it returns an empty FrameLayout, and
 * onResume then does nothing. Page fragments call back through IOnSurveyCallback: nextPage and
 * previousPage are forwarded to the indicator, which validates answers and submits, and
 * updatePagerCounter resizes the adapter. The fragment resets the shared submitted flag in
 * StateHandler when it is constructed and sets the overlay flag when its view is created.
 */
package com.evdedex.mobile.android.ui.chat.survey;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.ui.PxDpConverter;
import com.evdedex.mobile.android.ui.ViewsIds;
import com.evdedex.mobile.android.ui.chat.AnimatedTopChatBar;
import com.evdedex.mobile.android.ui.chat.ChatMainActivity;
import com.evdedex.mobile.android.ui.chat.UIHelper;

public class MainSurveyFragment extends Fragment implements SurveyPageFragment.IOnSurveyCallback{

	/**
	 * The pager, adapter and indicator are set only when a survey exists, and the callback methods
	 * below rely on them.
	 */
	ViewPager mPager;
	SurveyFragmentAdapter mAdapter;
	SurveyUIListener surveyUIListener;
	private PxDpConverter pxDp;
	
	/**
	 * Kept in the field so a recreated view reuses the drawable that was fetched the first time.
	 */
	private GradientDrawable chatBackground;

	public MainSurveyFragment() {
		// Clears the shared submitted flag so this survey can be submitted once; SurveyUIListener
		// checks and sets the same flag before submitting.
		StateHandler.setSurveySubmitted(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if (getActivity() != null && getActivity().getActionBar() != null)
			getActivity().getActionBar().hide();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		StateHandler.setOverlayActivityUp(true);
		// The host must be a ChatMainActivity; any other activity makes this cast throw a
		// ClassCastException.
		ChatManager chatManager = ((ChatMainActivity) getActivity()).getChatManager();	

		Survey survey = chatManager.getSurvey();
		ViewGroup group;

		if (survey == null) {
			group = new FrameLayout(inflater.getContext());

		} else {
			// Must be created before topBar() runs, because topBar() uses it to pad the bar.
			pxDp = new PxDpConverter(getActivity());

			try {
				LinearLayout layout = new LinearLayout(getActivity());
				layout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				layout.setLayoutParams(lp);

				mPager = new ViewPager(getActivity());
				mPager.setId(ViewsIds.SURVEY_VIEW_PAGER_ID);
				surveyUIListener = new SurveyUIListener(getActivity(), survey);
				surveyUIListener.setId(ViewsIds.PRE_CHAT_INDICATOR_ID);
				// The indicator is a thin bar of a fixed height in dp, whatever the question count.
				ViewGroup.LayoutParams surveyParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pxDp.dpToPx(4.0f));
				surveyUIListener.setLayoutParams(surveyParams);

				// The child fragment manager makes the page fragments belong to this fragment
				// rather than to the activity.
				mAdapter = new SurveyFragmentAdapter(getChildFragmentManager(), survey);
				mPager.setAdapter(mAdapter);

				// The indicator is bound first, then moved to the survey's stored page, so a
				// reopened survey resumes on the page where it was left.
				surveyUIListener.setViewPager(mPager);
				surveyUIListener.setCurrentItem(survey.getPagePosition());

				RelativeLayout.LayoutParams ruleTopBar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pxDp.dpToPx(45.0f));
				ruleTopBar.addRule(RelativeLayout.ALIGN_PARENT_TOP, ViewsIds.ID_TOP_BAR);
				// The 45dp height from ruleTopBar replaces the WRAP_CONTENT params that topBar()
				// set, because addView with params overrides the child's own params.
				layout.addView(topBar(getActivity()), ruleTopBar);

                mPager.setOnTouchListener(new View.OnTouchListener() {
                    // Counts ACTION_MOVE events since the last ACTION_DOWN, to tell a tap from a
                    // swipe.
                    int movedEvent = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            movedEvent = 0;
                        }
                        if(event.getAction() == MotionEvent.ACTION_MOVE){
                            movedEvent++;
                        }
                        // a tap without dragging cancels the survey
                        if(event.getAction() == MotionEvent.ACTION_UP){
                            // For example, DOWN, one MOVE, then UP leaves the count at 1 and
                            // cancels the survey; DOWN, five MOVEs, then UP counts 5 and keeps it
                            // open.
                            if(movedEvent < 2)  {
                                movedEvent = 0;
                                ((ChatMainActivity) getActivity()).cancelSurvey();
                            }
                        }
                        // Returning false leaves the event to the ViewPager, so swiping still
                        // works after it has been counted.
                        return false;
                    }
                });

				// Children stack vertically: top bar, then pager, then the 4dp indicator at the
				// bottom.
				layout.addView(mPager);
				layout.addView(surveyUIListener);

				if (chatBackground == null) {
					chatBackground = UIHelper.getChatBackground();
				}
				layout.setBackgroundDrawable(chatBackground);
				
				layout.setPadding( 0, 0, 0, 0);
				
				group = new RelativeLayout(getActivity());
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				// The wrapper gets the full display size in pixels rather than MATCH_PARENT.
				ViewGroup.LayoutParams fillParent = new ViewGroup.LayoutParams(display.getWidth(), display.getHeight());
				group.addView(layout, fillParent);

			} catch (Throwable e) {
				LPMobileLog.e(e);
				// When any step above throws, the error is logged and the method returns null
				// instead of a view.
				group = null;
			}
		}
		return group;
	}
	
	@Override
	public void onResume(){
		super.onResume();

		// no pager is created when there is no survey
		if (mPager == null) {
			return;
		}

		ViewTreeObserver viewTreeObserver = mPager.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// A height of 0 with weight 1 gives the pager whatever vertical space the
						// 45dp top bar and the 4dp indicator leave.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 0);
						layoutParams.weight = 1.0f;
						mPager.setLayoutParams(layoutParams);
						// Removing the listener makes it run only once; left in place, each layout
						// pass would set the params again and request another layout.
						mPager.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
					}
				});
		
	}

	/**
	 * Builds the animated top chat bar with 2.5dp padding on every side and the ID_TOP_BAR id.
	 */
	private FrameLayout topBar(Context ctx) {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		AnimatedTopChatBar animatedNotificationBar = new AnimatedTopChatBar(ctx, getActivity());
			
		pxDp.setPaddingDp(animatedNotificationBar, 2.5f, 2.5f, 2.5f, 2.5f);
		animatedNotificationBar.setLayoutParams(params);
		animatedNotificationBar.setId(ViewsIds.ID_TOP_BAR);

		return animatedNotificationBar;
	}

	@Override
	public void nextPage() {
		// The indicator checks the current answer before advancing, or submits when the survey is
		// on its last page.
		surveyUIListener.nextPage();
	}

	@Override
	public void previousPage() {
		surveyUIListener.previousPage();
	}

	@Override
	public void updatePagerCounter(final int newCount) {
		// Posting defers the count change until the pager's queue runs it, so the adapter is not
		// changed inside the page fragment's current call.
		mPager.post(new Runnable() {
			@Override
			public void run() {
				mAdapter.setCount(newCount);

			}
		});
	}
}
