/*
 * Parses and builds colon-separated locators of the form prefix:type:details, where the prefix
 * joins the access resource name with a version number. The constructor splits the string once and
 * fills type, deviceId, agentName and agentVersion. The companion factories only assemble a string
 * and pass it through that same parsing path. Equality, hashing and toString all use the raw
 * string.
 */
package org.nortador.agent.model

private const val NORTADOR_ACCESS_RESOURCE = "mar"
private const val LOCATOR_VERSION = 1
/**
 * Resolves to "mar1", the first segment of every built locator.
 */
private const val LOCATION_PREFIX = "$NORTADOR_ACCESS_RESOURCE$LOCATOR_VERSION"
private const val LOCATION_SEPARATOR = ":"

/*
Encoded Locator Format
Nortador Access Resource: mar1:destinationType:locationDetails
where
destinationType:: WEB | CLIENT | CLOUD
locationDetails (for each destination type)
            WEB:: locationDetails=deviceId:agentName:agentVersion
            CLIENT:: deviceId or deviceId:agentName:agentVersion
            CLOUD:: agentName:agentVersion
            */
data class Locator(private val locator: String) {
    val version: Int = LOCATOR_VERSION
    val type: DestinationType
    val deviceId: String?
    val agentName: String?
    val agentVersion: String?

    init {
        val parts = locator.split(LOCATION_SEPARATOR)
        if (parts.size < 2) {
            error("Invalid $locator, minimum address parts length must be 2 (e.g. xx:yy)")
        }
        // substringAfter returns the whole segment when the resource name is absent, and toInt
        // throws NumberFormatException for non-numeric text, so "mar1" yields 1 but "marx" throws.
        val parsedVersion = parts[0].substringAfter(NORTADOR_ACCESS_RESOURCE).toInt()

        if (parsedVersion != version) {
            error("Invalid version, must be $version")
        }
        // The lookup is exact and case-sensitive, so an unknown name such as "Web" makes get throw
        // IllegalArgumentException.
        type = DestinationType.get(parts[1])

        when (type) {
            DestinationType.CLIENT, DestinationType.WEB -> {
                // getOrNull leaves missing trailing fields null, so "mar1:client:d1" gives
                // deviceId d1 and null agent fields; segments after the fifth are ignored.
                deviceId = parts.getOrNull(2)
                agentName = parts.getOrNull(3)
                agentVersion = parts.getOrNull(4)
            }
            // Cloud details start at index 2 because there is no device segment.
            DestinationType.CLOUD -> {
                deviceId = null
                agentName = parts.getOrNull(2)
                agentVersion = parts.getOrNull(3)
            }
        }
    }

    override fun toString(): String {
        return locator
    }

    enum class DestinationType(val typeName: String) {
        CLOUD("cloud"), CLIENT("client"), WEB("web");

        companion object {
            private val map: Map<String, DestinationType> =
                DestinationType.values().associateBy { it.typeName }

            fun get(value: String): DestinationType = requireNotNull(map[value])
        }
    }

    companion object {
        /**
         * For example, web("d1", "agent", "2") builds "mar1:web:d1:agent:2", which the constructor
         * splits back into the same three fields.
         */
        fun web(deviceId: String, agentName: String, agentVersion: String): Locator {
            return buildLocator(
                DestinationType.WEB,
                joinLocationParts(deviceId, agentName, agentVersion)
            )
        }

        fun client(deviceId: String) = buildLocator(DestinationType.CLIENT, deviceId)

        fun client(deviceId: String, agentName: String, agentVersion: String): Locator {
            return buildLocator(
                DestinationType.CLIENT,
                joinLocationParts(deviceId, agentName, agentVersion)
            )
        }

        fun cloud(agentName: String, agentVersion: String): Locator {
            return buildLocator(DestinationType.CLOUD, joinLocationParts(agentName, agentVersion))
        }

        private fun buildLocator(
            destinationType: DestinationType,
            locationDetails: String
        ): Locator {
            val locatorString = joinLocationParts(
                LOCATION_PREFIX,
                destinationType.typeName,
                locationDetails
            )

            return Locator(locatorString)
        }

        private fun joinLocationParts(vararg parts: String) =
            parts.joinToString(LOCATION_SEPARATOR)
    }

    override fun hashCode(): Int {
        return locator.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Locator) return false

        // Only the raw string is compared, consistent with hashCode.
        if (locator != other.locator) return false

        return true
    }
}

val Locator.isWeb get() = type == Locator.DestinationType.WEB
val Locator.isCloud get() = type == Locator.DestinationType.CLOUD
val Locator.isClient get() = type == Locator.DestinationType.CLIENT

/**
 * Cloud locators always carry a null deviceId, so this is false for them with any non-null
 * argument.
 */
fun Locator.isLocal(deviceId: String) = this.deviceId == deviceId
