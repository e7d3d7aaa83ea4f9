// Stand-in for io.nortania.screening (see Selection.scala).
package io.nortania.screening

import io.circe.{Encoder, Json}
import io.circe.syntax.*

sealed abstract class Violation extends Product with Serializable {
  def toActual: Option[Json] = this match {
    case Violation.Validation(_, actual) => Some(actual)
    case Violation.Conflict(actual)      => Some(actual)
    case Violation.Invalid(_, actual)    => Some(actual)
    case Violation.Missing(_)            => None
    case Violation.Unknown(actual)       => Some(actual)
  }
}

object Violation {
  final case class Validation(constraint: Constraint, actual: Json)          extends Violation
  final case class Conflict(actual: Json)                                    extends Violation
  final case class Invalid(reference: Option[Json], actual: Json)           extends Violation
  final case class Missing(reference: Option[Json])                          extends Violation
  final case class Unknown(actual: Json)                                     extends Violation

  def apply[A: Encoder](constraint: Constraint, value: A): Violation = Validation(constraint, value.asJson)

  def invalid[A: Encoder](actual: A): Violation = Invalid(None, actual.asJson)

  def invalid[A: Encoder](reference: A, actual: A): Violation = Invalid(Some(reference.asJson), actual.asJson)

  def missing[A: Encoder](reference: A): Violation = Missing(Some(reference.asJson))
}
