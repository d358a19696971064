// Stand-in for React Native (not usable from a registry): see ReactInstanceManager.kt.
package com.facebook.react.common

enum class LifecycleState { BEFORE_CREATE, BEFORE_RESUME, RESUMED }
