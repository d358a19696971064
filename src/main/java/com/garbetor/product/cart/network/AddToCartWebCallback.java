/*
 * Handles the result of an add-to-cart request and turns it into EventBus events. On failure it
 * posts an AddToCartReceivedEvent with a null payload, tagged with itemId and hashcode. On success
 * it scans the Set-Cookie headers: a cookie containing THD_PERSIST has its cart count parsed by
 * refreshCartCounter into the cartCounter field, and the C24 store cookies are restored if they
 * are absent. It then posts an AddToCartReceivedEvent and a CartCounterUpdatedReceivedEvent
 * carrying cartCounter and the status. The cookie scan must run before the events are built,
 * because the counter event reads cartCounter.
 */
package com.garbetor.product.cart.network;

import com.meldelio.Meldelio;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.product.cart.network.response.AddToCart;
import com.garbetor.user.model.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class AddToCartWebCallback extends THDWebResponseCallback {
	/**
	 * Copied into every AddToCartReceivedEvent so that listeners can match the event to the
	 * request that caused it.
	 */
	public int hashcode;
	private boolean prefferedFulfilmentType;
	public String itemId;

	public AddToCartWebCallback() {
		super();
	}

	public AddToCartWebCallback(int hashcode) {
		super();
		this.hashcode = hashcode;
	}

	public AddToCartWebCallback(String itemId, boolean prefferedFulfilmentType, int hashcode) {
		super();
		this.prefferedFulfilmentType = prefferedFulfilmentType;
		this.itemId = itemId;
		this.hashcode = hashcode;
	}

	@Override
	public void failure(RetrofitError error) {
		Meldelio.evaluateEvent(this, "failure", new Object[]{error});
		super.failure(error);
		AddToCartReceivedEvent cartReceivedEvent = new AddToCartReceivedEvent(
				null);
		cartReceivedEvent.setItemId(this.itemId);
		cartReceivedEvent.setHashcode(hashcode);
		de.greenrobot.event.EventBus.getDefault().post(cartReceivedEvent);
	}

	@Override
	public void success(Object o, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{o, response});
		// A null result passes the cast; a result of any other type throws ClassCastException.
		success((AddToCart) o, response);
	}

	/**
	 * Starts at 0 and keeps its value across calls on the same instance; refreshCartCounter
	 * overwrites it whenever it parses a number.
	 */
	int cartCounter = 0;

	public void success(AddToCart addToCart, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{addToCart, response});
		super.success(addToCart, response);

		CartCounterUpdatedReceivedEvent cartCounterReceivedEvent;
		AddToCartReceivedEvent cartReceivedEvent;

		l.i(getClass().getSimpleName(),
				"== Add To Cart Success Callback ==");

		List<String> cookies = new ArrayList<String>();
		for (Header header : response.getHeaders()) {
			if (header.getName() != null
					&& header.getName().equalsIgnoreCase("Set-Cookie")) {
				cookies.add(header.getValue());
			}
		}

		for (String cookie : cookies) {
			String decodeCookie = "";
			try {
				decodeCookie = URLDecoder.decode(cookie, "UTF-8");
				if (decodeCookie.contains("THD_PERSIST")) {

					// refreshCartCounter runs only inside this log message, so this log line is
					// what updates cartCounter; with no THD_PERSIST cookie, the counter keeps its
					// earlier value.
					l.i(getClass().getSimpleName(),
							"== Cart Counter =="
									+ refreshCartCounter(decodeCookie)
									+ "Cookies from cookies manager"
									+ UserSession.getInstance().getCartCount());

					if (!decodeCookie.contains("C24")) {
						l.i(getClass().getSimpleName(),
								"C24 cookie isn't there.. Add C24 and C24_EXP cookie");
						// Re-creates the store cookies from the user's localized store.
						CookieUtils.updateCookiesOnStoreChange(UserSession
								.getInstance().getLocalizedStoreVO());
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		// A null body is reported with the status "FAILED".
		String status = addToCart == null ? "FAILED":addToCart.getStatus();
		cartCounterReceivedEvent = new CartCounterUpdatedReceivedEvent(
				Integer.toString(cartCounter),status);
		cartReceivedEvent = new AddToCartReceivedEvent(
				addToCart);
		cartReceivedEvent.setItemId(this.itemId);
		cartReceivedEvent.setHashcode(hashcode);
		cartReceivedEvent
				.setPreferredFulfilmentType(prefferedFulfilmentType);
		// The add-to-cart event is posted before the counter event.
		de.greenrobot.event.EventBus.getDefault().post(cartReceivedEvent);
		de.greenrobot.event.EventBus.getDefault().post(cartCounterReceivedEvent);
	}

	public int refreshCartCounter(String cookie) {
		int count = 0;
		Meldelio.evaluateEvent(this, "refreshCartCounter", new Object[]{cookie});
		// Any exception, such as a missing closing quote (endindex -1) or a non-numeric value, is
		// swallowed and 0 is returned; cartCounter then keeps its previous value.
		try {
			cookie = URLDecoder.decode(cookie, "UTF-8");
			// Lowercasing makes the key match case-insensitive and leaves the digits unchanged.
			cookie = cookie.toLowerCase();
			// The cart count is the quoted value following the "i1" key
			String pattern = "\"i1\":\"";
			int index = cookie.lastIndexOf(pattern);

			if (index >= 0) {
				// 6 is the length of the pattern. For example, in ..."i1":"3"..., index+6 lands on
				// the 3, endindex finds the next quote, and temp becomes "3".
				int endindex = cookie.indexOf("\"", index + 6);
				String temp = cookie.substring(index + 6, endindex);
				cartCounter = Integer.parseInt(temp);
				// A zero or negative count still becomes cartCounter, but the method returns 0.
				if (cartCounter > 0) {
					count = cartCounter;
				}
			}
		} catch (Exception ex) {
		}
		return count;
	}
}
