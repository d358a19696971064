/*
 * Top-level vals fixed at build time; nothing here changes them while running.
 */
package com.garbetor.rn.utils

// The script host's build settings: no local development server, the downloaded script when code
// push is on (else the bundled one), no developer support.
val useLocalServer = false
val useBundledJS = false
val debugMode = false
