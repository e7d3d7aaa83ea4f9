// Stand-in for io.nortania.screening (see Selection.scala).
package io.nortania.screening

import io.circe.Json
import io.circe.syntax.*

/**
 * The rule a value broke: either one named rule or one of two sets of constraints.
 */
sealed abstract class Constraint extends Product with Serializable

object Constraint {
  final case class Or(left: Set[Constraint], right: Set[Constraint]) extends Constraint

  /**
   * `reference` is the value the rule compares with, `delta` a tolerance and `equal` whether the
   * reference itself passes.
   */
  final case class Rule(identifier: Identifier, reference: Option[Json], delta: Option[Double], equal: Option[Boolean])
      extends Constraint

  final case class Identifier(value: String)

  def apply(identifier: Identifier): Constraint = Rule(identifier, None, None, None)

  val required: Constraint = Constraint(Identifier("required"))

  /**
   * The value must be JSON of the named type, such as "string" or "integer".
   */
  def json(typeName: String): Constraint = Rule(Identifier("json"), Some(typeName.asJson), None, None)

  object number {
    def greaterThan(reference: Double): Constraint =
      Rule(Identifier("number.greater-than"), Some(reference.asJson), None, Some(true))
  }
}
