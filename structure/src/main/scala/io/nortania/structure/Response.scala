/*
 * Immutable response pairing a code with headers and an optional JSON body.
 */
package io.nortania.structure

import cats.data.Chain
import io.circe.Json
import org.typelevel.ci.CIString

final case class Response(code: Code, headers: Chain[(CIString, String)], body: Option[Json])
