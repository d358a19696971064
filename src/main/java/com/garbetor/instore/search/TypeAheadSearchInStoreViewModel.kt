package com.garbetor.instore.search

import androidx.lifecycle.ViewModel

/** The in-store search screen's type-ahead search (its layout's `typeAheadSearchViewModel`). */
class TypeAheadSearchInStoreViewModel : ViewModel()
