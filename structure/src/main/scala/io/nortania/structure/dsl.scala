/*
 * Collects the builders used to describe schemas, request parts, responses and endpoints, and
 * derives richer schemas from a few primitives with imap (pure conversions both ways) or ivalidate
 * (decoding that can fail with a violation). The constraint, violation and history schemas
 * describe the validation error model itself, and the errors object combines them into two error
 * bodies. Every output built here gets those bodies attached under 400 and 422. The error object
 * does the reverse, reading one violation back out of a 422 body at a given history so it can be
 * decoded as a value.
 */
package io.nortania.structure

import cats.Order
import cats.data.{Chain, NonEmptyChain, NonEmptyList, NonEmptyMap}
import cats.syntax.all.*
import io.circe.Json
import io.circe.syntax.*
import io.nortania.screening.{Constraint, Selection, Validation, Violation, Violations, validations}
import org.typelevel.ci.CIString

import java.util.UUID
import scala.collection.immutable.SortedMap

object dsl {
  val bigInt: Schema.Primitive[BigInt] = Schema.Primitive.bigInt
  val bigDecimal: Schema.Primitive[BigDecimal] = Schema.Primitive.bigDecimal
  val boolean: Schema.Primitive[Boolean] = Schema.Primitive.boolean
  val double: Schema.Primitive[Double] = Schema.Primitive.double
  val int: Schema.Primitive[Int] = Schema.Primitive.int
  val float: Schema.Primitive[Float] = Schema.Primitive.float
  val long: Schema.Primitive[Long] = Schema.Primitive.long
  val string: Schema.Primitive[String] = Schema.Primitive.string

  /**
   * Decoding parses the string with the uuid parsing validation, so bad text becomes a violation
   * rather than an exception; encoding writes toString, and withFormat labels the schema "uuid".
   */
  val uuid: Schema.Primitive[UUID] = string.ivalidate(validations.parsing.uuid)(_.toString).withFormat("uuid")

  /**
   * The schema is taken by name so that a schema can refer to itself, as constraint does below;
   * the value is only read after the val has been assigned.
   */
  def optional[A](schema: => Schema[A]): Schema.Optional[Option[A]] = Schema.Optional(schema)

  def optional[A](header: Header[A]): Header[Option[A]] = header.mapSchema(optional(_))

  def optional[A](query: Query[A]): Query[Option[A]] = query.mapSchema(optional(_))
  object collection {
    def seq[A](schema: => Schema[A]): Schema.Collection[Seq[A]] = Schema.Collection.seq(schema)

    /**
     * Each collection is a view of seq: decoding converts the Seq, encoding converts back. For
     * set, duplicates collapse and order is lost, so [1,1,2] decodes to Set(1,2).
     */
    def list[A](schema: => Schema[A]): Schema.Collection[List[A]] = seq(schema).imap(_.toList)(_.toSeq)

    def chain[A](schema: => Schema[A]): Schema.Collection[Chain[A]] = seq(schema).imap(Chain.fromSeq)(_.toList)

    def vector[A](schema: => Schema[A]): Schema.Collection[Vector[A]] = seq(schema).imap(_.toVector)(_.toSeq)

    def set[A](schema: => Schema[A]): Schema.Collection[Set[A]] = seq(schema).imap(_.toSet)(_.toSeq)

    /**
     * Decoding goes through toMap, so for a duplicated key the later pair wins: [(a,1),(a,2)]
     * becomes Map(a -> 2).
     */
    def map[A, B](schema: => Schema[(A, B)]): Schema.Collection[Map[A, B]] =
      seq(schema).imap(_.toMap)(_.toSeq)

    /**
     * The cats Order is turned into a standard Ordering so the decoded map is sorted by key.
     */
    final def sortedMap[A, B](schema: => Schema[(A, B)])(implicit order: Order[A]): Schema.Collection[SortedMap[A, B]] =
      map(schema).imap(SortedMap.from(_)(order.toOrdering))(_.toMap)

    final def nonEmptyMap[A, B](schema: => Schema[(A, B)])(implicit order: Order[A]): Schema.Collection[NonEmptyMap[A, B]] =
      // NonEmptyMap.fromMap returns None for an empty map, and that None becomes a violation
      // carrying the given constraint. The last argument renders the rejected value as JSON,
      // encoding each pair with schema.toJson and dropping pairs for which it returns None.
      sortedMap(schema).ivalidate {
        Validation.fromOptionNel(Constraint.number.greaterThan(1))(NonEmptyMap.fromMap[A, B])(
          m => m.toList.mapFilter(schema.toJson).asJson
        )
      }(_.toSortedMap)

    def seq[A](header: Header[A]): Header[Seq[A]] = header.mapSchema(seq(_))

    def list[A](header: Header[A]): Header[List[A]] = header.mapSchema(list(_))

    def chain[A](header: Header[A]): Header[Chain[A]] = header.mapSchema(chain(_))

    def vector[A](header: Header[A]): Header[Vector[A]] = header.mapSchema(vector(_))

    def set[A](header: Header[A]): Header[Set[A]] = header.mapSchema(set(_))

    def seq[A](query: Query[A]): Query[Seq[A]] = query.mapSchema(seq(_))

    def list[A](query: Query[A]): Query[List[A]] = query.mapSchema(list(_))

    def chain[A](query: Query[A]): Query[Chain[A]] = query.mapSchema(chain(_))

    def vector[A](query: Query[A]): Query[Vector[A]] = query.mapSchema(vector(_))

    def set[A](query: Query[A]): Query[Set[A]] = query.mapSchema(set(_))

    /**
     * Uses the same pattern as nonEmptyMap: an empty chain fails with the constraint, and its
     * elements are rendered as the violation's actual value.
     */
    final def nonEmptyChain[A](schema: => Schema[A]): Schema.Collection[NonEmptyChain[A]] =
      chain(schema).ivalidate {
        Validation.fromOptionNel(Constraint.number.greaterThan(1))(NonEmptyChain.fromChain[A])(
          c => c.mapFilter(schema.toJson).asJson
        )
      }(_.toChain)

    final def nonEmptyList[A](schema: => Schema[A]): Schema.Collection[NonEmptyList[A]] =
      list(schema).ivalidate {
        Validation.fromOptionNel(Constraint.number.greaterThan(1))(NonEmptyList.fromList[A])(
          l => l.mapFilter(schema.toJson).asJson
        )
      }(_.toList)
  }

  object dictionary {
    /**
     * Keys are always Strings here, unlike collection.map, which takes an explicit pair schema.
     */
    final def map[A](schema: => Schema[A]): Schema.Dictionary[Map[String, A]] = Schema.Dictionary.map(schema)

    final def sortedMap[A](schema: => Schema[A]): Schema.Dictionary[SortedMap[String, A]] =
      // Sorting uses the standard String ordering, which is case-sensitive.
      map(schema).imap(m => SortedMap.from(m))(_.toMap)

    final def nonEmptyMap[A](schema: => Schema[A]): Schema.Dictionary[NonEmptyMap[String, A]] =
      sortedMap(schema).ivalidate {
        Validation.fromOptionNel(Constraint.number.greaterThan(1))(NonEmptyMap.fromMap[String, A])(
          m => m.mapFilter(schema.toJson).asJson
        )
      }(_.toSortedMap)
  }

  val empty: Schema.Product[Unit] = Schema.Product.Empty

  /**
   * Any JSON value is accepted unchanged. Text is parsed by the json parsing validation, with its
   * errors placed at Errors.root. Values are written back as they are, and in text form with
   * noSpaces.
   */
  val json: Schema.Any[Json] = Schema.Any(_.valid, validations.parsing.json.run(_).leftMap(Errors.root))(identity)(_.noSpaces)

  /**
   * Decoding ignores the empty product and always yields value; encoding drops the value and
   * writes nothing.
   */
  def const[A](value: A): Schema.Product[A] = empty.imap(_ => value)(_ => ())

  /**
   * Splitting the call lets the caller name A explicitly while B is inferred from the schema
   * argument.
   */
  final class EnumerationBuilder[A] {
    def apply[B](schema: Schema.Primitive[B])(mapping: A => B)(
      implicit evidence: Evidence.Enumeration[A]
    ): Schema.Enumeration[A] = {
      // Each value listed by the evidence is paired with its mapped form. For example, values Red
      // and Green with _.toString give Map(Red -> "Red", Green -> "Green").
      val lookup: Map[A, B] = evidence.values.map(a => a -> mapping(a)).toMap
      Schema.Enumeration(schema, evidence.values, lookup)
    }
  }

  def enumeration[A]: EnumerationBuilder[A] = new EnumerationBuilder[A]

  def field[A](name: String, schema: => Schema[A]): Field[A] = Field.default(name, schema)

  def branch[A](name: String, schema: => Schema[A]): Branch[A] = Branch.default(name, schema)
  object header {
    def apply[A](name: CIString, schema: => Schema[A]): Header[A] = Header.default(name, schema)

    /**
     * Locates a header for error lookup. For example, a header named X-Id gives Root / "header" /
     * "X-Id", keeping the name's original case.
     */
    def hist(header: Header[?]): Selection.History = Selection.History.Root / "header" / header.name.toString
  }
  object parameter {
    def apply[A](name: String, schema: => Schema.Value[A]): Parameter[A] = Parameter.default(name, schema)

    def hist(parameter: Parameter[?]): Selection.History = Selection.History.Root / "parameter" / parameter.name
  }
  object query {
    def apply[A](name: String, schema: => Schema[A]): Query[A] = Query.default(name, schema)

    def hist(query: Query[?]): Selection.History = Selection.History.Root / "query" / query.name
  }
  /**
   * The schema is recursive: or holds two sets of nested constraints, read lazily through the
   * by-name collection.set. The branches are encoded without a discriminator.
   */
  val constraint: Schema.Sum[Constraint] = locally {
    val or = (field("left", collection.set(constraint)) |*| field("right", collection.set(constraint))).ximap[Constraint.Or]

    // A rule is an identifier wrapped from a plain string, plus optional reference, delta and
    // equal fields.
    val rule = {
      val identifier = string.imap(Constraint.Identifier(_))(_.value)
      val reference  = field("reference", optional(json))
      val delta      = field("delta", optional(double))
      val equal      = field("equal", optional(boolean))
      field("identifier", identifier) |*| reference |*| delta |*| equal
    }

    branch("or", or) |+| branch("rule", rule.ximap[Constraint.Rule])
  }.withoutDiscriminator.ximap[Constraint]

  /**
   * The conflict, missing and unknown branches each carry a single field, so toProduct lifts that
   * field to a product before it is mapped.
   */
  val violation: Schema.Sum[Violation] = locally {
    val reference = field("reference", optional(json))
    val actual    = field("actual", json)

    branch("validation", (field("constraint", constraint) |*| actual).ximap[Violation.Validation])
      .|+|(branch("conflict", actual.toProduct.ximap[Violation.Conflict]))
      .|+|(branch("invalid", (reference |*| actual).ximap[Violation.Invalid]))
      .|+|(branch("missing", reference.toProduct.ximap[Violation.Missing]))
      .|+|(branch("unknown", actual.toProduct.ximap[Violation.Unknown]))
  }.ximap[Violation]
  val history: Schema.Primitive[Selection.History] = {
    // Any string that Selection.History.parse rejects fails with a constraint identified as
    // "json-path"; encoding writes the history back with toJsonPath.
    val validation = Validation.fromOptionNel(Constraint(Constraint.Identifier("json-path")))(Selection.History.parse(_: String).toOption)
    string.ivalidate(validation)(_.toJsonPath)
  }
  val url: Url.Root.type = Url.Root

  def input[A](method: Method, url: Url[A]): Input[A] = Input.from(method, url)

  /**
   * The url's value and the decoded body are combined into one A |*| B input.
   */
  def input[A, B](method: Method, url: Url[A], body: Schema[B]): Input[A |*| B] =
    Input.from(method, url, body)

  def get[A](url: Url[A]): Input[A] = input(Method.Get, url)

  def post[A, B](url: Url[A], body: Schema[B]): Input[A |*| B] = input(Method.Post, url, body)

  def result(code: Code): Output.Result[Unit] = Output.Result.empty(code, Chain.empty)

  def result[A](code: Code, body: Schema[A]): Output.Result[A] = Output.Result.fromSchema(code, Chain.empty, body)

  /**
   * Every output also gets the shared error results: 400 carries failures and 422 carries
   * validations, and the two are merged into one Errors type.
   */
  def output[A](results: Output.Results[A]): Output[A] = {
    val errors = {
      val badRequest          = result(code.badRequest, dsl.errors.failures)
      val unprocessableEntity = result(code.unprocessableEntity, dsl.errors.validations)
      (badRequest |+| unprocessableEntity).ximap[Errors]
    }

    Output(results, errors)
  }

  def output[A](result: Output.Result[A]): Output[A] = output(Output.Results.fromResult(result))

  /**
   * Caller-defined error results come before the success result, and the resulting value is the
   * sum A |+| B.
   */
  def output[A, B](errors: Output.Results[A], success: Output.Result[B]): Output[A |+| B] =
    output(errors |+| success)

  def endpoint[I, O](input: Input[I], output: Output[O]): Endpoint[I, O] = Endpoint[I, O](input, output)
  object errors {
    /**
     * Failures are a list of message and history pairs, wrapped as a single-branch sum.
     */
    val failures: Schema.Sum[Errors.Failures] = branch("failures", collection.list {
      val message = field("message", string)
      val history = field("history", dsl.history)

      (message |*| history).ximap[Errors.Failure]
    }.imap(Errors.Failures(_))(_.values)).toSum

    /**
     * Maps each history to a non-empty list of violations; both levels reject empty input through
     * the non-empty collection builders.
     */
    val validations: Schema.Sum[Errors.Validations] = branch(
      "validations",
      collection.nonEmptyMap {
        val history = field("history", dsl.history)
        val errors  = field("errors", collection.nonEmptyList(violation))

        history |*| errors
      }.imap(Violations(_))(_.toNem).imap(Errors.Validations(_))(_.violations)
    ).toSum

    val main: Schema.Sum[Errors] = failures.orElseAll(validations).ximap[Errors]
  }
  object error {
    /**
     * Decoding takes the violation stored at history, fails through required when there is none,
     * and then runs validation on it. Encoding does the reverse, wrapping f(a) as the single
     * violation at history.
     */
    def apply[A](history: Selection.History)(validation: Validation[Violation, A])(f: A => Violation): Schema.Sum[A] = {
      val violationAtHistory = Validation.ask[Errors.Validations].map(_.violations.head(history))
      errors.validations.ivalidate(violationAtHistory.required.andThen(validation))(a => Errors.oneNel(history, f(a)))
    }

    def string(history: Selection.History)(f: String => Violation): Schema.Sum[String] =
      // Decoding requires the violation to have an actual value and then requires that value to be
      // a JSON string. An actual of "abc" yields "abc", while a numeric actual fails the second
      // required.
      error(history)(Validation.ask[Violation].map(_.toActual).required.map(_.asString).required)(f)

    /**
     * The parameter, query and header overloads only turn their argument into a history through
     * the matching hist builder.
     */
    def string(parameter: Parameter[?])(f: String => Violation): Schema.Sum[String] =
      string(dsl.parameter.hist(parameter))(f)

    def string(query: Query[?])(f: String => Violation): Schema.Sum[String] =
      string(dsl.query.hist(query))(f)

    def string(header: Header[?])(f: String => Violation): Schema.Sum[String] =
      string(dsl.header.hist(header))(f)
  }
  object code {
    /**
     * Named HTTP status codes, used by result and output.
     */
    val ok                  = Code(200)
    val created             = Code(201)
    val accepted            = Code(202)
    val noContent           = Code(204)
    val movedPermanently    = Code(301)
    val found               = Code(302)
    val seeOther            = Code(303)
    val temporaryRedirect   = Code(307)
    val permanentRedirect   = Code(308)
    val badRequest          = Code(400)
    val unauthorized        = Code(401)
    val forbidden           = Code(403)
    val notFound            = Code(404)
    val conflict            = Code(409)
    val payloadTooLarge     = Code(413)
    val unprocessableEntity = Code(422)
    val internalServerError = Code(500)
    val serviceUnavailable  = Code(503)
  }
}
