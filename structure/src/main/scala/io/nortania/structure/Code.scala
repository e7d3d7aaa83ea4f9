/*
 * Status codes compare by their value and are written to JSON as that bare integer.
 */
package io.nortania.structure

import cats.Eq
import io.circe.Encoder

/**
 * An HTTP status code.
 */
final case class Code(value: Int) extends AnyVal

object Code {
  implicit val eq: Eq[Code] = Eq.by(_.value)

  implicit val encoder: Encoder[Code] = Encoder.encodeInt.contramap(_.value)
}
