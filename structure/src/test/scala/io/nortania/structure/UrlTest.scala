/*
 * Checks URL, header and query schemas. A URL built from literal segments, a path parameter and a
 * query parameter parses a chain of segments and query pairs into a tuple, and prints back to a
 * path and query string. Header and query schemas read from chains of name/value pairs and write
 * back to them. Path-shape failures are expected at the root, while bad or absent parameter values
 * are expected under the parameter's name.
 */
package io.nortania.structure

import cats.data.{Chain, Validated}
import cats.syntax.all.*
import io.nortania.screening.{Constraint, Selection, Violation, hist}
import org.junit.Assert.*
import org.junit.Test
import org.typelevel.ci.*

class UrlTest {
  private def at[A](history: Selection.History, violation: Violation): Validated[Errors, A] =
    Errors.oneNel(history, violation).invalid

  /**
   * `/` appends a literal or parameter segment and `&+` adds a query, so the value read is `(shop,
   * page)`.
   */
  private val url = dsl.url / "shops" / dsl.parameter("shop", dsl.int) / "items" &+ dsl.query("page", dsl.int)

  @Test def urlsParseAndPrintPathsAndQueries(): Unit = {
    assertEquals("/shops/7/items?page=2", url.toString((7, 2)))
    // The unknown query pair "other" is ignored.
    assertEquals((7, 2).valid, url.fromPathAndQueriesChains(Chain("shops", "7", "items"), Chain("other" -> "x", "page" -> "2")))
    // `matches` checks only the segment count and the literals; a parameter segment accepts any
    // text.
    assertTrue(url.matches(Chain("shops", "anything", "items")))
    assertFalse(url.matches(Chain("shops", "7")))
    assertFalse(url.matches(Chain("shops", "7", "items", "more")))
  }

  @Test def aWrongMissingOrExtraSegmentIsAViolation(): Unit = {
    val path = Chain("shops", "7", "items")
    val page = Chain("page" -> "2")
    assertEquals(at(hist, Violation.invalid("stores")), url.fromPathAndQueriesChains(Chain("stores", "7", "items"), page))
    // An extra segment is reported with a leading slash.
    assertEquals(at(hist, Violation.invalid("/extra")), url.fromPathAndQueriesChains(path :+ "extra", page))
    // Too few segments report the next expected literal as missing.
    assertEquals(at(hist, Violation.missing("items")), url.fromPathAndQueriesChains(Chain("shops", "7"), page))
    assertEquals(at(hist / "shop", Violation(Constraint.json("integer"), "x")), url.fromPathAndQueriesChains(Chain("shops", "x", "items"), page))
    assertEquals(at(hist / "page", Violation(Constraint.required, io.circe.Json.Null)), url.fromPathAndQueriesChains(path, Chain.empty))
  }

  @Test def headersParseFromAndPrintToPairs(): Unit = {
    val headers = dsl.header(ci"X-Count", dsl.int) |*| dsl.optional(dsl.header(ci"X-Trace", dsl.string)) |*|
      dsl.collection.list(dsl.header(ci"X-Tags", dsl.string))
    val pairs = Chain(ci"x-tags" -> "a,b", ci"X-Other" -> "o", ci"x-count" -> "3")
    // Names match regardless of case. Unmatched pairs come first in the result. A list header is
    // split on commas, and an absent optional reads as None.
    assertEquals((Chain(ci"X-Other" -> "o"), ((3, none[String]), List("a", "b"))).valid, headers.fromStringChain(pairs))
    // Pairs are written with the schema's spelling and in schema order; a list is joined with
    // commas.
    assertEquals(Chain(ci"X-Count" -> "3", ci"X-Trace" -> "t", ci"X-Tags" -> "a,b"), headers.toStringChain(((3, "t".some), List("a", "b"))))
    assertEquals(at(hist / "X-Count", Violation(Constraint.required, io.circe.Json.Null)), headers.fromStringChain(Chain.empty))
  }

  @Test def queriesParseFromAndPrintToPairs(): Unit = {
    val queries = dsl.query("page", dsl.int).toQueries.zip(dsl.collection.set(dsl.query("tag", dsl.string))).zip(dsl.optional(dsl.query("q", dsl.string)))
    // A set query splits "a,b" on commas, and query order does not matter.
    assertEquals(((1, Set("a", "b")), none[String]).valid, queries.fromStringChain(Chain("tag" -> "a,b", "page" -> "1")))
    assertEquals("page=1&tag=a&q=pen", queries.toString(((1, Set("a")), "pen".some)))
    // The bad element is reported under the query name and then its index within the comma-split
    // value. `map(_._2)` changes only a valid result, so the invalid value is compared unchanged.
    assertEquals(at(hist / "n" / "1", Violation(Constraint.json("integer"), "x")), dsl.collection.list(dsl.query("n", dsl.int)).fromStringChain(Chain("n" -> "1,x")).map(_._2))
  }
}
