/*
 * Shows a horizontal strip of super SKU variant choices, drawing each one either as a swatch image
 * loaded with Picasso or as a text label, and posts a SuperSkuClickedEvent on the default EventBus
 * when one is tapped. Callers call initialize, which stores the list, selected position, sequence
 * number and swatch flag in the view's fields and then creates or refreshes the inner
 * SuperSkuAdapter. While binding, the adapter reads the swatch flag and selected position from the
 * enclosing view. When tapped, each SuperSkuViewHolder reads the enclosing view's list, sequence
 * number and cardHashCode, so all three classes share the outer view's state.
 */
package com.garbetor.pip.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.events.SuperSkuClickedEvent;
import com.garbetor.core.utils.ImageUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.pip.data.SuperSkuElement;

import de.greenrobot.event.EventBus;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.List;

/**
 * This class is a custom RecyclerView which is used for SuperSku
 */
public class SuperSkuRecyclerView extends RecyclerView {

    /**
     * Same list reference the adapter receives in initialize; the click handler looks up tapped
     * elements in this field, not in the adapter's field.
     */
    private List<SuperSkuElement> superSkuElementList;
    /**
     * Selected index held as a decimal string and parsed with Integer.parseInt during binding, so
     * any value that StringUtils.isNotEmpty accepts must be numeric or binding throws
     * NumberFormatException; otherwise no item is highlighted.
     */
    private String currentSelectedPosition;
    /**
     * Public and never assigned in this class, so it stays 0 unless the owner sets it; its value
     * is copied into every click event.
     */
    public int cardHashCode;
    private String sequenceNumber;
    /**
     * When true, items with a swatch value are drawn as images; when false, every item is drawn as
     * a text label.
     */
    boolean isSwatchAvailable;

    public SuperSkuRecyclerView(final Context context) {
        super(context);
        // Horizontal, non-reversed layout so the choices sit side by side and scroll sideways.
        this.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.setNestedScrollingEnabled(false);
    }

    /**
     * Renders the SuperSkuRecyclerView
     *
     * @param superSkuElementsLst   the super sku elements to show
     * @param currentSelectedColor  the position of the currently selected element, as a string
     * @param sequenceNumber        the sequence number sent along with click events
     * @param isSwatchAvailable  variation has swatch images details
     */
    public void initialize(final List<SuperSkuElement> superSkuElementsLst, final String currentSelectedColor, final String sequenceNumber, final boolean isSwatchAvailable) {
        // The fields are set before the adapter is created or notified because binding reads them.
        this.superSkuElementList = superSkuElementsLst;
        this.currentSelectedPosition = currentSelectedColor;
        this.sequenceNumber = sequenceNumber;
        this.isSwatchAvailable = isSwatchAvailable;

        // The first call creates the adapter; later calls reuse it, swap in the new list and
        // rebind every row. The cast assumes no other adapter type was set on this view.
        if (getAdapter() == null) {
            this.setAdapter(new SuperSkuAdapter(superSkuElementsLst, getContext()));
        } else {
            ((SuperSkuAdapter) getAdapter()).superSkuElementList = superSkuElementsLst;
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Binds elements from its own list reference but takes the swatch flag and selected position
     * from the enclosing view.
     */
    public class SuperSkuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<SuperSkuElement> superSkuElementList;
        private Context context;

        SuperSkuAdapter(final List<SuperSkuElement> superSkuElementList, final Context context1) {
            this.superSkuElementList = superSkuElementList;
            this.context = context1;
        }

        /**
         * Method to return the size of the superSkuElementList
         *
         * @return   the superSkuElementList size
         */
        @Override
        public int getItemCount() {
            // A null list, as from initialize called with null, gives an empty strip instead of
            // throwing.
            if (superSkuElementList == null) {
                return 0;
            }
            return this.superSkuElementList.size();
        }

        /**
         * Called when RecyclerView needs a new ViewHolder of the given type to represent an item
         *
         * @param viewGroup   ViewGroup instance
         * @param viewType    viewType int
         * @return   the RecyclerView.ViewHolder instance
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            if (superSkuElementList != null && !superSkuElementList.isEmpty()) {
                // The parent is passed so the item layout's params resolve, with attachToRoot
                // false because RecyclerView attaches item views itself.
                final View v = LayoutInflater.from(context).inflate(R.layout.pip_super_sku_item, viewGroup, false);
                return new SuperSkuViewHolder(v);
            }
            return null;
        }

        /**
         * Called by RecyclerView to display the data at the specified position
         *
         * @param viewHolder   RecyclerView.ViewHolder instance
         * @param position     int value of position
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            // Marks the holder non-recyclable, so RecyclerView does not return it to the pool for
            // reuse at another position.
            viewHolder.setIsRecyclable(false);
            final SuperSkuViewHolder holder = (SuperSkuViewHolder) viewHolder;
            final SuperSkuElement model = superSkuElementList.get(position);

            // Logs the attribute value of each bound element at error level.
            AppLogger.e(getClass().getSimpleName(), "==supersku==" + model.getAttributeValue());
            // A swatch value equal to the text "null" in any letter case is treated as no swatch
            // and falls through to the label branch, as does every item when isSwatchAvailable is
            // false.
            if (isSwatchAvailable && !"null".equalsIgnoreCase(model.getAttributeSwatch())) {
                holder.label.setVisibility(GONE);

                // noFade shows the loaded image without Picasso's fade-in; the callback below runs
                // once the load succeeds or fails.
                Picasso.get().load(ImageUtils.constructSwatchImageUrlFromGUID(model.getAttributeSwatch(), 35)).
                        noFade().
                        into(holder.swatchImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                // The swatch view is made visible here, after its image has
                                // loaded.
                                holder.swatchImage.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onError(Exception e) {
                                // On a failed load, the imagesunavailable drawable is shown in the
                                // swatch view.
                                holder.swatchImage.setImageDrawable(
                                        context.getResources().getDrawable(R.drawable.imagesunavailable));
                            }
                        });



                // Availability styling comes first so the selection check below can override it;
                // unavailable swatches are dimmed to 40% opacity.
                if (model.isCombinationAvailable()) {
                    holder.swatchImage.setBackgroundResource(R.drawable.super_sku_swatch_available);
                    holder.cardView.setAlpha(1.0f);
                } else {
                    holder.swatchImage.setBackgroundResource(R.drawable.super_sku_swatch_un_available);
                    holder.cardView.setAlpha(0.4f);
                }

                // Example: with currentSelectedPosition "2", the item at position 2 gets the
                // selected background and full opacity even if it was styled as unavailable just
                // above.
                if (StringUtils.isNotEmpty(currentSelectedPosition) && position == Integer.parseInt(currentSelectedPosition)) {
                    holder.swatchImage.setBackgroundResource(R.drawable.super_sku_swatch_selected);
                    holder.cardView.setAlpha(1.0f);
                }
            } else {
                // Label items are never dimmed; availability shows through text color and
                // background instead, so opacity is set back to 1.0.
                holder.cardView.setAlpha(1.0f);
                holder.swatchImage.setVisibility(GONE);
                holder.label.setVisibility(VISIBLE);
                holder.label.setText(model.getAttributeValue());

                if (model.isCombinationAvailable()) {
                    holder.label.setTextColor(ContextCompat.getColor(context, R.color.RGB51));
                    holder.cardView.setBackgroundResource(R.drawable.super_sku_available);
                } else {
                    holder.label.setTextColor(ContextCompat.getColor(context, R.color.unavailable_text_color));
                    holder.cardView.setBackgroundResource(R.drawable.super_sku_un_available);
                }

                // Same override order as the swatch branch: a selected label gets the selected
                // background and the available text color, whatever its availability.
                if (StringUtils.isNotEmpty(currentSelectedPosition) && position == Integer.parseInt(currentSelectedPosition)) {
                    holder.cardView.setBackgroundResource(R.drawable.super_sku_selected);
                    holder.label.setTextColor(ContextCompat.getColor(context, R.color.RGB51));
                }
            }
        }
    }

    public class SuperSkuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout cardView;
        private TextView label;
        private View swatchImageSelector;
        public ImageView swatchImage;

        public SuperSkuViewHolder(final View view) {
            super(view);
            this.cardView = view.findViewById(R.id.cardView);
            this.label = view.findViewById(R.id.label);
            this.swatchImage = view.findViewById(R.id.swatchImage);
            this.swatchImageSelector = view.findViewById(R.id.swatchImageSelector);
            view.setOnClickListener(this);
        }

        /**
         * Looks up the tapped element by layout position in the enclosing view's list and posts
         * its item id and attribute value, along with the sequence number, adapter position and
         * cardHashCode, to the default EventBus.
         */
        private void handleClick(View view) {
            SuperSkuClickedEvent event = new SuperSkuClickedEvent(superSkuElementList.get(getLayoutPosition()).getItemId(), sequenceNumber, superSkuElementList.get(getLayoutPosition()).getAttributeValue(), getAdapterPosition(), cardHashCode);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onClick(final View view) {
            // The Embrace SDK click hook runs before the event is built and posted.
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
            handleClick(view);
        }
    }
}
