// Stand-in for io.nortania.screening (see Selection.scala).
package io.nortania.screening

import java.util.UUID

import scala.util.Try

import io.circe.Json
import io.circe.parser

object validations {
  object parsing {
    val uuid: Validation[String, UUID] =
      Validation.fromOptionNel(Constraint(Constraint.Identifier("uuid")))(value => Try(UUID.fromString(value)).toOption)

    val json: Validation[String, Json] =
      Validation.fromOptionNel(Constraint(Constraint.Identifier("json")))(parser.parse(_).toOption)
  }
}
