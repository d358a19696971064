/*
 * Shows past searches in a RecyclerView inside a ViewFlipper and turns user actions into layer
 * events for eventDelegate. onCreateView builds the touch helper, adapter and fade animations, and
 * onViewCreated then wires them to the views it looks up. The view model's items and view state
 * reach the adapter and flipper through two observers, which are added in onResume and removed in
 * onPause. Tapping a row, swiping it right or confirming the clear dialog each sends a
 * DralefenLayerEvent with a string id and a map payload.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DralefenSearchHistoryLayerFragment extends DralefenBaseLayerFragment implements SearchHistoryClickListener {

    /**
     * Built in onCreateView from itemTouchHelperCallback, attached to the recycler in
     * onViewCreated and detached again in onDestroyView.
     */
    ItemTouchHelper itemTouchHelper;

    private RecyclerView recyclerView;
    private ViewFlipper viewFlipper;
    private ViewGroup clearHistoryButton;

    private DralefenSearchHistoryAdapter adapter;

    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // layerListener can be null at attach time, and then no title is pushed.
        if (layerListener != null) {
            layerListener.onTitleUpdate(DralefenThemeImpl.getInstance().getSearchHistoryTitle());
        }
    }

    @Override
    public String getLayerId() {
        return "dralefen.layer.default.history";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These are created here because onViewCreated runs after onCreateView and attaches them.
        // The adapter gets this fragment as its click listener, so row taps come back to
        // onSearchResultClicked.
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        adapter = new DralefenSearchHistoryAdapter(this);

        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dralefen_anim_fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dralefen_anim_fade_in);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dralefen_search_history_layer, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null makes the helper drop its decoration and listeners from the recycler of the
        // view being destroyed.
        itemTouchHelper.attachToRecyclerView(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // instanceof is false for null or for another view model type, so in those cases no
        // observer is removed.
        if (viewModel instanceof DralefenSearchHistoryLayerViewModel) {
            DralefenSearchHistoryLayerViewModel vm = (DralefenSearchHistoryLayerViewModel) viewModel;
            vm.getItems().removeObserver(itemsObserver);
            vm.getViewState().removeObserver(viewStateObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adding here and removing in onPause means list and state updates reach the views only
        // while the fragment is resumed.
        if (viewModel instanceof DralefenSearchHistoryLayerViewModel) {
            DralefenSearchHistoryLayerViewModel vm = (DralefenSearchHistoryLayerViewModel) viewModel;
            vm.getItems().addObserver(itemsObserver);
            vm.getViewState().addObserver(viewStateObserver);
        }
    }

    @Override
    public void onSearchResultClicked(String searchID) {
        // The tap event and the swipe-delete event use the same "selected_item_id" key, so the
        // delegate reads the id the same way for both.
        Map<String, Object> map = new HashMap<>();
        map.put("selected_item_id", searchID);
        eventDelegate.onLayerEvent(new DralefenLayerEvent(this, "dralefen.cell.history", map));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.dralefenSearchHistoryLayer_recyclerView);
        viewFlipper = view.findViewById(R.id.dralefenSearchHistoryLayer_viewFlipper);
        clearHistoryButton = view.findViewById(R.id.dralefenBatchCaptureListLayer_viewGroup_sendToList);

        recyclerView.setAdapter(adapter);
        // The helper only receives swipe gestures once it is attached to this recycler.
        itemTouchHelper.attachToRecyclerView(recyclerView);
        viewFlipper.setInAnimation(fadeInAnimation);
        viewFlipper.setOutAnimation(fadeOutAnimation);

        // This button asks to clear the history.
        clearHistoryButton.setOnClickListener(v -> showClearHistoryConfirmationDialog());
        // This must run after clearHistoryButton is looked up above, because setupEmptyListView
        // tints that button's background.
        setupEmptyListView(view);
    }

    protected void showClearHistoryConfirmationDialog() {
        DralefenDialogFragment confirmationDialog = new DralefenConfirmationDialogFragment();
        // The clear event is sent only when the dialog completes with a null error; any non-null
        // error leaves the history untouched.
        confirmationDialog.setCompletionHandler(error -> {
            if (error == null) {
                // ask the delegate to clear the history
                HashMap<String, Object> eventData = new HashMap<>();
                eventDelegate.onLayerEvent(new DralefenLayerEvent(this, "dralefen.history.clear", eventData));
            }
        });

        // With no activity the dialog is never shown, so the handler set above can never fire.
        if (getActivity() == null) {
            return;
        }

        // The dialog replaces whatever is in the dialog container and is added to the back stack,
        // so Back pops it off again.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.dralefen_viewGroup_dialogContainer, confirmationDialog, "FRAGMENT_TAG_CONFIRMATION_DIALOG")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Fills the empty-state views with the theme's headline, body and image and hides their
     * dismiss button.
     */
    void setupEmptyListView(View rootView) {
        ImageView imageView = rootView.findViewById(R.id.dralefenEmptyListView_imageView_emptyImage);
        TextView emptyHeader = rootView.findViewById(R.id.dralefenEmptyListView_textView_emptyHeader);
        TextView emptyBody = rootView.findViewById(R.id.dralefenEmptyListView_textView_emptyBody);
        View dismissButton = rootView.findViewById(R.id.dralefenEmptyListView_textView_dismissButton);

        // hide the cta button
        dismissButton.setVisibility(View.GONE);

        // set the theme
        emptyBody.setText(theme.getEmptyContentBody());
        emptyHeader.setText(theme.getEmptyContentHeadline());
        imageView.setImageResource(theme.getEmptyContentImage());
        // SRC_IN keeps the background's shape and alpha but replaces its colour with the accent
        // colour.
        clearHistoryButton.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
    }

    private DralefenViewModelObserver<List<DralefenSearchHistoryModel_Base>> itemsObserver = new DralefenViewModelObserver<List<DralefenSearchHistoryModel_Base>>() {
        @Override
        public void onChanged(List<DralefenSearchHistoryModel_Base> dralefenSearchHistoryModelBases) {
            // Each emission replaces the adapter's whole list; nothing happens if the adapter has
            // not been built yet.
            if (adapter != null) {
                adapter.setItems(dralefenSearchHistoryModelBases);
            }
        }
    };

    private DralefenViewModelObserver<Integer> viewStateObserver = new DralefenViewModelObserver<Integer>() {
        @Override
        public void onChanged(Integer viewState) {
            if (viewState != null) {
                // The integer is used directly as the flipper's child index, so 0 shows the first
                // child and 1 shows the second; a null state is ignored.
                viewFlipper.setDisplayedChild(viewState);
            }
        }
    };

    private ItemTouchHelper.Callback itemTouchHelperCallback = new ItemTouchHelper.Callback() {

        private ColorDrawable background;
        private Paint paint;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only these three holder types can be swiped, and only to the right. Every other
            // holder gets zero flags, so it can't be swiped, and no holder can be dragged.
            if (!(viewHolder instanceof DralefenSearchHistoryViewHolder_HistoricSearch) &&
                    !(viewHolder instanceof DralefenSearchHistoryViewHolder_Error) &&
                    !(viewHolder instanceof DralefenSearchHistoryViewHolder_ActiveSearch)) {
                return ItemTouchHelper.Callback.makeMovementFlags(0,0);
            }
            return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            // Reordering is never allowed.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            // objectId stays null when the holder is not a DralefenSearchHistoryViewHolder_Base,
            // and the event is then sent with a null id.
            Object objectId = null;
            if (viewHolder instanceof DralefenSearchHistoryViewHolder_Base) {
                DralefenSearchHistoryViewHolder_Base holder = (DralefenSearchHistoryViewHolder_Base) viewHolder;
                objectId = holder.container.getTag();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("selected_item_id", objectId);
            eventDelegate.onLayerEvent(new DralefenLayerEvent(DralefenSearchHistoryLayerFragment.this, "dralefen.cell.delete_item", map));
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // The red background spans the item's full bounds and is drawn before super moves the
            // row by dX, so it shows through as the row slides right.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // The drawable and the paint are created on the first swipe frame and reused on
                // later frames.
                if (background == null) {
                    background = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dralefen_red));
                }
                background.setBounds(viewHolder.itemView.getLeft(), viewHolder.itemView.getTop(), viewHolder.itemView.getRight(), viewHolder.itemView.getBottom());
                background.draw(c);

                if (paint == null) {
                    paint = new Paint();
                    paint.setColor(ContextCompat.getColor(getContext(), R.color.dralefen_white));
                    paint.setTextSize(16 * getResources().getDisplayMetrics().density);
                }

                // With density 2, the offset and the text size are both 32 px. For an item with
                // top 100 and bottom 200, yPos = 200 − 50 + 16 = 166, a baseline half a text
                // height below the vertical centre.
                float xPos = viewHolder.itemView.getLeft() + (16 * getResources().getDisplayMetrics().density);
                float yPos = viewHolder.itemView.getBottom() - (viewHolder.itemView.getHeight() * 0.5f) +
                        ((16 * getResources().getDisplayMetrics().density) * 0.5f);
                c.drawText(
                        getResources().getString(R.string.dralefen_action_delete),
                        xPos,
                        yPos,
                        paint
                );
            }

            // The default drawing translates the item view by dX and dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

    };

}
