/*
 * Maps a search-field type key to a new SearchValidator subclass and passes along the shared
 * Resources, which each validator uses to look up its hint and error strings. Each call builds a
 * fresh instance, and nothing is cached.
 */
package com.garbetor.user.Order.searchboxview.validators

import android.content.res.Resources

/**
 * resources is read on each getValidator call, so reassigning it affects only validators built
 * after the change.
 */
class B2BSearchValidatorFactory(var resources: Resources?) {
    /**
     * Keys must match exactly, including case, so "SkuNumber" or "ponumber" fall through to
     * DefaultSearchValidator. isProXtraDollar is read only for the "giftCard" key.
     */
    fun getValidator(type: String, isProXtraDollar: Boolean = false): SearchValidator {
        val validator: SearchValidator
        // Some keys share a validator: "skuDesc" and "itemDescription" both get
        // ItemDescriptionValidator, and "poJobName" and "POJobName" both get POJobNameValidator.
        when (type) {
            "departmentNumber" -> validator = DepartmentNumberValidator(resources)
            "skuDesc", "itemDescription" -> validator = ItemDescriptionValidator(resources)
            "totalAmount" -> validator = TotalAmountValidator(resources)
            "giftCard" -> validator = GiftCardNumberValidator(resources, isProXtraDollar)
            "orderNumber" -> validator = OrderNumberValidator(resources)
            "checkingAccount" -> validator = CheckingAccountNumberValidator(resources)
            "THDKeyTag" -> validator = THDKeyTagValidator(resources)
            "poJobName","POJobName" -> validator = POJobNameValidator(resources)
            "proXtrareloadableCard" -> validator = ReloadableCardNumberValidator(resources)
            "storeName" -> validator = StoreNameValidator(resources)
            "skuNumber" -> validator = SKUValidator(resources)
            "creditDebitCard" -> validator = CreditCardNumberValidator(resources)
            "phoneNumber" -> validator = PhoneNumberValidator(resources)
            "storeNumber" -> validator = StoreNumberValidator(resources)
            else -> validator = DefaultSearchValidator(resources)
        }
        return validator
    }


}
