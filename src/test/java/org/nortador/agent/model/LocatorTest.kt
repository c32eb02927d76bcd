package org.nortador.agent.model

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class LocatorTest {
    private fun assertFields(locator: Locator, type: Locator.DestinationType, vararg fields: String?) {
        assertEquals(type, locator.type)
        assertEquals(fields.toList(), listOf(locator.deviceId, locator.agentName, locator.agentVersion))
    }

    @Test
    fun parsesEachDestinationType() {
        assertFields(Locator("mar1:web:d1:shop:2.0"), Locator.DestinationType.WEB, "d1", "shop", "2.0")
        assertFields(Locator("mar1:client:d2:app:1.1"), Locator.DestinationType.CLIENT, "d2", "app", "1.1")
        assertFields(Locator("mar1:cloud:bot:3"), Locator.DestinationType.CLOUD, null, "bot", "3")
    }

    @Test
    fun factoriesEncodeAndParseBack() {
        val web = Locator.web("d1", "shop", "2.0")
        assertEquals("mar1:web:d1:shop:2.0", web.toString())
        assertFields(Locator(web.toString()), Locator.DestinationType.WEB, "d1", "shop", "2.0")

        val device = Locator.client("d2")
        assertEquals("mar1:client:d2", device.toString())
        assertFields(Locator(device.toString()), Locator.DestinationType.CLIENT, "d2", null, null)

        val client = Locator.client("d2", "app", "1.1")
        assertEquals("mar1:client:d2:app:1.1", client.toString())
        assertFields(Locator(client.toString()), Locator.DestinationType.CLIENT, "d2", "app", "1.1")

        val cloud = Locator.cloud("bot", "3")
        assertEquals("mar1:cloud:bot:3", cloud.toString())
        assertFields(Locator(cloud.toString()), Locator.DestinationType.CLOUD, null, "bot", "3")
    }

    @Test
    fun equalityFollowsTheEncodedString() {
        assertEquals(Locator.cloud("a", "v"), Locator("mar1:cloud:a:v"))
        assertEquals(1, setOf(Locator.web("d", "a", "v"), Locator.web("d", "a", "v")).size)
        assertNotEquals(Locator("mar1:cloud:a:v"), Locator("mar1:cloud:a:v:x"))
    }

    @Test
    fun tellsTheKind() {
        val web = Locator.web("d1", "a", "v")
        assertTrue(web.isWeb)
        assertFalse(web.isCloud || web.isClient)
        assertTrue(Locator.client("d1").isClient)
        assertTrue(Locator.cloud("a", "v").isCloud)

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
        assertFailsWith<IllegalArgumentException> { Locator("mar1:Web:d") }
        assertFailsWith<NumberFormatException> { Locator("abc:web:d") }

        assertFields(Locator("mar1:web:d1"), Locator.DestinationType.WEB, "d1", null, null)
        assertFields(Locator("mar1:cloud:a:v:x"), Locator.DestinationType.CLOUD, null, "a", "v")
    }
}
