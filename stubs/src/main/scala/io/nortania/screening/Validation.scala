// Stand-in for io.nortania.screening (see Selection.scala).
package io.nortania.screening

import cats.data.{NonEmptyList, Validated}
import cats.syntax.all.*
import io.circe.{Encoder, Json}

/**
 * Checks an A and turns it into a B, or gives the violations it found.
 */
final case class Validation[A, B](run: A => Validated[NonEmptyList[Violation], B]) {
  def map[C](f: B => C): Validation[A, C] = Validation(run(_).map(f))

  def andThen[C](validation: Validation[B, C]): Validation[A, C] = Validation(run(_).andThen(validation.run))

  /**
   * An absent result breaks the required constraint.
   */
  def required[C](implicit evidence: B <:< Option[C]): Validation[A, C] =
    Validation(run(_).andThen(b => evidence(b).toValidNel(Violation(Constraint.required, Json.Null))))
}

object Validation {
  type Errors = Violations

  def ask[A]: Validation[A, A] = Validation(_.validNel)

  /**
   * A None result breaks the constraint, with the checked value, as the encoder writes it, as the
   * actual value.
   */
  def fromOptionNel[A, B](constraint: Constraint)(f: A => Option[B])(implicit encoder: Encoder[A]): Validation[A, B] =
    Validation(a => f(a).toValidNel(Violation(constraint, a)))
}
