/*
 * Pins a section header of the batch-capture list at the top of the RecyclerView as the user
 * scrolls. On each scroll the listener checks the view type of the first visible row. A header row
 * pins that header at y 0, a results row shows the header just above it and slides it up as the
 * row's bottom edge nears the top, and any other row hides it. showHeader rebinds views only when
 * the header item changes, and hide clears the item so the next show rebinds.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;

public class DralefenBatchCaptureStickyHeaderView extends FrameLayout {

    private ImageView image;
    private TextView resultCount;
    private TextView title;
    private DralefenDeleteWidget deleteWidget;
    private DralefenBatchCaptureListLayerModel_Header item;

    /**
     * The adapter and layout manager are cached on the first scroll, so the listener expects a
     * single RecyclerView with a DralefenBatchCaptureListLayerAdapter and a LinearLayoutManager.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        LinearLayoutManager layoutManager;
        DralefenBatchCaptureListLayerAdapter adapter;
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (this.adapter == null) {
                this.adapter = (DralefenBatchCaptureListLayerAdapter) recyclerView.getAdapter();
            }
            if (this.layoutManager == null) {
                this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }

            int position = layoutManager.findFirstVisibleItemPosition();
            int type = adapter.getItemViewType(position);

            switch (type) {
                // header row
                case 2:
                    showHeader((DralefenBatchCaptureListLayerModel_Header) adapter.getItem(position), 0);
                    break;
                // results row, whose header sits just above it
                case 3:
                    float y, scrollY;
                    y = layoutManager.findViewByPosition(position).getBottom();
                    // While the row's bottom is below the header's height, the header stays at 0;
                    // once it rises above, the header moves up by the difference. Example: height
                    // 120 and bottom 80 give y = -40, so the header slides up with the row.
                    scrollY = y > getHeight() ? 0 : y - getHeight();
                    showHeader((DralefenBatchCaptureListLayerModel_Header) adapter.getItem(position - 1), scrollY);
                    break;
                default:
                    hide();
                    break;
            }
        }
    };

    public DralefenBatchCaptureStickyHeaderView(Context context) {
        super(context);
        initView();
    }

    public DralefenBatchCaptureStickyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DralefenBatchCaptureStickyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DralefenBatchCaptureStickyHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflated with this view as parent, so the layout's children become this frame's children.
     */
    private void initView() {
        inflate(getContext(), R.layout.dralefen_batch_capture_list_header_item, this);
    }

    RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.image = (ImageView) findViewById(R.id.dralefenBatchCaptureListHeaderItem_imageView);
        this.deleteWidget = (DralefenDeleteWidget) findViewById(R.id.dralefenBatchCaptureListHeaderItem_deleteWidget);
        this.resultCount = (TextView) findViewById(R.id.dralefenBatchCaptureListHeaderItem_textView_resultCount);
        this.title = (TextView) findViewById(R.id.dralefenBatchCaptureListHeaderItem_textView_title);
        setBackgroundColor(DralefenThemeImpl.getInstance().getSecondaryBackgroundColor());
    }

    /**
     * Needs onFinishInflate to have run, since deleteWidget is looked up there.
     */
    void setDeleteClickListener(OnClickListener clickListener) {
        this.deleteWidget.setOnClickListener(clickListener);
    }

    /**
     * Resets the offset to 0 at once and forgets the item, so a later showHeader for the same
     * header rebinds it.
     */
    void hide() {
        if (this.getVisibility() != View.INVISIBLE) {
            this.setVisibility(View.INVISIBLE);
        }
        this.animate().y(0).setDuration(0).start();
        this.item = null;
    }

    /**
     * A null item keeps whatever is bound but still moves and shows the view; setDuration(0) makes
     * the move immediate.
     */
    void showHeader(DralefenBatchCaptureListLayerModel_Header item, float y) {
        if (item != null && !item.equals(this.item)) {
            bindHeader(item);
            this.item = item;
        }

        this.animate().y(y).setDuration(0).start();
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For completed requests the image view's tag holds the item id, and the async callback
     * applies a bitmap only if its name matches the tag of the header still shown. Other requests
     * set the tag to null, which no callback name equals.
     */
    private void bindHeader(final DralefenBatchCaptureListLayerModel_Header item) {

        if (item.getRequest() instanceof DralefenCompletedSearchRequest) {
            image.setTag(item.getId());

            ((DralefenCompletedSearchRequest) item.getRequest()).loadImageAsync(new DralefenImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String name) {
                    if (name.equals(image.getTag())) {
                        image.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            image.setTag(null);
            image.setImageBitmap(item.getRequest().getBitmap());
        }

        title.setText(item.getTitle());

        // The result count picks the plural form and is also passed as the format argument.
        resultCount.setText(resultCount.getResources().getQuantityString(R.plurals.dralefen_batch_capture_list_header_matches, item.getResultCount(), item.getResultCount()));

        deleteWidget.setDeleteButtonTag(item.getId());
    }
}
