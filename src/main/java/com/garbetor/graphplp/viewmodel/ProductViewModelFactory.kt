/*
 * Builds ProductCompareViewModel from a product list and sensor data, casting it to whatever
 * modelClass requests.
 */
package com.garbetor.graphplp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProductViewModelFactory(val productList: List<String>, val sensorData: String) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {

        return ProductCompareViewModel(productList, sensorData) as T
    }
}
