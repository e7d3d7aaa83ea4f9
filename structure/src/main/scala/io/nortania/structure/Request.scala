/*
 * Holds an immutable request; each update returns a new copy, and every with* setter delegates to
 * its modify* counterpart with a function that ignores the current value.
 */
package io.nortania.structure

import cats.data.Chain
import cats.syntax.all._
import io.circe.Json
import org.typelevel.ci.CIString

final case class Request(
  method: Method,
  path: Chain[String],
  queries: Chain[(String, String)],
  headers: Chain[(CIString, String)],
  body: Option[Json]
) {
  def withBody(body: Json): Request =
    // Always wraps the body in Some, so this setter cannot clear it.
    copy(body = body.some)

  def modifyPath(f: Chain[String] => Chain[String]): Request =
    // f sees the current segments, and its result replaces them whole.
    copy(path = f(path))

  def withPath(path: Chain[String]): Request =
    modifyPath(_ => path)

  def modifyQueries(f: Chain[(String, String)] => Chain[(String, String)]): Request =
    copy(queries = f(queries))

  def withQueries(queries: Chain[(String, String)]): Request =
    modifyQueries(_ => queries)

  def modifyHeaders(f: Chain[(CIString, String)] => Chain[(CIString, String)]): Request =
    copy(headers = f(headers))

  def withHeaders(headers: Chain[(CIString, String)]): Request =
    modifyHeaders(_ => headers)
}
