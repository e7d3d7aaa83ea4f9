/*
 * Tests reading an http4s request's JSON body through a schema with asJsonCodec. A body that fits
 * gives the value. A body that breaks the schema's rules fails with ValidationFailure, which
 * answers 400 with each violation keyed by its path. Malformed JSON fails with http4s'
 * MalformedMessageBodyFailure, and JSON the schema can't read fails with
 * InvalidMessageBodyFailure.
 */
package io.nortania.structure
package http4s

import cats.effect.IO
import cats.effect.unsafe.implicits.global
import io.circe.Json
import io.nortania.screening.{Constraint, Violation, hist}
import org.http4s.{HttpVersion, InvalidMessageBodyFailure, MalformedMessageBodyFailure, MediaType, Method, Request, Status}
import org.http4s.headers.`Content-Type`
import org.junit.Assert.*
import org.junit.Test

final case class Book(title: String, pages: Int)

class CodecCirceInstancesTest {
  private val book = (dsl.field("title", dsl.string) |*| dsl.field("pages", dsl.int)).ximap[Book]

  private def request(body: String): Request[IO] =
    Request[IO](Method.POST).withEntity(body).withContentType(`Content-Type`(MediaType.application.json))

  @Test def aBodyDecodesThroughASchema(): Unit =
    assertEquals(Book("Dune", 412), request("""{"title": "Dune", "pages": 412}""").asJsonCodec(book).unsafeRunSync())

  @Test def aBodyThatBreaksTheSchemasRulesFailsWithValidationFailure(): Unit = {
    val failure = request("""{"title": "Dune"}""").asJsonCodec(book).attempt.unsafeRunSync()
    // The missing pages field is expected as a required violation under pages, with null as its
    // actual value.
    val violations = Errors.oneNel(hist / "pages", Violation(Constraint.required, Json.Null)).violations
    assertEquals(Left(ValidationFailure(violations)), failure)
    val response = ValidationFailure(violations).toHttpResponse[IO](HttpVersion.`HTTP/1.1`)
    assertEquals(Status.BadRequest, response.status)
    // The response body keys violations by path, so hist / "pages" is written as "$.pages".
    val body = io.circe.parser.parse("""{"$.pages": [{"validation": {"constraint": {"identifier": "required"}, "actual": null}}]}""")
    assertEquals(body.toOption.get, response.as[Json].unsafeRunSync())
  }

  @Test def malformedJsonOrAnUnreadableBodyFailsWithHttp4sOwnFailures(): Unit = {
    assertTrue(request("""{"title": """).asJsonCodec(book).attempt.unsafeRunSync().left.exists(_.isInstanceOf[MalformedMessageBodyFailure]))
    // An array is well-formed JSON but no branch of the sum reads it, so it fails as an invalid
    // body, not a malformed one.
    val tagged = dsl.branch("book", book).toSum
    assertTrue(request("[1]").asJsonCodec(tagged).attempt.unsafeRunSync().left.exists(_.isInstanceOf[InvalidMessageBodyFailure]))
  }
}
