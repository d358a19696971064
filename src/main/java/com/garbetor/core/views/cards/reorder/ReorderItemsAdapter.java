/*
 * Binds a list of reorder products into RecyclerView rows. Each row shows an image, a title with
 * the brand in bold, the purchase date, a price per unit, a quantity stepper and an add-to-cart
 * button. The row layout depends only on list size: one product gets the single-item layout, more
 * get the multi-item layout. Taps on the image or title send the product id and its 300 image URL
 * to the product-click listener. Add to cart swaps the button for a progress bar and then sends
 * the id and quantity to the cart listener; both listeners are the ReorderCard given to the
 * constructor.
 */
package com.garbetor.core.views.cards.reorder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.reorder.response.Product;
import com.garbetor.product.utils.PIPUtils;

import java.util.List;

public class ReorderItemsAdapter extends RecyclerView.Adapter<ReorderItemsAdapter.ViewHolder> {

	private static final String TAG = "ReorderItemsAdapter";

	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder.
	 */
	private static final int TYPE_REORDER_SINGLE_ROW = 1;
	private static final int TYPE_REORDER_MULTI_ROW = 2;

	private List<Product> productList;

	private Context context;
	private OnAddToCartClickListener onAddToCartClickListener;
	private OnReorderProductClickListener onReorderProductClickListener;
	private View convertView;

	/**
	 * The ReorderCard serves as both listeners. The list is kept by reference, so getItemCount and
	 * binding read its current contents.
	 */
	public ReorderItemsAdapter(Context context, ReorderCard onClickListener, List<Product> productList) {
		this.context = context;
		this.onAddToCartClickListener = onClickListener;
		this.onReorderProductClickListener = onClickListener;
		this.productList = productList;
	}

	@Override
	public ReorderItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (viewType == TYPE_REORDER_SINGLE_ROW) {
			convertView = inflater.inflate(R.layout.reorder_single_item, parent, false);
		} else {
			convertView = inflater.inflate(R.layout.reorder_multi_item, parent, false);
		}

		ReorderItemsAdapter.ViewHolder vh = new ReorderItemsAdapter.ViewHolder(context, convertView);

		return vh;
	}

	@Override
	public void onBindViewHolder(final ReorderItemsAdapter.ViewHolder holder, final int position) {

		AppLogger.d(TAG, "onBindViewHolder() position : " + position);

		// The click listeners below capture this product, so a tap always refers to the product
		// bound at this time.
		final Product selectedProduct = productList.get(position);

		// Without an image URL the placeholder is loaded explicitly, so a recycled ImageView does
		// not keep the previous product's picture.
		if (StringUtils.isNotEmpty(selectedProduct.getImageURL())) {
			Picasso.get().load(selectedProduct.getActualImageUrl(300))
					.error(R.drawable.imagesunavailable).into(holder.imgProduct);
		} else {
			Picasso.get().load(R.drawable.imagesunavailable).into(holder.imgProduct);
		}

		holder.imgProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReorderProductClickListener.onReorderProductClick(String.valueOf(selectedProduct.getProductId()),
						selectedProduct.getActualImageUrl(300));
			}
		});

		// The title is "brand name", with each part trimmed. The brand is kept so the bold span
		// covers exactly it: brand " Acme " and name "Hammer" give "Acme Hammer", bold over 0 to
		// 4. If both are empty, the title stays null and the view shows no text.
		String brand = null;
		final StringBuilder brandPlusProductName = new StringBuilder();

		if (!StringUtils.isEmpty(selectedProduct.getBrand())) {
			brand = selectedProduct.getBrand().trim();
			brandPlusProductName.append(brand).append(" ");
		}

		if (!StringUtils.isEmpty(selectedProduct.getProductName())) {
			brandPlusProductName.append(selectedProduct.getProductName().trim());
		}

		SpannableString productTitle = null;

		if (!StringUtils.isEmpty(brandPlusProductName.toString())) {
			productTitle = new SpannableString(brandPlusProductName.toString());
		}

		if (productTitle != null) {
			// A brand that trims to empty still adds a space but gets no bold span.
			if (brand != null && brand.length() > 0) {
				productTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, brand.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
		}

		holder.txtProductDetail.setText(productTitle);
		holder.txtProductDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReorderProductClickListener.onReorderProductClick(String.valueOf(selectedProduct.getProductId()),
						selectedProduct.getActualImageUrl(300));
			}
		});

		// The date is appended directly after the label string, using an abbreviated month, a
		// two-digit day and a four-digit year.
		holder.txtPurchaseDate.setText(context.getString(R.string.reorder_card_purchased_on)
				+ DateUtils.formatSQLDate(selectedProduct.getRecentOrderDate(), "MMM dd, yyyy"));

		String reorderPrice = "";

		// The price view is cleared first, so with a null price a recycled row does not show the
		// previous product's price.
		holder.txtReorderPrice.setText(reorderPrice);
		if (selectedProduct.getPrice() != null) {
			// Double.toString turns 12.5 into "12.5" before currency formatting. priceLength marks
			// the end of the formatted amount, so bold and 1.3x size cover only the amount and not
			// the unit suffix. For example, if the formatter returns a 6-character amount, the
			// appended "/each" stays plain.
			String price = Double.toString(selectedProduct.getPrice());

			if (!StringUtils.isEmpty(price)) {

				reorderPrice = PIPUtils.currencyFormatter(price);
				int priceLength = reorderPrice.length();

				// An empty unit of measure falls back to "/each".
				if (StringUtils.isEmpty(selectedProduct.getUom())) {
					reorderPrice += "/each";
				} else {
					reorderPrice += "/" + selectedProduct.getUom();
				}

				SpannableString priceString = new SpannableString(reorderPrice);
				priceString.setSpan(new StyleSpan(Typeface.BOLD), 0, priceLength, 0);
				priceString.setSpan(new RelativeSizeSpan(1.3f), 0, priceLength, 0);

				holder.txtReorderPrice.setText(priceString);
			}
		}

		// Each bind resets the quantity to 1. The watcher below then sets the button states from
		// that value.
		holder.edtCounter.setText("1");

		// Keeps the controls in step with the typed quantity. An empty value or one of 0 or less
		// disables add to cart, and a value of 1 or less disables minus. For example, "3" enables
		// both, while "1" enables add to cart but not minus.
		holder.edtCounter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String count = holder.edtCounter.getText().toString();

				if (StringUtils.isEmpty(count)) {
					holder.btnAddToCart.setEnabled(false);
				} else {
					int quantity = Integer.valueOf(count);

					if (quantity <= 0) {
						holder.btnAddToCart.setEnabled(false);
					} else {
						holder.btnAddToCart.setEnabled(true);
					}

					if (quantity <= 1) {
						holder.imgMinus.setEnabled(false);
					} else {
						holder.imgMinus.setEnabled(true);
					}
				}
			}
		});

		// Decrements toward 1 and never below it; at 1 it only disables itself. setText fires the
		// watcher, which then recomputes both enabled states.
		holder.imgMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String counterValue = holder.edtCounter.getText().toString();

				if (StringUtils.isNotEmpty(counterValue)) {
					Integer counter = Integer.valueOf(counterValue);
					if (counter == 1) {
						holder.imgMinus.setEnabled(false);
					} else {
						holder.imgMinus.setEnabled(true);
						--counter;
						holder.edtCounter.setText(String.valueOf(counter));
					}
				}
			}
		});

		// Increments with no upper bound. Through the watcher, minus is re-enabled once the value
		// rises above 1.
		holder.imgPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String counterValue = holder.edtCounter.getText().toString();

				if (StringUtils.isNotEmpty(counterValue)) {
					Integer counter = Integer.valueOf(counterValue);
					counter++;

					holder.edtCounter.setText(String.valueOf(counter));
				}
			}
		});


		// Resets the loading state on each bind, because a recycled holder may still show the
		// progress bar set by showAddToCartLoading.
		holder.btnAddToCart.setVisibility(View.VISIBLE);
		holder.gifwebViewOnline.setVisibility(View.INVISIBLE);

		// Sends only quantities of 1 or more, and an empty field does nothing. The loading state
		// is shown before the listener is called.
		holder.btnAddToCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String counterValue = holder.edtCounter.getText().toString();

				if (StringUtils.isNotEmpty(counterValue)) {
					Integer counter = Integer.valueOf(counterValue);

					if (counter >= 1) {
						AppLogger.d(TAG, "Add To Cart button clicked");

						showAddToCartLoading(holder);

						onAddToCartClickListener.onAddToCartClick(String.valueOf(selectedProduct.getProductId()), counter);

					}
				}
			}
		});

		// Hides the separator on the last row, but only when the list holds more than one product.
		if(productList.size() > 1 && position == productList.size()-1) {
			holder.viewCardVerticalSeparator.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (productList != null && productList.size() == 1) {
			return TYPE_REORDER_SINGLE_ROW;
		} else {
			return TYPE_REORDER_MULTI_ROW;
		}
	}

	@Override
	public int getItemCount() {
		return productList.size();
	}

	/**
	 * Looks up the row's views once, so binding does not repeat the findViewById calls.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView imgProduct;
		private TextView txtProductDetail;
		private TextView txtPurchaseDate;
		private TextView txtReorderPrice;
		private EditText edtCounter;
		private ImageView imgMinus;
		private ImageView imgPlus;
		private Button btnAddToCart;
		private View viewCardVerticalSeparator;
		private ProgressBar gifwebViewOnline;

		public ViewHolder(Context context, View itemView) {
			super(itemView);

			imgProduct = (ImageView) itemView.findViewById(R.id.img_product);
			txtProductDetail = (TextView) itemView.findViewById(R.id.txt_product_details);
			txtPurchaseDate = (TextView) itemView.findViewById(R.id.txt_purchased_on_date);
			txtReorderPrice = (TextView) itemView.findViewById(R.id.txt_reorder_price_value);
			edtCounter = (EditText) itemView.findViewById(R.id.edt_counter);
			imgMinus = (ImageView) itemView.findViewById(R.id.img_minus);
			imgPlus = (ImageView) itemView.findViewById(R.id.img_plus);
			btnAddToCart = (Button) itemView.findViewById(R.id.btn_add_to_cart);
			viewCardVerticalSeparator = itemView.findViewById(R.id.view_card_vertical_separator);
			gifwebViewOnline = (ProgressBar) itemView.findViewById(R.id.loading_more_webview_general);

			// Below Lollipop, the progress bar's indeterminate drawable is tinted with R.color.Org
			// using SRC_IN. On newer versions the drawable is left as the layout defines it.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				gifwebViewOnline.getIndeterminateDrawable().setColorFilter(
						context.getResources().getColor(R.color.Org), PorterDuff.Mode.SRC_IN);
			}
		}
	}

	/**
	 * INVISIBLE keeps the button's space, so the progress bar takes its place without shifting the
	 * row. The next bind of this holder restores the button.
	 */
	private void showAddToCartLoading(ViewHolder currentHolder) {
		currentHolder.btnAddToCart.setVisibility(View.INVISIBLE);
		currentHolder.gifwebViewOnline.setVisibility(View.VISIBLE);
	}
}
