/*
 * A single named header whose value is read and written by a lazily held schema. Decoding takes
 * one matching entry from a name/value chain and returns the rest, and encoding emits at most one
 * entry. Zipping turns it into a Headers group.
 */
package io.nortania.structure

import cats.data.{Chain, Validated}
import cats.syntax.all.*
import cats.{Eval, Invariant}
import io.nortania.screening.Validation
import org.typelevel.ci.CIString

final case class Header[A](name: CIString, schema: Eval[Schema[A]]) extends Structure.Product[A] { self =>

  override type Self[a]    = Header[a]
  override type Element[a] = Header[a]
  override type Group[a]   = Headers[a]

  def mapSchema[T](f: Schema[A] => Schema[T]): Header[T] = copy(schema = schema.map(f))

  override def zipAll[T](headers: Headers[T]): Headers[A |*| T] = toHeaders.zipAll(headers)

  override def zip[T](header: Header[T]): Headers[A |*| T] = toHeaders.zip(header)

  def toHeaders: Headers[A] = Headers.fromHeader(this)

  override private[structure] def vimap[T](
    f: A => Validated[Errors, T],
    g: T => A,
    validation: Option[Validation[?, ?]]
  ): Header[T] = copy(schema = schema.map(_.vimap(f, g, validation)))

  def fromStringChain(headers: Chain[(CIString, String)]): Validated[Errors, (Chain[(CIString, String)], A)] =
    // Takes the first header with this name and leaves the rest for the following headers
    collectAndRemoveFirst(headers) { case (`name`, value) => value }
      .traverse(schema.value.fromString)
      .leftMap(_.modifyHistory(name.toString /: _))

  def toStringChain(a: A): Chain[(CIString, String)] =
    // If the schema's toString gives no value, the chain is empty and the header is left out.
    Chain.fromOption(schema.value.toString(a).tupleLeft(name))
}

object Header {

  def default[A](name: CIString, schema: => Schema[A]): Header[A] =
    // Eval.later builds the schema on first use and then keeps it.
    Header(name, Eval.later(schema))

  implicit val invariant: Invariant[Header] = new Invariant[Header] {
    override def imap[A, B](fa: Header[A])(f: A => B)(g: B => A): Header[B] = fa.imap(f)(g)
  }
}
