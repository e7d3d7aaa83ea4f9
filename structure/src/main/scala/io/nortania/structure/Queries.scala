/*
 * Combines single Query parameters into one typed codec over an ordered chain of key/value pairs.
 * Parsing passes the chain from left to right: each part takes what it matches and hands the
 * remaining pairs to the next, and zipAll pairs the results into a tuple. Printing joins each
 * part's pairs in the same order. vimap and the Invariant instance change the value type but keep
 * the same list of queries.
 */
package io.nortania.structure

import cats.data.Chain
import cats.data.Validated
import cats.syntax.all._
import cats.Invariant
import io.nortania.screening.Validation

sealed abstract class Queries[A] extends Structure.Product[A] { self =>

  override final type Self[a]    = Queries[a]
  override final type Element[a] = Query[a]
  override final type Group[a]   = Queries[a]

  def toChain: Chain[Query[_]]

  override final def zipAll[T](queries: Queries[T]): Queries[A |*| T] = new Queries[A |*| T] {
    override def toChain: Chain[Query[_]]                                                           = self.toChain ++ queries.toChain
    override def fromStringChainWithRemainders(
        value: Chain[(String, String)]
    ): Validated[Errors, (Chain[(String, String)], (A, T))] =
      // andThen runs in sequence, so a failure on the left skips the right side and its errors are
      // not collected. The right side sees only the remainders the left one left over.
      // tupleLeft(a) turns (rest, t) into (rest, (a, t)).
      self.fromStringChainWithRemainders(value).andThen { case (remainders, a) =>
        queries.fromStringChainWithRemainders(remainders).map(_.tupleLeft(a))
      }
    override def toStringChain(a: (A, T)): Chain[(String, String)]                                  =
      self.toStringChain(a._1) ++ queries.toStringChain(a._2)
  }

  override final def zip[T](query: Query[T]): Queries[A |*| T] =
    zipAll(Queries.fromQuery(query))

  private[structure] override def vimap[T](
      f: A => Validated[Errors, T],
      g: T => A,
      validation: Option[Validation[_, _]]
  ): Queries[T] =
    new Queries[T] {
      override def toChain: Chain[Query[_]]                                            = self.toChain
      override def fromStringChainWithRemainders(
          queries: Chain[(String, String)]
      ): Validated[Errors, (Chain[(String, String)], T)] =
        // traverse over the pair applies f to the value only and keeps the remainders unchanged.
        // If f fails, the whole parse fails.
        self.fromStringChainWithRemainders(queries).andThen(_.traverse(f))
      override def toStringChain(t: T): Chain[(String, String)]                        =
        self.toStringChain(g(t))
    }

  final def fromStringChain(queries: Chain[(String, String)]): Validated[Errors, A] =
    // Remainders are dropped, so leftover or repeated keys are not reported as errors.
    fromStringChainWithRemainders(queries).map(_._2)

  def fromStringChainWithRemainders(queries: Chain[(String, String)]): Validated[Errors, (Chain[(String, String)], A)]

  def toStringChain(a: A): Chain[(String, String)]

  def toString(a: A): String =
    Queries.print(toStringChain(a))
}

object Queries {

  private[structure] def print(queries: Chain[(String, String)]): String =
    // Pairs are joined as written, with no escaping. For example, Chain(("a","1"),("b","2"))
    // prints "a=1&b=2", and an empty chain prints "".
    queries.map { case (key, value) => s"$key=$value" }.mkString_("&")

  /**
   * Empty takes nothing and always succeeds, so zipping with it leaves the pairs and the output
   * unchanged.
   */
  val Empty: Queries[Unit] = new Queries[Unit] {
    override def toChain: Chain[Query[_]]                                                   = Chain.empty
    override def fromStringChainWithRemainders(
        queries: Chain[(String, String)]
    ): Validated[Errors, (Chain[(String, String)], Unit)] =
      (queries, ()).valid
    override def toStringChain(a: Unit): Chain[(String, String)]                            = Chain.empty
  }

  def fromQuery[A](query: Query[A]): Queries[A] = new Queries[A] {
    override def toChain: Chain[Query[_]]                                                   = Chain.one(query)
    override def fromStringChainWithRemainders(
        queries: Chain[(String, String)]
    ): Validated[Errors, (Chain[(String, String)], A)] =
      // Query.fromStringChain takes only the first entry with the query's name and passes the rest
      // on as remainders.
      query.fromStringChain(queries)
    override def toStringChain(a: A): Chain[(String, String)]                               = query.toStringChain(a)
  }

  implicit val invariant: Invariant[Queries] = new Invariant[Queries] {
    override def imap[A, B](fa: Queries[A])(f: A => B)(g: B => A): Queries[B] = fa.imap(f)(g)
  }
}
