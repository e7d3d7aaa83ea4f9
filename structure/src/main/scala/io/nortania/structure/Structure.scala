package io.nortania.structure

import cats.data.Validated
import cats.syntax.all.*
import io.nortania.structure.Evidence.Product.Merger
import io.nortania.screening.Validation

trait Structure[A] {
  type Self[a] <: Structure[a]

  /**
   * f may reject input while g never fails; validation is carried only when one produced f, so
   * imap passes none.
   */
  private[structure] def vimap[T](f: A => Validated[Errors, T], g: T => A, validation: Option[Validation[?, ?]]): Self[T]

  def imap[T](f: A => T)(g: T => A): Self[T] =
    vimap(a => f(a).valid, g, none)

  def const_(value: => A): Self[Unit] =
    // Decoding discards the value; encoding re-evaluates the by-name value on every call.
    imap[Unit](_ => ())(_ => value)

  def ivalidate[T](validation: Validation[A, T])(g: T => A): Self[T] =
    // Violations sit at the root because the validation checks the whole value.
    vimap(a => validation.run(a).leftMap(violations => Errors.root(violations)), g, validation.some)

  def validate(validation: Validation[A, A]): Self[A] =
    ivalidate(validation)(identity)

  def merge[T](using evidence: Merger[A] { type Out = T }): Self[T] =
    imap(a => evidence.to(a))(out => evidence.from(out))
}

object Structure {
  trait Product[A] extends Structure[A] {
    // Building block accepted by zip and |*|
    type Element[a]
    // What zipping gives: a field zips into a schema's product, a header into headers
    type Group[a] <: Structure[a] { type Self[x] = Group[x] }

    def zipAll[T](product: Group[T]): Group[A |*| T]
    def zip[T](element: Element[T]): Group[A |*| T]

    /**
     * Zips, then flattens the nested pair via Merger, so the result is a Group of the merged type.
     */
    def |*|[T](element: Element[T])(using evidence: Merger[A |*| T]): Group[evidence.Out] =
      zip(element).merge(using evidence)
    def ximap[T](using evidence: Evidence.Product[T, A]): Self[T] =
      imap(out => evidence.from(out))(a => evidence.to(a))
  }

  trait Sum[A] extends Structure[A] {
    // Building block accepted by orElse and |+|
    type Element[a]
    // What alternatives give: a branch joins a schema's sum, a result joins results
    type Group[a] <: Structure[a] { type Self[x] = Group[x] }

    def orElseAll[T](sum: Group[T]): Group[A |+| T]
    def orElse[T](element: Element[T]): Group[A |+| T]

    def |+|[T](element: Element[T]): Group[A |+| T] = orElse(element)
    def ximap[T](using evidence: Evidence.Sum[T, A]): Self[T] =
      imap(out => evidence.from(out))(a => evidence.to(a))
  }
}
