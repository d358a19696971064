/*
 * Turns a textile collection web response into a TextileCollectionSuperSkuEvent and posts it on
 * the default EventBus. Retrofit calls onResponse or onFailure, and both end in
 * constructSuperSkuCallback. That method posts either a failure event with a null map or a success
 * event carrying the map built by parseProductsMapFromSuperSkuResponse. The hashcode given to the
 * constructor is passed unchanged into every event.
 */
package com.garbetor.collections.textile.network

import com.google.gson.Gson
import com.garbetor.collections.textile.data.Product
import com.garbetor.collections.textile.data.SskuIndex
import com.garbetor.collections.textile.events.TextileCollectionSuperSkuEvent
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import de.greenrobot.event.EventBus
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response

class TextilesSuperSkuWebCallback(private val hashcode : Int) : THDWebResponseCallback2<ResponseBody>()
{

    lateinit var event : TextileCollectionSuperSkuEvent

    override fun onFailure(call : Call<ResponseBody>?, t : Throwable?)
    {
        l.i(TextilesSuperSkuWebCallback::class.simpleName, "TextilesSuperSkuWebCallback onFailure")
        constructSuperSkuCallback(false, null,hashcode)
    }

    override fun onResponse(call : Call<ResponseBody>?,
                            response : Response<ResponseBody>?)
    {
        l.i(TextilesSuperSkuWebCallback::class.simpleName, "TextilesSuperSkuWebCallback onResponse")
        if (response != null && response.isSuccessful)
        {
            try
            {
                // A null body becomes an empty string, which JSONObject rejects, so it ends in the
                // failure path rather than a success with no products.
                constructSuperSkuCallback(true, parseProductsMapFromSuperSkuResponse(response.body()?.string() ?: ""),hashcode)
                return
            } catch (e : Exception)
            {
                constructSuperSkuCallback(false, null,hashcode)
            }
        }

        constructSuperSkuCallback(false, null,hashcode)
    }

    /**
     * Every outcome of the request goes through here, and each call with isSuccess false passes a
     * null map.
     */
    fun constructSuperSkuCallback(isSuccess : Boolean, response : Map<String, Product>?,hashcode : Int)
    {
        var event = TextileCollectionSuperSkuEvent(response, isSuccess,hashcode)
        EventBus.getDefault().post(event)
    }

    companion object
    {
        // Each top-level key maps to one product object. For example,
        // {"123":{"sskuIndex":"{\"a\":\"b\"}"}} yields key 123 with a Product whose sskuIndex
        // holds a to b. A missing sskuIndex field throws out of the whole parse, while a malformed
        // sskuIndex value is only logged and the product is kept.
        @Throws(JSONException::class)
        fun parseProductsMapFromSuperSkuResponse(responseString : String) : Map<String, Product>
        {
            val rootJsonObject = JSONObject(responseString)

            val keys = rootJsonObject.keys()
            var strValue : String
            var skuIndex : String?

            val response = mutableMapOf<String, Product>()
            while (keys.hasNext())
            {
                val key = keys.next()
                strValue = rootJsonObject.getJSONObject(key).toString()
                // The sskuIndex field holds JSON encoded as a string, so it is parsed on its own
                // below and assigned over whatever Gson set.
                val product = Gson().fromJson(strValue, Product::class.java)
                var index = mutableMapOf<String, String?>()

                skuIndex = rootJsonObject.getJSONObject(key).getString("sskuIndex")

                if (!skuIndex.isNullOrEmpty())
                {
                    try
                    {
                        val jsonStr = JSONObject(skuIndex)
                        val keys = JSONObject(skuIndex).keys()
                        while (keys.hasNext())
                        {
                            val key = keys.next()
                            val summObj = jsonStr.getString(key)
                            // Each entry of the nested object is stored as its string form under
                            // its own key.
                            index[key.toString()] = summObj.toString()

                        }
                        var sIndex = SskuIndex(index)

                        product.sskuIndex = sIndex
                    } catch (e : Exception)
                    {
                        l.d(TextilesSuperSkuWebCallback::class.java.toString(), "Exception in parsing super sku's")
                    }
                }
                // The product is stored even when its sskuIndex could not be parsed.
                response[key] = product
            }
            return response
        }
    }

}
