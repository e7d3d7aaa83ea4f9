package io.nortania.structure

import cats.data.Validated
import cats.syntax.all.*
import io.circe.{Encoder, Json}
import io.circe.syntax.*
import io.nortania.screening.{Constraint, Validation, Violation, validations}

/**
 * Describes a value once, to read it from and write it to JSON, and to and from the strings of a
 * header or a query.
 */
sealed abstract class Schema[A] extends Structure[A] {
  override type Self[a] <: Schema[a]

  /**
   * None is an absent value; an absent value in the result, such as None of an Optional, leaves
   * the field out.
   */
  def fromJson(json: Option[Json]): Validated[Errors, A]

  def toJson(a: A): Option[Json]

  def fromString(value: Option[String]): Validated[Errors, A]

  def toString(a: A): Option[String]
}

object Schema {

  private def required[A](value: Option[A]): Validated[Errors, A] =
    value.toValid(Errors.rootNel(Violation(Constraint.required, Json.Null)))

  // The JSON value is not of the type the schema reads.
  private def expected(typeName: String, json: Json): Errors = Errors.rootNel(Violation(Constraint.json(typeName), json))

  /**
   * How a present value is read and written; mapping one maps all four ways.
   */
  private[structure] final case class Codec[A](
      decode: Json => Validated[Errors, A],
      parse: String => Validated[Errors, A],
      encode: A => Json,
      print: A => String
  ) {
    def vimap[T](f: A => Validated[Errors, T], g: T => A): Codec[T] =
      Codec(decode(_).andThen(f), parse(_).andThen(f), g.andThen(encode), g.andThen(print))
  }

  private[structure] object Codec {
    // The string form is the value's JSON text.
    def json[A](decode: Json => Validated[Errors, A], encode: A => Json): Codec[A] =
      Codec(decode, validations.parsing.json.run(_).leftMap(Errors.root).andThen(decode), encode, encode(_).noSpaces)
  }

  /**
   * A schema whose value must be there: an absent one breaks the required constraint.
   */
  sealed abstract class Required[A] extends Schema[A] {
    private[structure] def codec: Codec[A]

    final override def fromJson(json: Option[Json]): Validated[Errors, A] = required(json).andThen(codec.decode)

    final override def toJson(a: A): Option[Json] = codec.encode(a).some

    final override def fromString(value: Option[String]): Validated[Errors, A] = required(value).andThen(codec.parse)

    final override def toString(a: A): Option[String] = codec.print(a).some
  }

  /**
   * A single value, such as a path parameter.
   */
  sealed abstract class Value[A] extends Required[A] {
    override type Self[a] <: Value[a]

    final def fromStringValue(value: String): Validated[Errors, A] = codec.parse(value)

    final def toStringValue(a: A): String = codec.print(a)

    final def toJsonValue(a: A): Json = codec.encode(a)
  }

  final case class Primitive[A](`type`: Type, format: Option[String], codec: Codec[A]) extends Value[A] {
    override type Self[a] = Primitive[a]

    def withFormat(format: String): Primitive[A] = copy(format = format.some)

    override private[structure] def vimap[T](
        f: A => Validated[Errors, T],
        g: T => A,
        validation: Option[Validation[?, ?]]
    ): Primitive[T] = Primitive(`type`, format, codec.vimap(f, g))
  }

  object Primitive {
    // The string form is the value's own toString, and what doesn't parse is reported as JSON of
    // the wrong type.
    private def of[A: Encoder](`type`: Type)(decode: Json => Option[A], parse: String => Option[A]): Primitive[A] = {
      val typeName = `type`.toString.toLowerCase
      Primitive(
        `type`,
        none,
        Codec(
          json => decode(json).toValid(expected(typeName, json)),
          value => parse(value).toValid(expected(typeName, value.asJson)),
          _.asJson,
          _.toString
        )
      )
    }

    val int: Primitive[Int]               = of[Int](Type.Integer)(_.asNumber.flatMap(_.toInt), _.toIntOption)
    val long: Primitive[Long]             = of[Long](Type.Integer)(_.asNumber.flatMap(_.toLong), _.toLongOption)
    val bigInt: Primitive[BigInt] =
      of[BigInt](Type.Integer)(_.asNumber.flatMap(_.toBigInt), value => Either.catchNonFatal(BigInt(value)).toOption)
    val double: Primitive[Double]         = of[Double](Type.Number)(_.asNumber.map(_.toDouble), _.toDoubleOption)
    val float: Primitive[Float]           = of[Float](Type.Number)(_.asNumber.map(_.toFloat), _.toFloatOption)
    val bigDecimal: Primitive[BigDecimal] =
      of[BigDecimal](Type.Number)(_.asNumber.flatMap(_.toBigDecimal), value => Either.catchNonFatal(BigDecimal(value)).toOption)
    val string: Primitive[String]         = of[String](Type.String)(_.asString, _.some)
    val boolean: Primitive[Boolean]       = of[Boolean](Type.Boolean)(_.asBoolean, _.toBooleanOption)
  }

  /**
   * One of a fixed set of values, each written as its value in lookup. Mapping it gives a
   * Primitive of the same type and format.
   */
  final class Enumeration[A] private (val schema: Primitive[?], val values: Set[A], private[structure] val codec: Codec[A])
      extends Value[A] {
    override type Self[a] = Primitive[a]

    override private[structure] def vimap[T](
        f: A => Validated[Errors, T],
        g: T => A,
        validation: Option[Validation[?, ?]]
    ): Primitive[T] = Primitive(schema.`type`, schema.format, codec.vimap(f, g))
  }

  object Enumeration {
    def apply[A, B](schema: Primitive[B], values: Set[A], lookup: Map[A, B]): Enumeration[A] = {
      val reverse = lookup.map(_.swap)
      // A value that no element is written as is invalid.
      def find(actual: Json)(b: B): Validated[Errors, A] = reverse.get(b).toValid(Errors.rootNel(Violation.invalid(actual)))
      new Enumeration(
        schema,
        values,
        Codec(
          json => schema.codec.decode(json).andThen(find(json)),
          value => schema.codec.parse(value).andThen(find(value.asJson)),
          a => schema.codec.encode(lookup(a)),
          a => schema.codec.print(lookup(a))
        )
      )
    }
  }

  /**
   * Absent and JSON null are both None.
   */
  sealed abstract class Optional[A] extends Schema[A] { self =>
    override type Self[a] = Optional[a]

    override private[structure] def vimap[T](
        f: A => Validated[Errors, T],
        g: T => A,
        validation: Option[Validation[?, ?]]
    ): Optional[T] = new Optional[T] {
      override def fromJson(json: Option[Json]): Validated[Errors, T]       = self.fromJson(json).andThen(f)
      override def toJson(t: T): Option[Json]                               = self.toJson(g(t))
      override def fromString(value: Option[String]): Validated[Errors, T] = self.fromString(value).andThen(f)
      override def toString(t: T): Option[String]                           = self.toString(g(t))
    }
  }

  object Optional {
    def apply[A](schema: => Schema[A]): Optional[Option[A]] = new Optional[Option[A]] {
      private lazy val value = schema

      override def fromJson(json: Option[Json]): Validated[Errors, Option[A]] =
        json.filterNot(_.isNull).traverse(json => value.fromJson(json.some))
      override def toJson(a: Option[A]): Option[Json] = a.flatMap(value.toJson)
      override def fromString(string: Option[String]): Validated[Errors, Option[A]] =
        string.traverse(string => value.fromString(string.some))
      override def toString(a: Option[A]): Option[String] = a.flatMap(value.toString)
    }
  }

  /**
   * A JSON array, or comma-separated elements in a header or a query. An element's errors are
   * reported under its index; an absent element is written to JSON as null, so none is lost.
   */
  final case class Collection[A](codec: Codec[A]) extends Required[A] {
    override type Self[a] = Collection[a]

    override private[structure] def vimap[T](
        f: A => Validated[Errors, T],
        g: T => A,
        validation: Option[Validation[?, ?]]
    ): Collection[T] = Collection(codec.vimap(f, g))
  }

  object Collection {
    def seq[A](schema: => Schema[A]): Collection[Seq[A]] = {
      lazy val element = schema
      def each[B](values: Seq[B])(f: B => Validated[Errors, A]): Validated[Errors, Seq[A]] =
        values.zipWithIndex.traverse { case (value, index) => f(value).leftMap(_.modifyHistory(index.toString /: _)) }
      Collection(
        Codec(
          json => json.asArray.toValid(expected("array", json)).andThen(each(_)(json => element.fromJson(json.some))),
          value => each(if (value.isEmpty) Seq.empty else value.split(",", -1).toSeq)(value => element.fromString(value.some)),
          _.map(element.toJson).asJson,
          _.flatMap(element.toString).mkString(",")
        )
      )
    }
  }

  /**
   * A JSON object of values, a value's errors reported under its key; an absent value is written as
   * null, so its key stays.
   */
  final case class Dictionary[A](codec: Codec[A]) extends Required[A] {
    override type Self[a] = Dictionary[a]

    override private[structure] def vimap[T](
        f: A => Validated[Errors, T],
        g: T => A,
        validation: Option[Validation[?, ?]]
    ): Dictionary[T] = Dictionary(codec.vimap(f, g))
  }

  object Dictionary {
    def map[A](schema: => Schema[A]): Dictionary[Map[String, A]] = {
      lazy val value = schema
      Dictionary(
        Codec.json(
          json =>
            json.asObject
              .toValid(expected("object", json))
              .andThen(_.toList.traverse { case (key, json) =>
                value.fromJson(json.some).bimap(_.modifyHistory(key /: _), key -> _)
              })
              .map(_.toMap),
          _.fmap(value.toJson).asJson
        )
      )
    }
  }

  /**
   * Any value, read and written through the given functions.
   */
  final case class Any[A](codec: Codec[A]) extends Required[A] {
    override type Self[a] = Any[a]

    override private[structure] def vimap[T](
        f: A => Validated[Errors, T],
        g: T => A,
        validation: Option[Validation[?, ?]]
    ): Any[T] = Any(codec.vimap(f, g))
  }

  object Any {
    def apply[A](fromJson: Json => Validated[Errors, A], fromString: String => Validated[Errors, A])(toJson: A => Json)(
        toString: A => String
    ): Any[A] = Any(Codec(fromJson, fromString, toJson, toString))
  }

  /**
   * A JSON object of fields; keys that no field reads are ignored.
   */
  final case class Product[A](fields: Fields[A]) extends Required[A] with Structure.Product[A] {
    override type Self[a]    = Product[a]
    override type Element[a] = Field[a]
    override type Group[a]   = Product[a]

    override private[structure] lazy val codec: Codec[A] =
      Codec.json(
        json => json.asObject.toValid(expected("object", json)).andThen(fields.fromJsonObject),
        a => Json.fromJsonObject(fields.toJsonObject(a))
      )

    override def zipAll[T](product: Product[T]): Product[A |*| T] = Product(fields.zipAll(product.fields))

    override def zip[T](field: Field[T]): Product[A |*| T] = Product(fields.zip(field))

    override private[structure] def vimap[T](
        f: A => Validated[Errors, T],
        g: T => A,
        validation: Option[Validation[?, ?]]
    ): Product[T] = Product(fields.vimap(f, g, validation))
  }

  object Product {
    val Empty: Product[Unit] = Product(Fields.Empty)

    def fromField[A](field: Field[A]): Product[A] = Product(Fields.fromField(field))
  }

  /**
   * One of several branches, told apart by the discriminator, or, without one, the first branch
   * whose schema reads the value.
   */
  final case class Sum[A](branches: Branches[A], discriminator: Option[Discriminator]) extends Required[A] with Structure.Sum[A] {
    override type Self[a]    = Sum[a]
    override type Element[a] = Branch[a]
    override type Group[a]   = Sum[a]

    override private[structure] lazy val codec: Codec[A] =
      Codec.json(
        json => branches.fromJson(discriminator, json.some).andThen(_.toValid(Errors.rootNel(Violation.Unknown(json)))),
        branches.toJson(discriminator, _).getOrElse(Json.Null)
      )

    def withoutDiscriminator: Sum[A] = copy(discriminator = none)

    override def orElseAll[T](sum: Sum[T]): Sum[A |+| T] = Sum(branches.orElseAll(sum.branches), discriminator)

    override def orElse[T](branch: Branch[T]): Sum[A |+| T] = Sum(branches.orElse(branch), discriminator)

    override private[structure] def vimap[T](
        f: A => Validated[Errors, T],
        g: T => A,
        validation: Option[Validation[?, ?]]
    ): Sum[T] = copy(branches = branches.vimap(f, g, validation))
  }

  object Sum {
    // By default the tag is in "type" and the branch's value in "value".
    def fromBranch[A](branch: Branch[A]): Sum[A] = Sum(Branches.fromBranch(branch), Discriminator.Nested("type", "value").some)
  }
}
