// Stand-in for io.nortania.screening (see Selection.scala).
package io.nortania.screening

import io.circe.{Encoder, Json}
import io.circe.syntax.*

/**
 * JSON for violations: an object from each place's JSON path to the violations found there.
 */
object circe {
  implicit lazy val constraintEncoder: Encoder[Constraint] = {
    case Constraint.Or(left, right) => Json.obj("left" := left, "right" := right)
    case Constraint.Rule(identifier, reference, delta, equal) =>
      Json.obj("identifier" := identifier.value, "reference" := reference, "delta" := delta, "equal" := equal).dropNullValues
  }

  implicit val violationEncoder: Encoder[Violation] = {
    case Violation.Validation(constraint, actual) => Json.obj("validation" := Json.obj("constraint" := constraint, "actual" := actual))
    case Violation.Conflict(actual)               => Json.obj("conflict" := Json.obj("actual" := actual))
    case Violation.Invalid(reference, actual)     => Json.obj("invalid" := Json.obj("reference" := reference, "actual" := actual))
    case Violation.Missing(reference)             => Json.obj("missing" := Json.obj("reference" := reference))
    case Violation.Unknown(actual)                => Json.obj("unknown" := Json.obj("actual" := actual))
  }

  implicit val violationsEncoder: Encoder[Validation.Errors] = violations =>
    Json.fromFields(violations.toNem.toSortedMap.map { case (history, list) => history.toJsonPath -> list.toList.asJson })
}
