/*
 * Describes one named JSON field with its schema held in an Eval, so the schema is not built until
 * it is first used. Decoding reads the key from a JsonObject and prefixes any errors with the
 * field name. It returns the object without that key, together with the value. Encoding writes a
 * one-key object.
 */
package io.nortania.structure

import cats.data.Validated
import cats.{Eval, Invariant}
import io.circe.JsonObject
import io.nortania.screening.Validation
import io.nortania.structure.Structure.Product

final case class Field[A](name: String, schema: Eval[Schema[A]]) extends Product[A] {
  override type Self[a]    = Field[a]
  override type Element[a] = Field[a]
  override type Group[a]   = Schema.Product[a]

  /**
   * Both zips turn this field into a one-field product first and delegate to it.
   */
  override def zipAll[T](schema: Schema.Product[T]): Schema.Product[A |*| T] = toProduct.zipAll(schema)

  override def zip[T](field: Field[T]): Schema.Product[A |*| T] = toProduct.zip(field)

  def toProduct: Schema.Product[A] = Schema.Product.fromField(this)

  /**
   * Mapping inside the Eval keeps the schema deferred.
   */
  override private[structure] def vimap[T](
      f: A => Errors Validated T,
      g: T => A,
      validation: Option[Validation[_, _]]
  ): Field[T] = copy(schema = schema.map(_.vimap(f, g, validation)))

  /**
   * A missing key hands None to fromJson; for example {"a":1,"b":2} read by field "a" gives
   * ({"b":2}, the decoded value).
   */
  def fromJsonObject(json: JsonObject): Errors Validated (JsonObject, A) =
    schema.value
      .fromJson(json(name))
      .leftMap(_.modifyHistory(name /: _))
      .map(json.remove(name) -> _)

  def toJsonObject(a: A): JsonObject =
    // When toJson yields None the field is omitted and an empty object is returned.
    schema.value.toJson(a).fold(JsonObject.empty)(JsonObject.singleton(name, _))
}

object Field {
  def default[A](name: String, schema: => Schema[A]): Field[A] =
    Field(name, Eval.later(schema))

  implicit val invariant: Invariant[Field] = new Invariant[Field] {
    // Delegates to the field's own imap.
    override def imap[A, B](fa: Field[A])(f: A => B)(g: B => A): Field[B] = fa.imap(f)(g)
  }
}
