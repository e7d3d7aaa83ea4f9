/*
 * Checks the schemas built with dsl, each written with toJson and read with fromJson: plain
 * values, optionals and collections, products mapped onto case classes, sums of branches with or
 * without a discriminator, enumerations and validated values. Each failure is compared as Errors
 * holding exactly one violation at the history where it was found. These assertions therefore fix
 * both the JSON shapes and the paths that errors report. Pet, Shape and Color are the model types
 * that the product, the sums and the enumeration map onto.
 */
package io.nortania.structure

import java.util.UUID

import cats.data.{NonEmptyList, Validated}
import cats.syntax.all.*
import io.circe.Json
import io.circe.syntax.*
import io.nortania.screening.{Constraint, Validation, Violation, hist}
import org.junit.Assert.*
import org.junit.Test

/**
 * The `pet` schema builds the pair `((name, age), tags)`, which ximap maps onto these fields in
 * this order.
 */
final case class Pet(name: String, age: Int, tags: List[String])

sealed trait Shape
final case class Circle(radius: Double) extends Shape
final case class Square(side: Double)   extends Shape

sealed trait Color
case object Red   extends Color
case object Green extends Color

class SchemaTest {
  private def json(text: String): Option[Json] = io.circe.parser.parse(text).toOption

  /**
   * Builds the expected Invalid with a single violation. The type parameter lets it stand for any
   * schema's result.
   */
  private def at[A](history: io.nortania.screening.Selection.History, violation: Violation): Validated[Errors, A] =
    Errors.oneNel(history, violation).invalid

  /**
   * This is the violation an absent required value gives: the required constraint with Json.Null
   * as the actual value.
   */
  private val required = Violation(Constraint.required, Json.Null)

  private val pet =
    (dsl.field("name", dsl.string) |*| dsl.field("age", dsl.int) |*| dsl.field("tags", dsl.collection.list(dsl.string))).ximap[Pet]

  /**
   * `toProduct` turns the single field into a product so that ximap can map it onto a one-field
   * case class. The branch name "circle" is what the discriminated sum writes as "type".
   */
  private val circle = dsl.branch("circle", dsl.field("radius", dsl.double).toProduct.ximap[Circle])
  private val square = dsl.branch("square", dsl.field("side", dsl.double).toProduct.ximap[Square])

  @Test def valueSchemasReadAndWriteTheirJson(): Unit = {
    val uuid = UUID.randomUUID()
    def check[A](schema: Schema[A], a: A, expected: Json): Unit = {
      assertEquals(expected.some, schema.toJson(a))
      assertEquals(a.valid, schema.fromJson(expected.some))
    }
    check(dsl.int, 42, 42.asJson)
    // 1L << 40 is 1099511627776, beyond the Int range, so this checks that long values are not
    // narrowed.
    check(dsl.long, 1L << 40, (1L << 40).asJson)
    check(dsl.string, "pen", "pen".asJson)
    check(dsl.boolean, true, true.asJson)
    check(dsl.double, 1.5, 1.5.asJson)
    check(dsl.float, 2.5f, 2.5f.asJson)
    // Thirty digits lie beyond the Long range.
    check(dsl.bigInt, BigInt("123456789012345678901234567890"), BigInt("123456789012345678901234567890").asJson)
    check(dsl.bigDecimal, BigDecimal("1.25"), BigDecimal("1.25").asJson)
    // A UUID is written as its string form.
    check(dsl.uuid, uuid, uuid.toString.asJson)
    check(dsl.json, Json.obj("a" := 1), Json.obj("a" := 1))
  }

  @Test def aValueOfTheWrongTypeOrAnAbsentOneIsAViolation(): Unit = {
    // The JSON string "1" is not coerced to an integer: it is a violation of json("integer"), with
    // the string as the actual value.
    assertEquals(at(hist, Violation(Constraint.json("integer"), "1")), dsl.int.fromJson("1".asJson.some))
    assertEquals(at(hist, required), dsl.string.fromJson(none))
    // Reading from a string reports the same type constraint as reading from JSON.
    assertEquals(at(hist, Violation(Constraint.json("integer"), "x")), dsl.int.fromString("x".some))
    // "{" does not parse, so reading it as JSON must fail.
    assertTrue(dsl.json.fromString("{".some).isInvalid)
  }

  @Test def optionalAndCollectionSchemasReportTheirElementsPlaces(): Unit = {
    val optional = dsl.optional(dsl.int)
    assertEquals(none[Int].valid, optional.fromJson(none))
    // Absent and null both read as None.
    assertEquals(none[Int].valid, optional.fromJson(Json.Null.some))
    // Writing None gives no JSON at all, not a null.
    assertEquals(None, optional.toJson(none))
    // The bad element is reported under its index, written as the segment "1".
    assertEquals(at(hist / "1", Violation(Constraint.json("integer"), "x")), dsl.collection.list(dsl.int).fromJson(json("""[1, "x", 3]""")))
    // The duplicate 1 collapses when read into a set.
    assertEquals(Set(1, 2).valid, dsl.collection.set(dsl.int).fromJson(json("[1, 2, 1]")))
    assertEquals(at(hist, Violation(Constraint.json("array"), 1)), dsl.collection.vector(dsl.int).fromJson(1.asJson.some))
    // A collection map reads an array of key/value objects, where a dictionary reads a JSON
    // object.
    val pairs = dsl.collection.map(dsl.field("key", dsl.string) |*| dsl.field("value", dsl.int))
    assertEquals(Map("a" -> 1).valid, pairs.fromJson(json("""[{"key": "a", "value": 1}]""")))
    // A dictionary reports the bad entry under its key, "b".
    assertEquals(at(hist / "b", Violation(Constraint.json("integer"), "x")), dsl.dictionary.map(dsl.int).fromJson(json("""{"a": 1, "b": "x"}""")))
    assertEquals(json("""{"a": 1}"""), dsl.dictionary.sortedMap(dsl.int).toJson(scala.collection.immutable.SortedMap("a" -> 1)))
    val holes = dsl.collection.list(dsl.optional(dsl.int))
    // A None inside a list or dictionary must survive the round trip in its place.
    assertEquals(List(1.some, none).valid, holes.fromJson(holes.toJson(List(1.some, none))))
    val blanks = dsl.dictionary.map(dsl.optional(dsl.int))
    assertEquals(Map("a" -> none[Int]).valid, blanks.fromJson(blanks.toJson(Map("a" -> none))))
  }

  @Test def anEmptyNonEmptyCollectionIsAViolation(): Unit = {
    val empty = Json.arr()
    val greaterThan = Constraint.number.greaterThan(1)
    // The expected constraint is `number.greaterThan(1)`, with the empty array itself as the
    // actual value rather than a size.
    assertEquals(at(hist, Violation(greaterThan, empty)), dsl.collection.nonEmptyList(dsl.int).fromJson(empty.some))
    assertEquals(at(hist, Violation(greaterThan, empty)), dsl.collection.nonEmptyChain(dsl.int).fromJson(empty.some))
    assertEquals(at(hist, Violation(greaterThan, empty)), dsl.collection.nonEmptyMap(dsl.field("key", dsl.int) |*| dsl.field("value", dsl.int)).fromJson(empty.some))
    // For a dictionary, the actual value is the empty object.
    assertEquals(at(hist, Violation(greaterThan, Json.obj())), dsl.dictionary.nonEmptyMap(dsl.int).fromJson(Json.obj().some))
    assertEquals(NonEmptyList.of(1, 2).valid, dsl.collection.nonEmptyList(dsl.int).fromJson(json("[1, 2]")))
  }

  @Test def productsReadCaseClassesAndReportAFieldUnderItsName(): Unit = {
    val rex = Pet("Rex", 3, List("good"))
    // Fields are written in product order.
    assertEquals(json("""{"name": "Rex", "age": 3, "tags": ["good"]}"""), pet.toJson(rex))
    assertEquals(rex.valid, pet.fromJson(pet.toJson(rex)))
    // A missing field is reported under its name as required.
    assertEquals(at(hist / "name", required), pet.fromJson(json("""{"age": 3, "tags": []}""")))
    assertEquals(at(hist / "age", Violation(Constraint.json("integer"), "x")), pet.fromJson(json("""{"name": "Rex", "age": "x", "tags": []}""")))
    // A non-object value fails at the root against json("object").
    assertEquals(at(hist, Violation(Constraint.json("object"), 1)), pet.fromJson(1.asJson.some))
    // `const` ignores its input and always reads "x".
    assertEquals("x".valid, dsl.const("x").fromJson(json("""{"any": 1}""")))
    // The empty product writes `{}`.
    assertEquals(Json.obj().some, dsl.empty.toJson(()))
  }

  @Test def sumsTellTheirBranchesApart(): Unit = {
    val shape = (circle |+| square).ximap[Shape]
    // A branch is written as `{"type": name, "value": body}`.
    assertEquals(json("""{"type": "circle", "value": {"radius": 1.0}}"""), shape.toJson(Circle(1)))
    assertEquals(Square(2).valid, shape.fromJson(json("""{"type": "square", "value": {"side": 2}}""")))
    // Errors inside the body sit under `/value`.
    assertEquals(at(hist / "value" / "side", required), shape.fromJson(json("""{"type": "square", "value": {}}""")))
    // A "type" that is not a string fails at `/type`.
    assertEquals(at(hist / "type", Violation(Constraint.json("string"), 1)), shape.fromJson(json("""{"type": 1}""")))
    val unknown = json("""{"type": "triangle"}""").get
    // An unknown type name gives Unknown, carrying the whole input, at the root.
    assertEquals(at(hist, Violation.Unknown(unknown)), shape.fromJson(unknown.some))
  }

  @Test def aSumWithoutDiscriminatorTakesTheFirstBranchThatReadsTheValue(): Unit = {
    val shape = (circle |+| square).withoutDiscriminator.ximap[Shape]
    // Without a discriminator, only the branch body is written.
    assertEquals(json("""{"side": 2.0}"""), shape.toJson(Square(2)))
    // `{"side": 2}` has no radius, so circle fails and square, the next branch, reads it.
    assertEquals(Square(2).valid, shape.fromJson(json("""{"side": 2}""")))
    // Neither branch reads an object with only "edge", so the sum fails.
    assertTrue(shape.fromJson(json("""{"edge": 2}""")).isInvalid)
  }

  @Test def enumerationsReadOnlyTheirValues(): Unit = {
    val color = dsl.enumeration[Color](dsl.string) {
      case Red   => "red"
      case Green => "green"
    }
    // `values` must list every case of the sealed type.
    assertEquals(Set(Red, Green), color.values)
    assertEquals(Green.valid, color.fromJson("green".asJson.some))
    // `toString` gives an Option of the mapped string.
    assertEquals("red".some, color.toString(Red))
    // A string that maps to no case is `invalid` at the root.
    assertEquals(at(hist, Violation.invalid("blue")), color.fromJson("blue".asJson.some))
  }

  @Test def aFailedValidationIsAViolationAtTheValuesPlace(): Unit = {
    val positive = dsl.int.validate(Validation.fromOptionNel(Constraint(Constraint.Identifier("positive")))((i: Int) => Option.when(i > 0)(i)))
    // -1 fails the predicate, so the violation names the "positive" identifier with -1 as the
    // actual value.
    assertEquals(at(hist, Violation(Constraint(Constraint.Identifier("positive")), -1)), positive.fromJson((-1).asJson.some))
    val id = dsl.field("id", dsl.uuid).toProduct
    // The field parses as a string, but the uuid check rejects it; the violation sits under `/id`,
    // with the raw string as the actual value.
    assertEquals(at(hist / "id", Violation(Constraint(Constraint.Identifier("uuid")), "nope")), id.fromJson(json("""{"id": "nope"}""")))
  }
}
