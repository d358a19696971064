/*
 * Holds one product's prices, discounts, stock flags, brand and naming, rating and review text,
 * and image URL lists as a single value. Because it is a data class, equals, hashCode, toString
 * and copy cover every constructor property. Implementing Serializable lets an instance go through
 * Java object serialization.
 */
package com.garbetor.savingscenter.model

import java.io.Serializable
import java.util.ArrayList

/**
 * The lists are ArrayList, which is Serializable, and hold Strings, so the whole object
 * serializes. The references are read-only but the lists stay mutable, and copy shares the same
 * list instances. Prices, rating and reviewCount are Strings, so any numeric use must parse them
 * first.
 */
data  class ProductInfo (val currentPrice:String,
                            val dollarOff:String,
                            val emailUrl:String,
                            val genericName:String,
                            val inventoryAvailable:Boolean,
                            val isAppliance:Boolean,
                            val itemId:Int,
                            val mapScenario:Boolean,
                            val modelNumber:String,
                            val percentageOff:Double,
                            val pipUrl:String,
                            val priceDisplayable:Boolean,
                            val productBrand:String,
                            val productId:Int,
                            val productName:String,
                            val quantityLimit:Int,
                            val rating:String,
                            val reviewCount:String,
                            val salientPointsList:ArrayList<String>,
                            val size1000ImageUrlList:ArrayList<String>,
                            val size100ImageUrlList:ArrayList<String>,
                            val size145ImageUrlList:ArrayList<String>,
                            val size300ImageUrlList:ArrayList<String>,
                            val size400ImageUrlList:ArrayList<String>,
                            val superSku:Boolean,
                            val todayOnlySavings:Boolean,
                            val unitsPerCase:String,
                            val uom:String,
                            val viewProductFlag:Boolean,
                            val wasPrice:String) : Serializable
