package com.garbetor.instore.lists.data.cart

/** A cart line as the in-store cart list's rows are bound to. */
class InstoreCartItem
