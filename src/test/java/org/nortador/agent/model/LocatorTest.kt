/*
 * Checks that Locator splits colon-separated strings into destination type, device id, agent name
 * and agent version, and that factory-built locators print strings that parse back to the same
 * fields, plus equality, kind checks and parse errors.
 */
package org.nortador.agent.model

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue

class LocatorTest {
    /**
     * Puts the four parsed fields in fixed order so one assertEquals checks a whole parse; cloud
     * locators have a null device id.
     */
    private fun fields(locator: Locator) =
        listOf(locator.type, locator.deviceId, locator.agentName, locator.agentVersion)

    @Test
    fun parsesEachDestinationType() {
        assertEquals(listOf(Locator.DestinationType.WEB, "d1", "shop", "2.0"), fields(Locator("mar1:web:d1:shop:2.0")))
        assertEquals(listOf(Locator.DestinationType.CLIENT, "d2", "app", "1.1"), fields(Locator("mar1:client:d2:app:1.1")))
        assertEquals(listOf(Locator.DestinationType.CLOUD, null, "bot", "3"), fields(Locator("mar1:cloud:bot:3")))
    }

    @Test
    fun factoriesEncodeAndParseBack() {
        // client("d2") shows that absent agent parts are left out of the encoded text.
        mapOf(
            Locator.web("d1", "shop", "2.0") to "mar1:web:d1:shop:2.0",
            Locator.client("d2") to "mar1:client:d2",
            Locator.client("d2", "app", "1.1") to "mar1:client:d2:app:1.1",
            Locator.cloud("bot", "3") to "mar1:cloud:bot:3"
        ).forEach { (built, encoded) ->
            assertEquals(encoded, built.toString())
            assertEquals(fields(built), fields(Locator(encoded)))
        }
    }

    @Test
    fun equalityFollowsTheEncodedString() {
        assertEquals(1, setOf(Locator.web("d", "a", "v"), Locator.web("d", "a", "v")).size)
        // Both parse to the same fields because the trailing x is ignored, yet they differ, so
        // equality uses the full string.
        assertNotEquals(Locator("mar1:cloud:a:v"), Locator("mar1:cloud:a:v:x"))
    }

    @Test
    fun tellsTheKind() {
        val web = Locator.web("d1", "a", "v")
        assertTrue(web.isWeb && !web.isCloud && !web.isClient)
        assertTrue(Locator.client("d1").isClient)
        assertTrue(Locator.cloud("a", "v").isCloud)

        // isLocal matches the device id; a cloud locator has none, so it is false here.
        assertTrue(web.isLocal("d1"))
        assertFalse(web.isLocal("d2"))
        assertFalse(Locator.cloud("a", "v").isLocal("d1"))
    }

    @Test
    fun destinationTypeByWireName() {
        assertEquals(Locator.DestinationType.CLIENT, Locator.DestinationType.get("client"))
    }

    @Test
    fun parserErrorPathsAndLooseFields() {
        val short = assertFailsWith<IllegalStateException> { Locator("mar1") }
        assertEquals("Invalid mar1, minimum address parts length must be 2 (e.g. xx:yy)", short.message)
        val version = assertFailsWith<IllegalStateException> { Locator("mar2:web:d") }
        assertEquals("Invalid version, must be 1", version.message)
        // The type name is case-sensitive: Web fails while web parses.
        assertFailsWith<IllegalArgumentException> { Locator("mar1:Web:d") }
        assertFailsWith<NumberFormatException> { Locator("abc:web:d") }

        // Missing agent fields come back null instead of failing.
        assertEquals(listOf(Locator.DestinationType.WEB, "d1", null, null), fields(Locator("mar1:web:d1")))
        assertEquals(listOf(Locator.DestinationType.CLOUD, null, "a", "v"), fields(Locator("mar1:cloud:a:v:x")))
    }
}
