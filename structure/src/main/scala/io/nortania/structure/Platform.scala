/*
 * Encodes a sequence as a JSON array, one element per schema conversion.
 */
package io.nortania.structure

import io.circe.Json
import io.circe.syntax._

object Platform {
  def toJsonValue[A](schema: Schema[A], a: Seq[A]): Json =
    schema match {
      case schema: Schema.Value[A] =>
        a.map(schema.toJsonValue).asJson
      // Optional schemas encode elements with toJson, not toJsonValue.
      case schema: Schema.Optional[A] =>
        a.map(schema.toJson).asJson
    }
}
