/*
 * Plugs the bottom-sheet native module into React Native and hands it the container given at
 * construction, so calls from JavaScript act on that sheet.
 */
package com.garbetor.rn.curbside

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.garbetor.rn.views.bottomsheet.BottomSheetModule
import com.garbetor.rn.views.bottomsheet.RNBottomSheetContainer

class CurbsidePackage(private val container: RNBottomSheetContainer) : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(BottomSheetModule(reactContext, container))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        // Contributes no native views; the package only exposes the module.
        return emptyList()
    }
}
