/*
 * Pairs a parameter name with a lazily evaluated schema value that converts between strings and A.
 * Transformations map over the deferred schema, so no schema is forced until fromString or
 * toString reads schema.value.
 */
package io.nortania.structure

import cats.data.Validated
import cats.{ Eval, Invariant }
import io.nortania.structure.Schema.Value
import io.nortania.screening.Validation

final case class Parameter[A](name: String, schema: Eval[Value[A]]) extends Structure[A] {
  override type Self[a] = Parameter[a]

  def mapSchema[T](f: Value[A] => Value[T]): Parameter[T] =
    copy(schema = schema.map(f))

  private[structure] override def vimap[T](
    f: A => Validated[Errors, T],
    g: T => A,
    validation: Option[Validation[_, _]]
  ): Parameter[T] = copy(schema = schema.map(_.vimap(f, g, validation)))

  def fromString(value: String): Validated[Errors, A] =
    schema.value.fromStringValue(value)

  def toString(value: A): String =
    schema.value.toStringValue(value)
}

object Parameter {
  /**
   * Eval.later defers the by-name schema and caches it after its first use.
   */
  def default[A](name: String, schema: => Value[A]): Parameter[A] = Parameter(name, Eval.later(schema))

  implicit val invariant: Invariant[Parameter] = new Invariant[Parameter] {
    def imap[A, B](fa: Parameter[A])(f: A => B)(g: B => A): Parameter[B] = fa.imap(f)(g)
  }
}
