/*
 * Decodes and encodes a product value as a set of fields in a JsonObject. Each group reads its
 * keys and hands the rest of the object, its remainder, to the next group, building nested pairs.
 * Encoding merges the objects written by each group. Empty reads nothing and writes an empty
 * object, so it adds no keys when zipped.
 */
package io.nortania.structure

import cats.data.{Chain, Validated}
import cats.syntax.all.*
import io.circe.JsonObject
import io.nortania.screening.Validation

sealed abstract class Fields[A] extends Structure.Product[A] {
  final override type Self[a] = Fields[a]
  override type Element[a]    = Field[a]
  override type Group[a]      = Fields[a]

  def toChain: Chain[Field[?]]

  // The second group reads from what the first group left over
  final override def zipAll[T](fields: Fields[T]): Fields[A |*| T] = new Fields[A |*| T] {
    def toChain: Chain[Field[?]] = Fields.this.toChain ++ fields.toChain
    // Reading is sequential: if the first group fails, the second never runs, so errors are not
    // combined across the two groups.
    def fromJsonObjectWithRemainders(json: JsonObject): Validated[Errors, (JsonObject, A |*| T)] =
      Fields.this.fromJsonObjectWithRemainders(json).andThen { case (remainders, a) =>
        // tupleLeft keeps the second group's remainder and pairs the values. For example, (rest,
        // b) becomes (rest, (a, b)).
        fields.fromJsonObjectWithRemainders(remainders).map(_.tupleLeft(a))
      }

    def toJsonObject(at: A |*| T): JsonObject =
      // In deepMerge, values from the argument win on duplicate keys, so the second group's output
      // overrides the first.
      Fields.this.toJsonObject(at._1).deepMerge(fields.toJsonObject(at._2))
  }

  final override def zip[T](field: Field[T]): Fields[A |*| T] = zipAll(Fields.fromField(field))

  override private[structure] def vimap[T](
    f: A => Validated[Errors, T],
    g: T => A,
    validation: Option[Validation[?, ?]]
  ): Fields[T] =
    new Fields[T] {
      def toChain: Chain[Field[?]] = Fields.this.toChain

      def fromJsonObjectWithRemainders(json: JsonObject): Validated[Errors, (JsonObject, T)] =
        // traverse on the tuple converts only the value and keeps the remainder as it is.
        Fields.this.fromJsonObjectWithRemainders(json).andThen(_.traverse(f))

      def toJsonObject(t: T): JsonObject = Fields.this.toJsonObject(g(t))
    }

  /**
   * The remainder is dropped, so keys that no field reads are ignored without error.
   */
  final def fromJsonObject(json: JsonObject): Validated[Errors, A] = fromJsonObjectWithRemainders(json).map(_._2)

  def fromJsonObjectWithRemainders(json: JsonObject): Validated[Errors, (JsonObject, A)]

  def toJsonObject(a: A): JsonObject
}

object Fields {
  def fromField[A](field: Field[A]): Fields[A] = new Fields[A] {
    def toChain: Chain[Field[?]] = Chain.one(field)

    def fromJsonObjectWithRemainders(json: JsonObject): Validated[Errors, (JsonObject, A)] =
      field.fromJsonObject(json)

    def toJsonObject(a: A): JsonObject = field.toJsonObject(a)
  }

  val Empty: Fields[Unit] = new Fields[Unit] {
    def toChain: Chain[Field[?]] = Chain.empty

    def fromJsonObjectWithRemainders(json: JsonObject): Validated[Errors, (JsonObject, Unit)] =
      // Consumes no keys and returns the whole input as the remainder.
      Validated.valid(json -> ())

    def toJsonObject(a: Unit): JsonObject = JsonObject.empty
  }
}
