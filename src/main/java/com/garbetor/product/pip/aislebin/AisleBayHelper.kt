/*
 * Picks the display name for an in-store location through a static helper that Java can call
 * without going through Companion.
 */
package com.garbetor.product.pip.aislebin

/** Names of in-store locations as shoppers know them. */
class AisleBayHelper {

    companion object {

        /** What a showroom is called when its location has no friendly name. */
        const val DEFAULT_SHOWROOM_NAME = "Appliance Showroom"

        /**
         * The friendly name of the location named name (its code): the one the store gives it;
         * else, when useDefault (an appliance in the showroom), the showroom's; else none, and
         * the aisle and bay are shown.
         */
        @JvmStatic
        fun getFriendlyName(name: String?, friendlyDescription: String?, useDefault: Boolean): String? {
            return when {
                // A non-blank description wins even when useDefault is true, and it is returned
                // trimmed: "  Garden " gives "Garden".
                !friendlyDescription.isNullOrBlank() -> friendlyDescription.trim()
                // A null or blank description with useDefault false falls through to null.
                useDefault -> DEFAULT_SHOWROOM_NAME
                else -> null
            }
        }
    }
}
