// Stand-in for io.nortania.screening (see Selection.scala).
package io.nortania.screening

import cats.Semigroup
import cats.data.{NonEmptyList, NonEmptyMap}
import cats.syntax.all.*

/**
 * The violations of a document, grouped by the place they were found at.
 */
final case class Violations(toNem: NonEmptyMap[Selection.History, NonEmptyList[Violation]]) {
  def head(history: Selection.History): Option[Violation] = toNem(history).map(_.head)
}

object Violations {
  def rootNel(violation: Violation): Violations = Violations(NonEmptyMap.one(hist, NonEmptyList.one(violation)))

  // The violations found at the same place are concatenated, left ones first.
  implicit val semigroup: Semigroup[Violations] =
    Semigroup.instance((x, y) => Violations(NonEmptyMap.fromMapUnsafe(x.toNem.toSortedMap |+| y.toNem.toSortedMap)))
}
