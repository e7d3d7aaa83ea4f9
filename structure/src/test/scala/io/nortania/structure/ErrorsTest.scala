/*
 * Checks the JSON form of error values. Accumulated violations and failures are written as objects
 * tagged with "type" and carrying a "value", and histories are written as JSON path strings.
 * Constraints and violations of each kind must read back exactly as written. It also checks that
 * an error schema tied to a parameter reads only a violation found at that parameter's history,
 * that Platform writes sequences element by element, and that `|*|` nests pairs to the left.
 */
package io.nortania.structure

import cats.syntax.all.*
import io.circe.Json
import io.circe.syntax.*
import io.nortania.screening.{Constraint, Validation, Violation, hist}
import org.junit.Assert.*
import org.junit.Test

class ErrorsTest {
  /**
   * A typo in an expected literal turns into None, so the assertion fails rather than throwing.
   */
  private def json(text: String): Option[Json] = io.circe.parser.parse(text).toOption

  private val greaterThan = Constraint.number.greaterThan(1)

  @Test def errorSchemasWriteAndReadErrorsAsJson(): Unit = {
    // The ascription widens the left operand to Errors so that `|+|` resolves there. The combined
    // value must list `$.name` before `$.tags['0']`. The segment "0" does not start with a letter,
    // so it is expected in bracket form.
    val validations = (Errors.oneNel(hist / "name", Violation.missing("x")): Errors) |+| Errors.oneNel(hist / "tags" / "0", Violation.invalid(1))
    assertEquals(
      json("""{"type": "validations", "value": [
        {"history": "$.name", "errors": [{"type": "missing", "value": {"reference": "x"}}]},
        {"history": "$.tags['0']", "errors": [{"type": "invalid", "value": {"actual": 1}}]}
      ]}"""),
      dsl.errors.main.toJson(validations)
    )
    // Reading back what was written must give the same value, wrapped as Valid.
    assertEquals(validations.valid, dsl.errors.main.fromJson(dsl.errors.main.toJson(validations)))
    val failures = Errors.Failures(List(Errors.Failure("broken", hist / "body")))
    assertEquals(json("""{"type": "failures", "value": [{"message": "broken", "history": "$.body"}]}"""), dsl.errors.failures.toJson(failures))
    // The main schema must also read what the failures schema writes, so it accepts both tags.
    assertEquals(failures.valid, dsl.errors.main.fromJson(dsl.errors.failures.toJson(failures)))
    // An empty entry list must be rejected rather than read as "no errors".
    assertTrue(dsl.errors.validations.fromJson(json("""{"type": "validations", "value": []}""")).isInvalid)
  }

  @Test def constraintsAndViolationsOfEveryKindReadBackAsWritten(): Unit = {
    // The Rule carries a reference and a delta but no `equal` flag, so the round trip covers
    // optional fields both present and absent.
    val constraint = Constraint.Or(Set(greaterThan, Constraint.required), Set(Constraint.Rule(Constraint.Identifier("near"), 2.asJson.some, 0.5.some, none)))
    // Absent options are left out, not written as null.
    assertEquals(json("""{"identifier": "required"}"""), dsl.constraint.toJson(Constraint.required))
    assertEquals(constraint.valid, dsl.constraint.fromJson(dsl.constraint.toJson(constraint)))
    // One violation of each kind: with a constraint, conflict, invalid with a reference, missing,
    // and unknown with a null actual.
    val violations = List(Violation(constraint, 1), Violation.Conflict(2.asJson), Violation.invalid("a", "b"), Violation.missing("c"), Violation.Unknown(Json.Null))
    violations.foreach(violation => assertEquals(violation.valid, dsl.violation.fromJson(dsl.violation.toJson(violation))))
    assertEquals(json("""{"type": "conflict", "value": {"actual": 2}}"""), dsl.violation.toJson(Violation.Conflict(2.asJson)))
  }

  @Test def historiesAreJsonPaths(): Unit = {
    val history = hist / "body" / "first name" / "it's"
    // A segment with a space or apostrophe is bracket-quoted, and its apostrophe is escaped with a
    // backslash.
    assertEquals("""$.body['first name']['it\'s']""".asJson.some, dsl.history.toJson(history))
    assertEquals(history.valid, dsl.history.fromJson(dsl.history.toJson(history)))
    // A string not starting with `$` is reported at the root as breaking the "json-path"
    // constraint, with the string itself as the actual value.
    assertEquals(
      Errors.rootNel(Violation(Constraint(Constraint.Identifier("json-path")), "body.name")).invalid,
      dsl.history.fromJson("body.name".asJson.some)
    )
  }

  @Test def anErrorSchemaReadsTheViolationAtItsHistory(): Unit = {
    val id      = dsl.parameter("id", dsl.int)
    // Writes a value as the validations JSON holding `Violation.invalid(value)` at
    // `$.parameter.id`.
    val invalid = dsl.error.string(id)(Violation.invalid(_))
    assertEquals(Errors.oneNel(hist / "parameter" / "id", Violation.invalid("x")).some.map(dsl.errors.validations.toJson), invalid.toJson("x").some)
    assertEquals("x".valid, invalid.fromJson(invalid.toJson("x")))
    // A violation at another history must not be read as this error.
    assertTrue(invalid.fromJson(dsl.errors.validations.toJson(Errors.oneNel(hist / "other", Violation.invalid("x")))).isInvalid)
    // The history matches here, but the actual value 1 is not a string, so reading must still
    // fail.
    assertTrue(invalid.fromJson(dsl.errors.validations.toJson(Errors.oneNel(hist / "parameter" / "id", Violation.invalid(1)))).isInvalid)
    // With `ask` and `identity`, the schema reads and writes any violation unchanged at the
    // header's history.
    val any = dsl.error(dsl.header.hist(dsl.header(org.typelevel.ci.CIString("X-Id"), dsl.int)))(Validation.ask[Violation])(identity)
    assertEquals(Violation.missing(1).valid, any.fromJson(any.toJson(Violation.missing(1))))
  }

  @Test def platformWritesSequencesThroughValueOrOptionalSchemas(): Unit = {
    assertEquals(Json.arr(1.asJson, 2.asJson), Platform.toJsonValue(dsl.int, Seq(1, 2)))
    // None becomes a null in its position rather than being dropped, so the array keeps length 2.
    assertEquals(Json.arr(1.asJson, Json.Null), Platform.toJsonValue(dsl.optional(dsl.int), Seq(1.some, none)))
  }

  @Test def syntaxPairsValues(): Unit = {
    import io.nortania.structure.syntax.all.*
    // The operator groups to the left: `1 |*| "a" |*| true` gives `((1, "a"), true)`.
    assertEquals(((1, "a"), true), 1 |*| "a" |*| true)
    locally {
      import io.nortania.structure.syntax.id.*
      // Importing only `syntax.id` is enough to pair plain values.
      assertEquals((1, "a"), 1 |*| "a")
    }
  }
}
