/*
 * Composes Header values into ordered groups that decode and encode name/value chains together.
 * Each group decodes by consuming its own entries and passing the leftover chain to the next
 * group. It then pairs the results with |*|. Encoding concatenates each part's entries in the same
 * order. vimap adds a validating conversion on top without changing the underlying headers.
 */
package io.nortania.structure

import cats.data.{Chain, Validated}
import cats.syntax.all.*
import cats.Invariant
import io.nortania.screening.Validation
import org.typelevel.ci.CIString

sealed abstract class Headers[A] extends Structure.Product[A] { self =>

  override final type Self[a]    = Headers[a]
  override final type Element[a] = Header[a]
  override final type Group[a]   = Headers[a]

  def toChain: Chain[Header[?]]

  override final def zipAll[T](headers: Headers[T]): Headers[A |*| T] = new Headers[A |*| T] {

    override def toChain: Chain[Header[?]] = self.toChain ++ headers.toChain

    override def fromStringChain(
      values: Chain[(CIString, String)]
    ): Validated[Errors, (Chain[(CIString, String)], A |*| T)] =
      // andThen stops at the first failure, so when self fails the second group is not tried and
      // only self's errors are returned.
      self.fromStringChain(values).andThen { case (remainders, a) =>
        // Only the remainder is passed on. For example, X-A zipped with X-B on [(X-A,1),(X-B,2)]
        // takes (X-A,1) first, then (X-B,2), and returns an empty remainder with both values.
        headers.fromStringChain(remainders).map(_.map((a, _)))
      }

    override def toStringChain(at: A |*| T): Chain[(CIString, String)] =
      self.toStringChain(at._1) ++ headers.toStringChain(at._2)
  }

  final def zip[T](header: Header[T]): Headers[A |*| T] = zipAll(Headers.fromHeader(header))

  override private[structure] def vimap[T](
    f: A => Validated[Errors, T],
    g: T => A,
    validation: Option[Validation[?, ?]]
  ): Headers[T] = new Headers[T] {

    override def toChain: Chain[Header[?]] = self.toChain

    override def fromStringChain(headers: Chain[(CIString, String)]): Validated[Errors, (Chain[(CIString, String)], T)] =
      // traverse on the pair keeps the remainder and runs f only on the decoded value, so a
      // rejection by f becomes a decoding error.
      self.fromStringChain(headers).andThen(_.traverse(f))

    // g converts back before encoding, so the wire format stays that of the wrapped group.
    override def toStringChain(t: T): Chain[(CIString, String)] = self.toStringChain(g(t))
  }

  def fromStringChain(headers: Chain[(CIString, String)]): Validated[Errors, (Chain[(CIString, String)], A)]

  def toStringChain(a: A): Chain[(CIString, String)]
}

object Headers {

  val Empty: Headers[Unit] = new Headers[Unit] {

    override def toChain: Chain[Header[?]] = Chain.empty

    override def fromStringChain(headers: Chain[(CIString, String)]): Validated[Errors, (Chain[(CIString, String)], Unit)] =
      (headers, ()).valid

    override def toStringChain(none: Unit): Chain[(CIString, String)] = Chain.empty
  }

  def fromHeader[A](header: Header[A]): Headers[A] = new Headers[A] {

    override def toChain: Chain[Header[?]] = Chain.one(header)

    override def fromStringChain(headers: Chain[(CIString, String)]): Validated[Errors, (Chain[(CIString, String)], A)] =
      header.fromStringChain(headers)

    override def toStringChain(a: A): Chain[(CIString, String)] = header.toStringChain(a)
  }

  implicit val invariant: Invariant[Headers] = new Invariant[Headers] {
    override def imap[A, B](fa: Headers[A])(f: A => B)(g: B => A): Headers[B] = fa.imap(f)(g)
  }
}
