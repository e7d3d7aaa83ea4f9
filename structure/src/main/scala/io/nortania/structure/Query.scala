package io.nortania.structure

import cats.data.Chain
import cats.data.Validated
import cats.syntax.all._
import cats.Eval
import cats.Invariant
import io.nortania.screening.Validation

final case class Query[A](name: String, schema: Eval[Schema[A]]) extends Structure.Product[A] {

  override type Self[a]    = Query[a]
  override type Element[a] = Query[a]
  override type Group[a]   = Queries[a]

  override def zipAll[T](queries: Queries[T]): Queries[A |*| T] =
    toQueries.zipAll(queries)

  override def zip[T](query: Query[T]): Queries[A |*| T] =
    toQueries.zip(query)

  def mapSchema[T](f: Schema[A] => Schema[T]): Query[T] = copy(schema = schema.map(f))

  def toQueries: Queries[A] =
    Queries.fromQuery(this)

  private[structure] override def vimap[T](
      f: A => Validated[Errors, T],
      g: T => A,
      validation: Option[Validation[_, _]]
  ): Query[T] = copy(schema = schema.map(_.vimap(f, g, validation)))

  def fromStringChain(queries: Chain[(String, String)]): Validated[Errors, (Chain[(String, String)], A)] =
    // The Eval is forced on each parse; with Eval.later it is computed once and then reused.
    // Takes the first entry with this query's name and leaves the rest as remainders; parse errors
    // get the query's name prepended to their history, as a header's do.
    collectAndRemoveFirst(queries) { case (key, value) if key === name => value }
      .traverse(schema.value.fromString)
      .leftMap(_.modifyHistory(name /: _))

  def toStringChain(a: A): Chain[(String, String)] =
    // When the schema renders None, no pair is emitted, so the name is absent from the output.
    Chain.fromOption(schema.value.toString(a).map(name -> _))
}

object Query {
  /**
   * The by-name schema is evaluated at most once, on first use, not when the query is built.
   */
  def default[A](name: String, schema: => Schema[A]): Query[A] = Query(name, Eval.later(schema))

  implicit val invariant: Invariant[Query] = new Invariant[Query] {
    override def imap[A, B](fa: Query[A])(f: A => B)(g: B => A): Query[B] = fa.imap(f)(g)
  }
}
