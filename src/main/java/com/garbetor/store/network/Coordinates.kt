package com.garbetor.store.network

/**
 * [Coordinates] contains latitude and longitude
 */
data class Coordinates(var lat: Double, var lng: Double) {
}
