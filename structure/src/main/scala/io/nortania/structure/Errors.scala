package io.nortania.structure

import cats.Semigroup
import cats.data.{NonEmptyList, NonEmptyMap}
import cats.syntax.all.*
import io.nortania.screening.{hist, Selection, Violation, Violations}

/**
 * What went wrong while reading a value: failures that kept it from being read, or the rules the
 * value broke, each at its place.
 */
sealed abstract class Errors extends Exception {
  final def modifyHistory(f: Selection.History => Selection.History): Errors = this match {
    case Errors.Failures(values) => Errors.Failures(values.map(failure => failure.copy(history = f(failure.history))))
    case Errors.Validations(violations) =>
      Errors.Validations(violations.toNem.toNel.reduceMap { case (history, list) =>
        Violations(NonEmptyMap.one(f(history), list))
      })
  }
}

object Errors {
  final case class Failures(values: List[Failure]) extends Errors

  final case class Validations(violations: Violations) extends Errors

  final case class Failure(message: String, history: Selection.History) extends Exception(message)

  def root(violations: NonEmptyList[Violation]): Errors.Validations = Validations(Violations(NonEmptyMap.one(hist, violations)))

  def rootNel(violation: Violation): Errors.Validations = oneNel(hist, violation)

  def oneNel(history: Selection.History, violation: Violation): Errors.Validations =
    Validations(Violations(NonEmptyMap.one(history, NonEmptyList.one(violation))))

  def fromThrowable(throwable: Throwable): Errors = Failures(List(Failure(throwable.getMessage, hist)))

  // Failures keep a value from being read at all, so they win over validations.
  implicit val semigroup: Semigroup[Errors] = Semigroup.instance {
    case (Failures(x), Failures(y))       => Failures(x ++ y)
    case (Validations(x), Validations(y)) => Validations(x |+| y)
    case (failures: Failures, _)          => failures
    case (_, failures: Failures)          => failures
  }
}
