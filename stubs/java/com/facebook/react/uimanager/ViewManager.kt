// Stand-in for React Native (not usable from a registry): see ReactInstanceManager.kt.
package com.facebook.react.uimanager

import android.view.View

/** A native view type offered to scripts; the stand-in host renders none. */
abstract class ViewManager<T : View, C : ReactShadowNode<*>>

/** The layout node of a native view. */
open class ReactShadowNode<T : ReactShadowNode<T>>

/** Thrown by a module whose view operation can't be done. */
class IllegalViewOperationException(message: String) : RuntimeException(message)
