/*
 * Shows the details of one store purchase receipt as rows in a RecyclerView. onCreate reads the
 * intent extras, and getReceiptDetailsFromDB then picks a source. B2B orders with an order id are
 * read through RealmDbHelperB2BOrder, and B2B orders without one are fetched over the network,
 * with the reply arriving as an OrderDetailsEventB2B matched by this instance's hashCode. Other
 * order types are read from the orders Realm by receipt number. Every path ends in
 * updateStoreReceiptDetailsAdapter. Event-bus callbacks handle cart, job-name and agreement
 * results, and permission grants start the agreement download or the screenshot share.
 */
package com.garbetor.user.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.collection.LruCache;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.OrderDetailsAnalyticsLayer;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent;
import com.garbetor.core.permission.PermissionsRequester;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.user.Order.JobNameView;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.Order.OrderUtilsB2B;
import com.garbetor.user.Order.RealmDbHelperB2BOrder;
import com.garbetor.user.adapters.StoreReceiptDetailsAdapter;
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B;
import com.garbetor.user.network.b2b.events.order.AgreementDownloadEvent;
import com.garbetor.user.network.b2b.events.order.EditPOJobNameEvent;
import com.garbetor.user.network.b2b.events.order.OrderDetailsEventB2B;
import com.garbetor.user.network.response.order.EreceiptDetails;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreReceiptDetailsActivity extends AbstractActivity implements PermissionsRequester {
    private RecyclerView mRecyclerView;
    private StoreReceiptDetailsAdapter mStoreRcptDetailAdapter;
    private String salesDate;
    /**
     * Handed to the adapter; the big variant is also sent with agreement download requests.
     */
    private String encryptedReceiptRequest = null;
    private String encryptedBigReceiptRequest = null;
    private String receiptNumber;
    private String orderNumber;
    private String orderId;
    private String orderType;
    /**
     * Parsed from the receipt number in onCreate; they stay 0 unless it has exactly three
     * dash-separated parts.
     */
    private int storeNumber, registerNumber, transactionId;
    private Realm mRealm;
    private RelativeLayout mParentLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private ProgressBar progressBar;
    /**
     * Set from the IS_FROM_INSTORE extra; it swaps in the in-store toolbar and is passed on to the
     * adapter.
     */
    private boolean isFromInStoreMode = false;
    private boolean shouldShowBottomNavigation = false;
    private ConstraintLayout inStoreToolBar;
    private AppCompatImageButton inStorebackButton;
    private TextView inStoreToolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_receipts_details);
        setToolBarTitle(getString(R.string.purchase_details));
        // The Realm must be open before getReceiptDetailsFromDB runs, because the B2C lookup
        // queries it directly.
        mRealm = Realm.getInstance(getRealmConfig());
        mRecyclerView = findViewById(R.id.recyclerview);
        mParentLayout = findViewById(R.id.parent_layout);
        inStoreToolBar = findView(R.id.in_store_toolbar);
        inStorebackButton = findView(R.id.header_back_button);
        inStoreToolBarTitle = findView(R.id.orderDetail_Title);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        progressBar = findViewById(R.id.pb_in_screen);
        salesDate = getIntent().getStringExtra("SALES_DATE");
        encryptedReceiptRequest = getIntent().getStringExtra("ENCRYPTED_RECEIPT_REQUEST");
        encryptedBigReceiptRequest = getIntent().getStringExtra("ENCRYPTED_BIG_RECEIPT_REQUEST");
        receiptNumber = getIntent().getStringExtra("ERECEIPT");
        orderNumber = getIntent().getStringExtra("ORDER_NUMBER");
        if (receiptNumber != null) {
            // For example, "121-3-4567" gives store 121, register 3 and transaction 4567; any
            // other part count leaves all three at 0, and a non-numeric part makes parseInt throw
            // NumberFormatException.
            String[] splitReceiptNo = receiptNumber.split("-");
            if (splitReceiptNo.length == 3) {
                storeNumber = Integer.parseInt(splitReceiptNo[0]);
                registerNumber = Integer.parseInt(splitReceiptNo[1]);
                transactionId = Integer.parseInt(splitReceiptNo[2]);
            }
        }
        if (getIntent().hasExtra("ORDER_ID")) {
            orderId = getIntent().getStringExtra("ORDER_ID");
        }
        if (getIntent().getExtras() != null) {
            // The extra defaults to false, so callers that omit it get the normal toolbar.
            isFromInStoreMode = getIntent().getBooleanExtra("IS_FROM_INSTORE", false);
            if (isFromInStoreMode) {
                populateInStoreModeViews();
            }
        }
        orderType = getIntent().getStringExtra("ORDER_TYPE");
        // This runs last because it depends on orderType, orderId and the parsed receipt parts
        // read above.
        getReceiptDetailsFromDB();
        new OrderDetailsAnalyticsLayer(new AnalyticsBaseLayer()).trackEvent("my account instore order details");
    }

    /**
     * Opens the shared orders file. A schema change deletes the stored receipts instead of
     * migrating them.
     */
    private static RealmConfiguration getRealmConfig() {
        return new RealmConfiguration.Builder()
                .name("thd.realm.orders")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    private void getReceiptDetailsFromDB() {
        // Only an exact "B2B" selects the B2B paths; null or any other type uses the local receipt
        // lookup.
        if ("B2B".equals(orderType)) {
            if (orderId != null) {
                EreceiptDetails ereceiptDetails = getB2BReceiptDetailsFromDB(orderId);
                updateStoreReceiptDetailsAdapter(ereceiptDetails);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // This local value shadows the field, so the field stays null; the value only tags
                // the network request.
                String orderId = OrderUtilsB2B.constructOrderId();
                // Passing hashCode lets onEventMainThread ignore replies meant for other
                // instances.
                OrderUtilsB2B.getInstoreOrderDetail(salesDate, storeNumber, transactionId, registerNumber, orderId, hashCode());
            }
        } else {
            EreceiptDetails eReceipts = getB2CReceiptDetailsFromDB(receiptNumber);
            updateStoreReceiptDetailsAdapter(eReceipts);
        }

    }

    private void updateStoreReceiptDetailsAdapter(EreceiptDetails eReceipts) {
        // Null details, or details whose fetch flag is unset, close the screen with a generic
        // error toast instead of showing an empty list.
        if (eReceipts != null && eReceipts.isDetailsFetched()) {
            mStoreRcptDetailAdapter = new StoreReceiptDetailsAdapter(this, eReceipts, orderType, encryptedReceiptRequest, encryptedBigReceiptRequest);
            mStoreRcptDetailAdapter.setFromInStoreMode(isFromInStoreMode);
            mRecyclerView.setAdapter(mStoreRcptDetailAdapter);
        } else {
            showToast(getString(R.string.generic_default_error_msg), Toast.LENGTH_LONG);
            finish();
            finishActivityAnimation("");
        }
    }


    public void onEventMainThread(OrderDetailsEventB2B orderDetailsEventB2B) {
        // Events from requests made by other instances are dropped before the progress bar is
        // touched.
        if (orderDetailsEventB2B.getHashCode() != hashCode()) {
            return;
        }
        progressBar.setVisibility(View.GONE);

        if (orderDetailsEventB2B.isSuccess() && orderDetailsEventB2B.getOrderDetailsVOB2B() != null) {
            // The network model is mapped to the B2C receipt type so that the same adapter can
            // render both kinds.
            EreceiptDetails eReceipts = OrderUtilsB2B.mapOrderDetailsB2BToEreceiptDetailsB2C(orderDetailsEventB2B.getOrderDetailsVOB2B());
            eReceipts.setOrderId(orderDetailsEventB2B.getOrderId());
            // The receipt number is rebuilt from the parts parsed in onCreate, since the network
            // reply is keyed by order id.
            eReceipts.setReceiptNumber(OrderUtilsB2B.constructReceiptNo(transactionId, registerNumber, storeNumber));
            updateStoreReceiptDetailsAdapter(eReceipts);

            RealmDbHelperB2BOrder realmDbHelperB2BOrder = new RealmDbHelperB2BOrder();
            realmDbHelperB2BOrder.initializeRealm();
            // The order is cached after binding, so a later visit with ORDER_ID set can read it
            // locally.
            realmDbHelperB2BOrder.insertOrderDetailsToDB(orderDetailsEventB2B.getOrderDetailsVOB2B(), false, orderDetailsEventB2B.getOrderId());
        }

    }

    private EreceiptDetails getB2CReceiptDetailsFromDB(String receiptNumber) {
        // findFirst returns null when no receipt matches, which updateStoreReceiptDetailsAdapter
        // treats as an error.
        return mRealm.where(EreceiptDetails.class).equalTo("receiptNumber", receiptNumber).findFirst();
    }

    /**
     * Returns null when the helper has no order stored under this id.
     */
    private EreceiptDetails getB2BReceiptDetailsFromDB(String orderId) {
        RealmDbHelperB2BOrder realmDbHelperB2BOrder = new RealmDbHelperB2BOrder();
        realmDbHelperB2BOrder.initializeRealm();
        OrderDetailsVOB2B orderDetailsVOB2B = realmDbHelperB2BOrder.getOrderById(orderId);
        EreceiptDetails eReceipts = null;

        if (orderDetailsVOB2B != null) {
            eReceipts = OrderUtilsB2B.mapOrderDetailsB2BToEreceiptDetailsB2C(orderDetailsVOB2B);
        }
        if (eReceipts != null) {
            eReceipts.setOrderId(orderId);
        }
        return eReceipts;

    }

    public void onEventMainThread(CartCounterUpdatedReceivedEvent event) {
        updateCartCounter(event.getStatus());
    }

    /**
     * Only results for this instance are handled. A missing payload or a non-empty error id shows
     * the buy-again error dialog, and a SUCCESS status gives haptic feedback.
     */
    public void onEventMainThread(AddToCartReceivedEvent event) {
        if (hashCode() != event.getHashcode()) {
            return;
        }
        hideProgressDialog();
        if (event.getAddToCartData() == null || StringUtils.isNotEmpty(event.getAddToCartData().getErrorid())) {
            OrderUtils.showBuyAgainErrorDialog(this, event.getItemId());
        }
        if (event.getAddToCartData() != null && "SUCCESS".equalsIgnoreCase(event.getAddToCartData().getStatus())) {
            performHapticFeedback();
        }
    }

    /**
     * Unlike the other handlers, this one does not check a hash code. It dereferences
     * mStoreRcptDetailAdapter, so it assumes the details were already bound.
     */
    public void onEventMainThread(EditPOJobNameEvent event) {
        hideProgressDialog();
        if (event.isSuccess()) {
            RealmDbHelperB2BOrder realmDbHelperB2BOrder = new RealmDbHelperB2BOrder();
            realmDbHelperB2BOrder.initializeRealm();
            realmDbHelperB2BOrder.updateJobName(event.getOrderId(), event.getNewJobName());

            // The adapter's in-memory copy is updated to match the database, and row 0, which
            // holds the job name, is redrawn.
            mStoreRcptDetailAdapter.getEreceiptDetails().setJobName(event.getNewJobName());
            mStoreRcptDetailAdapter.notifyItemChanged(0);

            Intent data = new Intent();
            // The caller gets back the list position it passed in, or -1 if none was given, so it
            // can refresh that one row.
            data.putExtra("LIST_ITEM_POSITION", getIntent().getIntExtra("LIST_ITEM_POSITION", -1));
            setResult(Activity.RESULT_OK, data);
        } else {
            // On failure the error is shown on row 0, which holds the job name view, when it is
            // currently bound.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
            JobNameView jobNameView = holder != null ? holder.itemView.findViewById(R.id.jnv_joblink) : null;
            if (jobNameView != null) {
                jobNameView.showJobNameEditError();
            }
        }
    }

    public void onEventMainThread(AgreementDownloadEvent event) {
        hideProgressDialog();
        if (event.isFileDownloadSuccess() && event.getFileLocation() != null) {
            Intent target = new Intent(Intent.ACTION_VIEW);

            // The file is exposed through the FileProvider authority as a content URI rather than
            // a file path.
            Uri apkURI = FileProvider.getUriForFile(this, "com.garbetor.provider", new File(event.getFileLocation()));
            target.setDataAndType(apkURI, "application/pdf");

            // The read-URI grant lets the chosen PDF viewer open the content URI. With no history,
            // the viewer does not stay on the back stack.
            target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent intent = Intent.createChooser(target, getString(R.string.b2b_order_agreement_open_title));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Snackbar.make(mRecyclerView, getString(R.string.pdf_app_not_found), Snackbar.LENGTH_SHORT).show();
            }

        } else {
            Snackbar.make(mRecyclerView, getString(R.string.b2b_order_agreement_download_error), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the single write-storage permission. The outcome comes back through the callbacks
     * below with the same request code.
     */
    public void requestStoragePermission(int permissionRequestCode, String permissionRationale) {
        List<com.garbetor.core.permission.RuntimePermission> permissions = new ArrayList<>();
        permissions.add(new com.garbetor.core.permission.RuntimePermission("android.permission.WRITE_EXTERNAL_STORAGE",
                permissionRationale));
        requestPermissions(permissions, permissionRequestCode, this);
    }

    @Override
    public void onAllRequestedPermissionsGranted(int requestCode) {
        // Code 116 starts the agreement download and 109 starts the screenshot share; other codes
        // are ignored.
        switch (requestCode) {
            case 116:
                downloadAgreementFile();
                break;

            case 109:
                shareScreenshot();
                break;
        }
    }

    @Override
    public void onAllRequestedPermissionsDenied(int requestCode) {
        // No need to implement
    }

    @Override
    public void onRequestPermissionsPartiallyGranted(int requestCode, String[] permissions, boolean[] grantResults) {
        // No need to implement
    }

    /**
     * Renders every adapter row, not just the visible ones, into one tall bitmap. Each position
     * gets a fresh holder, is bound, measured at the recycler's width with unbounded height, laid
     * out and captured from its drawing cache. The rows are then stacked with an 8dp side margin,
     * and each line-item row after position 0 pulls the next row up by 10dp. At density 2, the
     * width grows by 32px and three line items cut the height by 60px. Returns null when no
     * adapter is set.
     */
    public Bitmap getScreenshotFromRecyclerView(RecyclerView view) {
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int iHeight = 0;

            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            HashMap<Integer, Boolean> isLineItem = new HashMap<>();

            // Cache capacity is an eighth of the max memory in KB.
            final int cacheSize = maxMemory / 8;
            // With no sizeOf override, androidx LruCache counts each bitmap as one entry, so this
            // limit is a count of rows.
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                // Position 0 is never counted, so no overlap follows the first row.
                if (i > 0) {
                    if (holder instanceof StoreReceiptDetailsAdapter.LineItemHolder) {
                        isLineItem.put(i, true);
                    }
                }
                // Rows with a null drawing cache are not stored, but their height is still added
                // below.
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }

            float imageMarginPx = 8 * getResources().getDisplayMetrics().density;
            float extraMarginPx = -10 * getResources().getDisplayMetrics().density;
            int extraMargin = (int) extraMarginPx;
            // extraMargin is negative, so each recorded line item shortens the canvas by 10dp.
            height = height + (isLineItem.size() * extraMargin);
            bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth() + (int) (2 * imageMarginPx), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            bigCanvas.drawColor(ContextCompat.getColor(this, R.color.order_summary_bg));
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmaCache.get(String.valueOf(i));
                // Rows are drawn at the side margin and at the running y offset built from the
                // earlier row heights.
                bigCanvas.drawBitmap(bitmap, imageMarginPx, iHeight, paint);
                iHeight += bitmap.getHeight();
                if (isLineItem.get(i) != null) {
                    if (isLineItem.get(i)) {
                        iHeight += extraMargin;
                    }
                }
                // Each row bitmap is recycled once it has been copied onto the big canvas.
                bitmap.recycle();
            }
        }
        return bigBitmap;
    }

    /**
     * Reached only after storage permission 109 is granted. It needs the adapter to be bound,
     * since the bitmap is used without a null check.
     */
    private void shareScreenshot() {
        showProgressDialog();
        Bitmap bitmap = getScreenshotFromRecyclerView(mRecyclerView);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Saves the image to the shared gallery under the title "Receipt". A null path ends the
        // share with a generic error toast.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Receipt", null);
        if (path == null) {
            hideProgressDialog();
            showToast(getString(R.string.generic_default_error_msg), Toast.LENGTH_LONG);
            return;
        }
        Uri screenshotUri = Uri.parse(path);
        hideProgressDialog();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    private void downloadAgreementFile() {
        showProgressDialog();
        // The result arrives later as an AgreementDownloadEvent, which hides the progress dialog
        // shown here.
        OrderUtilsB2B.downloadOrderAgreement(orderNumber, storeNumber, encryptedBigReceiptRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after the default back handling finishes the activity.
        finishActivityAnimation("");
    }

    @Override
    protected void onDestroy() {
        // The close is guarded so that an already closed instance is not closed again.
        if (mRealm != null && !mRealm.isClosed()) {
            mRealm.close();
        }
        super.onDestroy();
    }

    /**
     * Hides the standard toolbar, clears the parent padding and shows the in-store toolbar. Its
     * back button goes through onBackPressed, so it plays the same exit animation.
     */
    private void populateInStoreModeViews() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        shouldShowBottomNavigation = false;
        mParentLayout.setPadding(0, 0, 0, 0);
        inStoreToolBar.setVisibility(View.VISIBLE);
        inStoreToolBarTitle.setText(getToolbarTitle());
        inStorebackButton.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     onBackPressed();
                                                 }
                                             }
        );
    }


    @Override
    public boolean shouldShowBottomNavigationView() {
        return shouldShowBottomNavigation;
    }
}
