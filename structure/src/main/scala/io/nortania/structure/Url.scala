/*
 * Describes a URL as a two-way codec between a value and two chains: path segments and query
 * key/value pairs. Root, fromPath and fromQueries start a description, and zipPath and zipQueries
 * extend it. When decoding, the parent runs first and the new part reads whatever the parent left
 * over, with both results paired into a tuple. Encoding follows the same structure and appends
 * each part's strings after the parent's. fromPathAndQueriesChains fails on any path segments left
 * over, but it ignores leftover queries.
 */
package io.nortania.structure

import cats.Invariant
import cats.data.{Chain, Validated}
import cats.implicits.*
import io.nortania.screening.{Validation, Violation, Violations}

sealed abstract class Url[A] extends Structure[A]:

  self =>

  override final type Self[a] = Url[a]

  def path: Path[?]

  def queries: Queries[?]

  /**
   * The parent decodes first, and the new path reads only the segments it left. Queries pass
   * through untouched. Encoding concatenates in the same order, so appending the segment "users"
   * and then a parameter writes "users" before the parameter's segments.
   */
  final def zipPath[T](value: Path[T]): Url[A |*| T] = new Url[A |*| T]:
    override def path: Path[?] =
      self.path.zipAll(value)

    override def queries: Queries[?] =
      self.queries

    override def fromPathAndQueriesChainsWithRemainders(path: Chain[String], queries: Chain[(String, String)]): Validated[Errors, (Chain[String], Chain[(String, String)], A |*| T)] =
      self.fromPathAndQueriesChainsWithRemainders(path, queries).andThen { case (path, queries, a) =>
        value.fromStringChainWithRemainder(path).map { case (path, t) => (path, queries, (a, t)) }
      }

    override def toPathStringChain(at: A |*| T): Chain[String] =
      self.toPathStringChain(at._1) ++ value.toStringChain(at._2)

    override def toQueriesStringChain(at: A |*| T): Chain[(String, String)] =
      self.toQueriesStringChain(at._1)

  final def zipSegment(name: String): Url[A] =
    // A literal segment decodes to Unit. imap drops that Unit so the type stays Url[A], and g
    // re-adds () so the segment is still written when encoding.
    zipPath(Path.fromSegment(name)).imap(_._1)((_, ()))

  final def /(name: String): Url[A] = zipSegment(name)

  final def zipParameter[T](parameter: Parameter[T]): Url[|*|[A, T]] = zipPath(Path.fromParameter(parameter))

  /**
   * The merger flattens the nested A |*| T into evidence.Out, so chained parameters do not build
   * ever-deeper tuples.
   */
  final def /[T](parameter: Parameter[T])(using evidence: Evidence.Product.Merger[A |*| T]): Url[evidence.Out] = zipParameter(parameter).merge(using evidence)

  /**
   * This mirrors zipPath for queries: the new queries decode from the pairs the parent left, and
   * the path chain passes through unchanged.
   */
  final def zipQueries[T](value: Queries[T]): Url[A |*| T] = new Url[A |*| T]:

    override def path: Path[?] = self.path

    override def queries: Queries[?] = self.queries.zipAll(value)

    override def fromPathAndQueriesChainsWithRemainders(path: Chain[String], queries: Chain[(String, String)]): Validated[Errors, (Chain[String], Chain[(String, String)], A |*| T)] =
      self.fromPathAndQueriesChainsWithRemainders(path, queries).andThen { case (path, queries, a) =>
        value.fromStringChainWithRemainders(queries).map { case (queries, t) => (path, queries, (a, t)) }
      }

    override def toPathStringChain(at: (A, T)): Chain[String] =
      self.toPathStringChain(at._1)

    override def toQueriesStringChain(at: (A, T)): Chain[(String, String)] =
      self.toQueriesStringChain(at._1) ++ value.toStringChain(at._2)

  final def zipQuery[T](query: Query[T]): Url[|*|[A, T]] = zipQueries(Queries.fromQuery(query))

  final def &+[T](query: Query[T])(using evidence: Evidence.Product.Merger[A |*| T]): Url[evidence.Out] = zipQuery(query).merge(using evidence)

  /**
   * f can fail with Errors, which ends decoding. g must always succeed, because encoding has no
   * error channel.
   */
  private[structure] final override def vimap[T](f: A => Validated[Errors, T], g: T => A, validation: Option[Validation[?, ?]]): Url[T] = new Url[T]:

    override def path: Path[?] = self.path

    override def queries: Queries[?] = self.queries

    // Traversing the tuple applies f to its last element, the decoded value
    override def fromPathAndQueriesChainsWithRemainders(path: Chain[String], queries: Chain[(String, String)]): Validated[Errors, (Chain[String], Chain[(String, String)], T)] =
      self.fromPathAndQueriesChainsWithRemainders(path, queries).andThen(_.traverse(f))

    override def toPathStringChain(a: T): Chain[String] =
      self.toPathStringChain(g(a))

    override def toQueriesStringChain(a: T): Chain[(String, String)] =
      self.toQueriesStringChain(g(a))

  final def matches(path: Chain[String]): Boolean =
    this.path.matches(path)

  /**
   * Only an empty path remainder succeeds. If the description consumes a/b from a/b/c, then c is
   * printed into a root-level invalid violation. Extra query pairs are discarded, so unknown
   * parameters never fail.
   */
  final def fromPathAndQueriesChains(path: Chain[String], queries: Chain[(String, String)]): Validated[Errors, A] =
    fromPathAndQueriesChainsWithRemainders(path, queries).andThen {
      case (Chain.nil, _, a) => Validated.valid(a)
      case (remainder, _, _) => Validated.invalid(Errors.Validations(Violations.rootNel(Violation.invalid(Path.print(remainder)))))
    }

  /**
   * Returns the path segments and query pairs not consumed, plus the decoded value. The zip
   * methods rely on this remainder to chain parts.
   */
  def fromPathAndQueriesChainsWithRemainders(path: Chain[String], queries: Chain[(String, String)]): Validated[Errors, (Chain[String], Chain[(String, String)], A)]

  def toPathStringChain(a: A): Chain[String]

  def toQueriesStringChain(a: A): Chain[(String, String)]

  final def toString(a: A): String = Url.print(toPathStringChain(a), toQueriesStringChain(a))

object Url:

  /**
   * The "?" separator appears only when there are queries. With an empty path, the result starts
   * with "?".
   */
  private[structure] def print(path: Chain[String], queries: Chain[(String, String)]): String =
    if queries.isEmpty then Path.print(path)
    else if path.isEmpty then "?" + Queries.print(queries)
    else Path.print(path) + "?" + Queries.print(queries)

  /**
   * Consumes nothing: both chains pass through and encode to nothing.
   */
  val Root: Url[Unit] = new Url[Unit]:
    override def path: Path[?] = Path.Empty

    override def queries: Queries[?] = Queries.Empty

    override def fromPathAndQueriesChainsWithRemainders(path: Chain[String], queries: Chain[(String, String)]): Validated[Errors, (Chain[String], Chain[(String, String)], Unit)] =
      Validated.valid((path, queries, ()))

    override def toPathStringChain(a: Unit): Chain[String] = Chain.empty

    override def toQueriesStringChain(a: Unit): Chain[(String, String)] = Chain.empty

  def fromPath[A](value: Path[A]): Url[A] = new Url[A]:
    override def path: Path[?] =
      value

    override def queries: Queries[?] =
      Queries.Empty

    override def fromPathAndQueriesChainsWithRemainders(path: Chain[String], queries: Chain[(String, String)]): Validated[Errors, (Chain[String], Chain[(String, String)], A)] =
      // Queries are not touched here and are returned as given.
      value.fromStringChainWithRemainder(path).map((rest, a) => (rest, queries, a))

    override def toPathStringChain(a: A): Chain[String] =
      value.toStringChain(a)

    override def toQueriesStringChain(a: A): Chain[(String, String)] =
      Chain.empty

  def fromQueries[A](value: Queries[A]): Url[A] = new Url[A]:

    override def path: Path[?] = Path.Empty

    override def queries: Queries[?] = value

    override def fromPathAndQueriesChainsWithRemainders(path: Chain[String], queries: Chain[(String, String)]): Validated[Errors, (Chain[String], Chain[(String, String)], A)] =
      value.fromStringChainWithRemainders(queries).map((rest, a) => (path, rest, a))

    override def toPathStringChain(a: A): Chain[String] =
      Chain.empty

    override def toQueriesStringChain(a: A): Chain[(String, String)] =
      value.toStringChain(a)

  /**
   * Delegates to the imap that Url inherits from Structure.
   */
  implicit val invariant: Invariant[Url] = new Invariant[Url]:
    override def imap[A, B](fa: Url[A])(f: A => B)(g: B => A): Url[B] = fa.imap(f)(g)
