/*
 * Models a URL path as a sequence of fixed segments and typed parameters that can parse a list of
 * path segments into a value and render a value back into segments. Every path describes its shape
 * through toChain, parses by consuming segments from the front and returning the rest, and renders
 * through toStringChain. Larger paths are built by zipAll, which lets the left path parse first
 * and hands whatever it leaves to the right path. fromStringChain is the strict entry point: it
 * fails unless all input is consumed.
 */
package io.nortania.structure

import scala.annotation.tailrec

import cats.Invariant
import cats.data.{Chain, Validated}
import cats.data.Chain.==:
import cats.syntax.all._

import io.nortania.screening.{Validation, Violation, Violations}

sealed abstract class Path[A] extends Structure.Product[A] { self =>
  final override type Self[X] = Path[X]
  final override type Element[X] = Parameter[X]
  final override type Group[X] = Path[X]

  def toChain: Chain[String |+| Parameter[_]]

  /**
   * Parsing short-circuits: if the left side fails, the right side never runs, so only the first
   * failure is reported. Example: a "users" segment zipped with an id parameter, given
   * ["users","42"], gives ((), 42) with an empty remainder.
   */
  override final def zipAll[T](path: Path[T]): Path[A |*| T] =
    new Path[A |*| T] {
      override def toChain: Chain[String |+| Parameter[_]] = self.toChain ++ path.toChain

      override def fromStringChainWithRemainder(value: Chain[String]): Validated[Errors, (Chain[String], A |*| T)] =
        self.fromStringChainWithRemainder(value).andThen { case (remainder, a) =>
          path.fromStringChainWithRemainder(remainder).map(_.tupleLeft(a))
        }

      override def toStringChain(at: A |*| T): Chain[String] =
        self.toStringChain(at._1) ++ path.toStringChain(at._2)
    }

  override def zip[T](parameter: Parameter[T]): Path[A |*| T] = zipAll(Path.fromParameter(parameter))

  final def zipParameter[T](parameter: Parameter[T]): Path[A |*| T] = zip(parameter)

  /**
   * The pair produced by zipParameter is flattened by the merger evidence, so the result type is
   * evidence.Out rather than a nested pair.
   */
  final def /[T](parameter: Parameter[T])(implicit evidence: Evidence.Product.Merger[A |*| T]): Path[evidence.Out] =
    zipParameter(parameter).merge(using evidence)

  /**
   * A fixed segment parses to Unit, so imap keeps only the left value; rendering pairs the value
   * with () so the segment name is still emitted.
   */
  final def zipSegment(name: String): Path[A] = zipAll(Path.fromSegment(name)).imap(_._1)(a => (a, ()))

  final def /(name: String): Path[A] = zipSegment(name)

  override private[structure] def vimap[T](
      f: A => Validated[Errors, T],
      g: T => A,
      validation: Option[Validation[_, _]]
  ): Path[T] =
    new Path[T] {
      override def toChain: Chain[String |+| Parameter[_]] = self.toChain

      // traverse maps only the parsed value and keeps the remainder, so f can reject a value
      // without losing position; toChain is unchanged, so matches ignores f.
      override def fromStringChainWithRemainder(path: Chain[String]): Validated[Errors, (Chain[String], T)] =
        self.fromStringChainWithRemainder(path).andThen(_.traverse(f))

      override def toStringChain(t: T): Chain[String] = self.toStringChain(g(t))
    }

  final def matches(path: Chain[String]): Boolean = Path.matches(path, toChain)

  final def fromStringChain(path: Chain[String]): Validated[Errors, A] =
    fromStringChainWithRemainder(path).andThen {
      case (Chain.nil, a) => a.valid
      // Leftover input is reported as one invalid violation showing the remainder, e.g. ["x"] is
      // reported as "/x".
      case (remainder, _) =>
        Errors.Validations(Violations.rootNel(Violation.invalid(Path.print(remainder)))).invalid[A]
    }

  def fromStringChainWithRemainder(path: Chain[String]): Validated[Errors, (Chain[String], A)]

  def toStringChain(a: A): Chain[String]

  final def toString(a: A): String = Path.print(toStringChain(a))
}

object Path {

  /** @return
    *   Rendering of a [[Path]] as URL path, without host and query
    */
  private[structure] def print(path: Chain[String]): String = path.mkString_("/", "/", "")

  /** A parameter matches any single segment, a fixed segment only its own name */
  @tailrec
  private[structure] def matches(path: Chain[String], segments: Chain[String |+| Parameter[_]]): Boolean =
    (path, segments) match {
      case (head ==: tail, seg ==: rest) =>
        seg match {
          case Left(segment) if head === segment => matches(tail, rest)
          case Right(_)                          => matches(tail, rest)
          case _                                 => false
        }
      // Both chains must run out together, so lengths must be equal: ["a","1"] matches [a,
      // parameter] but ["a"] does not. Parameters are not parsed here.
      case _                             => path.isEmpty && segments.isEmpty
    }

  val Empty: Path[Unit] = new Path[Unit] {
    override def toChain                                                               : Chain[String |+| Parameter[_]]             = Chain.empty
    // Consumes nothing and hands the whole input back as the remainder.
    override def fromStringChainWithRemainder(path: Chain[String])                     : Validated[Errors, (Chain[String], Unit)]   =
      (path, ()).valid
    override def toStringChain(a: Unit)                                                : Chain[String]                              =
      Chain.empty
  }

  def fromSegment(name: String): Path[Unit] = new Path[Unit] {
    override def toChain                                           : Chain[String |+| Parameter[_]]           = Chain.one(name.asLeft)
    override def fromStringChainWithRemainder(path: Chain[String]): Validated[Errors, (Chain[String], Unit)] =
      // A wrong segment reports the segment actually found, while empty input reports the expected
      // name as missing.
      path match {
        case head ==: tail =>
          Validated
            .cond(name === head, (tail, ()), Errors.Validations(Violations.rootNel(Violation.invalid(head))))
        case _             =>
          Errors.Validations(Violations.rootNel(Violation.missing(name))).invalid

      }
    override def toStringChain(a: Unit)            : Chain[String]                            =
      Chain.one(name)

  }

  def fromParameter[A](parameter: Parameter[A]): Path[A] = new Path[A] {
    override def toChain: Chain[String |+| Parameter[_]] = Chain.one(parameter.asRight)

    // Each parameter consumes exactly one segment, and parse errors have their history changed by
    // modifyHistory using the parameter's name.
    override def fromStringChainWithRemainder(path: Chain[String]): Validated[Errors, (Chain[String], A)] =
      path match {
        case head ==: tail =>
          parameter
            .fromString(head)
            .bimap(_.modifyHistory(parameter.name /: _), value => (tail, value))
        case _             =>
          Errors.Validations(Violations.rootNel(Violation.missing(parameter.name))).invalid

      }

    override def toStringChain(value: A): Chain[String] = Chain.one(parameter.toString(value))
  }

  /**
   * Delegates to the path's own imap, so the type class and direct calls behave the same.
   */
  implicit val invariant: Invariant[Path] = new Invariant[Path] {
    override def imap[A, B](fa: Path[A])(f: A => B)(g: B => A): Path[B] = fa.imap(f)(g)
  }
}
