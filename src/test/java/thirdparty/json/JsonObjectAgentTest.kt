/*
 * Checks JsonObjectAgent and the JSON helpers beside it: nested objects and arrays, mapping a list
 * to beans, number reads, converting strings and arrays to JSON arrays, and the media type of the
 * request body converter.
 */
package thirdparty.json

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class JsonObjectAgentTest {

    /**
     * Its fields match the keys of the list items, so getList fills price with 30.
     */
    class Plan {
        var name = ""
        var price = 0
    }

    @Test
    fun readsNestedObjectsArraysAndBeans() {
        val agent = JsonObjectAgent("""{"code":1,"id":5,"data":{"list":[{"name":"month","price":30}]}}""")
        val list = agent.getJsonObject("data")!!.getJsonArray("list")!!
        assertEquals(1, list.size())
        assertEquals("month", list.getJsonObject(0)!!.getString("name"))
        assertEquals(30, agent.getJsonObject("data")!!.getList("list", Plan::class.java)!![0].price)
        assertEquals(5L, agent.optLong("id", 0))
        // A missing key gives null rather than throwing.
        assertNull(agent.getJsonObject("missing"))
    }

    @Test
    fun arraysAndDecimalsReadAsTheirValues() {
        assertEquals(listOf(1, 2), "[1,2]".toJsonArray().toList())
        assertEquals(listOf("a", "b"), arrayOf("a", "b").toJsonArrayFromArray().toList())
        val agent = JsonObjectAgent("""{"price":9.5}""")
        assertEquals(9.5, agent.optDouble("price", 0.0), 0.0)
        assertEquals(9.5, agent.getDoubleOrNull("price")!!, 0.0)
    }

    @Test
    fun requestBodiesAreSentAsJson() {
        val body = JsonRequestBodyConverter<Any>(null, null).convert(mapOf("a" to 1))!!
        // Only type and subtype are compared, so a charset parameter does not fail the check.
        assertEquals("application/json", body.contentType()!!.let { "${it.type}/${it.subtype}" })
    }
}
